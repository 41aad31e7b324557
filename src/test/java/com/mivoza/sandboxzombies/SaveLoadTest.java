/*
 * Checks that a level survives the autosave. The first and third tests build a level with the
 * SimulationTest and GameScreenTest helpers, run frames on a GameHost, leave with Back and reopen
 * the save through the menu's cont text. They then compare the loaded level's terrain, units and
 * private fields, read through GameScreenTest.field by name, with what was there before. The
 * second test writes the save file itself and also cuts a saved one short. It checks that a
 * refused file gives no level and that a cut file keeps what was read before the cut.
 */
package com.mivoza.sandboxzombies;

import static com.mivoza.sandboxzombies.Affliction.AfflictionType.LYCANTHROPY;
import static com.mivoza.sandboxzombies.Affliction.AfflictionType.NONE;
import static com.mivoza.sandboxzombies.Affliction.AfflictionType.VAMPIRISM;
import static com.mivoza.sandboxzombies.GameScreenTest.field;
import static com.mivoza.sandboxzombies.GameScreenTest.level;
import static com.mivoza.sandboxzombies.GameScreenTest.newLevel;
import static com.mivoza.sandboxzombies.GameScreenTest.saveFile;
import static com.mivoza.sandboxzombies.GameScreenTest.units;
import static com.mivoza.sandboxzombies.SimulationTest.box;
import static com.mivoza.sandboxzombies.SimulationTest.boxed;
import static com.mivoza.sandboxzombies.SimulationTest.count;
import static com.mivoza.sandboxzombies.SimulationTest.put;
import static com.mivoza.sandboxzombies.SimulationTest.spawner;
import static com.mivoza.sandboxzombies.SimulationTest.turret;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mivoza.androidutil.TextTextured;
import com.mivoza.sandboxzombies.terrain.Spawner;
import com.mivoza.sandboxzombies.terrain.Terrain;
import com.mivoza.sandboxzombies.terrain.TerrainType;
import com.mivoza.sandboxzombies.terrain.ToughCrate;
import com.mivoza.sandboxzombies.terrain.Turret;
import com.mivoza.sandboxzombies.units.ArmableUnit;
import com.mivoza.sandboxzombies.units.Ghost;
import com.mivoza.sandboxzombies.units.Humanoid;
import com.mivoza.sandboxzombies.units.MortalUnit;
import com.mivoza.sandboxzombies.units.Priest;
import com.mivoza.sandboxzombies.units.Unit;
import com.mivoza.sandboxzombies.weapons.Sniper;
import com.mivoza.sandboxzombies.weapons.WeaponType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The save file (JOBS.md part 3): what Back writes comes back through CONTINUE, old versions
 * are refused and a cut-off file still gives the part read.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveLoadTest {

    @Test
    public void terrainAndUnitsComeBackThroughBackAndContinue() {
        GameHost host = new GameHost();
        Level level = level(newLevel(host));
        put(level, TerrainType.TOUGH_CRATE, 12, 10);
        // The zombie turret gets a survivor in the open to turn toward, so its rot is non-zero
        // when saved and the reload can be checked against a real angle.
        turret(level, 2, 2, Turret.TurretType.STANDARD, Alliance.ZOMBIE);
        turret(level, 12, 8, Turret.TurretType.INJECTOR, Alliance.HOLY);
        put(level, UnitType.SURVIVOR, 1, 3, NONE); // the zombie turret's target
        // Each boxed unit differs from the others by team, evil flag, weapon or affliction, so the
        // loop after loading can tell all four apart.
        boxed(level, UnitType.SURVIVOR, 5, 2, new SpawnData(Team.RED, false, WeaponType.SNIPER, NONE));
        boxed(level, UnitType.PRIEST, 8, 2, new SpawnData(Team.NONE, true, WeaponType.UNARMED, NONE));
        boxed(level, UnitType.SURVIVOR, 11, 2, new SpawnData(Team.NONE, false, WeaponType.UNARMED, LYCANTHROPY));
        // box leaves the centre cell empty and the spawner goes there, so the unit it spawns
        // starts inside the ring.
        box(level, 5, 6);
        SpawnData spawnerData = new SpawnData(UnitType.SURVIVOR, 2, 1, Team.BLUE, false, WeaponType.MOP, VAMPIRISM);
        level.setTerrain(Terrain.create(TerrainType.SPAWNER, 5, 6, spawnerData, level), 5, 6);
        // The spawner's cooldown of 2 and limit of 1 allow exactly one spawned unit in these three
        // seconds; the test then expects four units in all.
        host.seconds(3);
        float rot = (float) field(level.getTerrain(2, 2), "rot");
        // A non-zero angle here makes the exact comparison after loading meaningful, since an
        // unturned turret would match trivially.
        assertNotEquals(0, rot, 0.1f);
        assertEquals(4, units(level).size());

        // The waits let each screen change finish before the tap, and before the loaded level is
        // read.
        host.activity.onBackPressed();
        host.seconds(1);
        host.tapInches(((TextTextured) field(host.screen(), "cont")).getCenterPos());
        host.seconds(1.2f);
        Level loaded = level((GameScreen) host.screen());

        assertTrue(loaded.getTerrain(12, 10) instanceof ToughCrate);
        // A delta of 0: the loaded turret must have exactly the saved angle.
        assertEquals(rot, (float) field(loaded.getTerrain(2, 2), "rot"), 0);
        Turret turret = (Turret) loaded.getTerrain(12, 8);
        assertEquals(Turret.TurretType.INJECTOR, turret.turretType);
        assertEquals(Alliance.HOLY, turret.alliance);
        Spawner spawner = (Spawner) loaded.getTerrain(5, 6);
        SpawnData data = (SpawnData) field(spawner, "spawnData");
        // Joining all six fields into one string shows every value in a single failure message.
        assertEquals("SURVIVOR 2 1 BLUE MOP VAMPIRISM", data.unitType + " " + data.spawnerCooldown + " "
                + data.spawnerMaxUnits + " " + data.team + " " + data.weaponType + " " + data.affliction);
        assertEquals(4, units(loaded).size());
        // Each unit is recognised by a trait only it has: the priest by class, the spawner's unit
        // by its source, the red unit by its sniper, and whatever is left must carry lycanthropy.
        for (Unit u : units(loaded)) {
            if (u instanceof Priest) {
                assertTrue(((Priest) u).isEvil());
            } else if (u.source != null) {
                assertSame(spawner, u.source);
                assertEquals(Alliance.BLUE_GANG, u.getAlliance());
                // A count of 1 means the reloaded unit took its spawner's single slot again, so
                // the spawner, at its limit of 1, does not make another.
                assertEquals("its slot is taken again", 1, (int) field(spawner, "unitsSpawned"));
            } else if (((ArmableUnit) u).getWeapon() instanceof Sniper) {
                assertEquals(Alliance.RED_GANG, u.getAlliance());
            } else {
                assertTrue(((Humanoid) u).getAffliction() instanceof Lycanthropy);
            }
        }
    }

    @Test
    public void oldVersionsAreRefusedAndACutFileGivesWhatWasRead() throws IOException {
        // The file is written before GameHost starts, so the activity finds a save at startup.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "autosave.sbz");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{12, 9, 9, 0, 0, 0, 0, 0, 0});
        }
        GameHost host = new GameHost();
        assertTrue(MainActivity.saveExists);
        // The file exists, so saveExists is set, yet Level.load refuses it and returns null.
        assertNull(Level.load(host.activity));
        MainActivity.promptTutorial = false;
        host.seconds(0.6f);
        host.tapInches(((TextTextured) field(host.screen(), "cont")).getCenterPos());
        host.seconds(1.2f);
        Level empty = level((GameScreen) host.screen());
        // Because the load failed, CONTINUE falls back to a fresh level.
        assertEquals("refused, so a new 14 x 12 level", 14, empty.width);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{13, 9, 9, 0, 0});
        }
        // Level.load is called directly here, so the screen keeps the fresh level that the rest of
        // the test edits.
        assertEquals("version 13 is read", 9, Level.load(host.activity).width);

        put(empty, TerrainType.TOUGH_CRATE, 3, 3);
        put(empty, UnitType.ZOMBIE, 6, 6, NONE);
        put(empty, UnitType.ZOMBIE, 9, 6, NONE);
        host.frames(1);
        empty.save(host.activity);
        try (RandomAccessFile cut = new RandomAccessFile(saveFile(host), "rw")) {
            // Removing the last 10 bytes ends the file partway through the second zombie's record,
            // while the crate written earlier is whole.
            cut.setLength(cut.length() - 10); // into the last unit
        }
        Level part = Level.load(host.activity);
        assertTrue(part.getTerrain(3, 3) instanceof ToughCrate);
        // After one zero-time step only the first zombie, read in full before the cut, is counted.
        part.simulate(0, true);
        assertEquals(1, part.getUnitCount());
    }

    @Test
    public void possessedUnitKeepsItsGhostSpawnerFullAfterLoading() {
        GameHost host = new GameHost();
        Level level = level(newLevel(host));
        // Ghost spawner at (9, 5) with cooldown 2 and a limit of 1, so a single ghost uses up all
        // its slots.
        Spawner spawner = spawner(level, UnitType.GHOST, 9, 5, 2, 1);
        MortalUnit possessed = (MortalUnit) boxed(level, UnitType.SURVIVOR, 4, 5,
                new SpawnData(Team.NONE, false, WeaponType.UNARMED, NONE));
        host.seconds(6);
        assertTrue(possessed.isPossessed());
        assertSame(spawner, possessed.ghostSource());
        // While the ghost possesses the survivor it is not counted as a Ghost unit, yet it still
        // holds the spawner's slot.
        assertEquals(0, count(level, Ghost.class));

        host.activity.onBackPressed();
        host.seconds(1);
        host.tapInches(((TextTextured) field(host.screen(), "cont")).getCenterPos());
        host.seconds(1.2f);
        Level loaded = level((GameScreen) host.screen());
        // Three seconds is longer than the cooldown of 2, so a freed slot would show up as a new
        // ghost.
        host.seconds(3);
        assertTrue(((MortalUnit) units(loaded).get(0)).isPossessed());
        assertEquals("the spawner's one slot is still taken", 0, count(loaded, Ghost.class));
    }
}
