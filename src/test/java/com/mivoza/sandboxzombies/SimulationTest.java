/*
 * Drives the simulation through GameHost frames and checks the results. The helpers at the end
 * build units and terrain with the level's own calls, Unit.createUnit with spawnUnit and
 * Terrain.create with setTerrain. Cell coordinates become positions through GameScreenTest.cell.
 * The covered rules are day and night forms and infections, spawner cooldowns, limits and ring
 * colours, power from panels, wires and plates, turret aiming, and several terrain effects. box
 * and boxed keep units apart in crate rings so that only the interaction under test happens.
 * Private state such as rot, on, ring and speed is read through GameScreenTest.field by name.
 * Several tests set the static GameScreen.timeRate, to -1 for night and 0 for day.
 */
package com.mivoza.sandboxzombies;

import static com.mivoza.sandboxzombies.GameScreenTest.cell;
import static com.mivoza.sandboxzombies.GameScreenTest.field;
import static com.mivoza.sandboxzombies.GameScreenTest.level;
import static com.mivoza.sandboxzombies.GameScreenTest.newLevel;
import static com.mivoza.sandboxzombies.GameScreenTest.units;
import static com.mivoza.sandboxzombies.Affliction.AfflictionType.LYCANTHROPY;
import static com.mivoza.sandboxzombies.Affliction.AfflictionType.VAMPIRISM;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mivoza.androidutil.ColoredTextured;
import com.mivoza.sandboxzombies.projectiles.Paintball;
import com.mivoza.sandboxzombies.terrain.PowerProvider;
import com.mivoza.sandboxzombies.terrain.Spawner;
import com.mivoza.sandboxzombies.terrain.Terrain;
import com.mivoza.sandboxzombies.terrain.TerrainType;
import com.mivoza.sandboxzombies.terrain.Turret;
import com.mivoza.sandboxzombies.units.ArmableUnit;
import com.mivoza.sandboxzombies.units.Demon;
import com.mivoza.sandboxzombies.units.Humanoid;
import com.mivoza.sandboxzombies.units.MortalUnit;
import com.mivoza.sandboxzombies.units.Mummy;
import com.mivoza.sandboxzombies.units.Skeleton;
import com.mivoza.sandboxzombies.units.Unit;
import com.mivoza.sandboxzombies.units.Vampire;
import com.mivoza.sandboxzombies.units.Werewolf;
import com.mivoza.sandboxzombies.units.Zombie;
import com.mivoza.sandboxzombies.weapons.Pistols;
import com.mivoza.sandboxzombies.weapons.WeaponType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The in-game jobs about the simulation itself (JOBS.md B16 to B20): a new level is entered from
 * the menu, set up through the level's own calls (spawnUnit, setTerrain with Terrain.create),
 * and frames then run through the renderer.
 */
@RunWith(RobolectricTestRunner.class)
public class SimulationTest {

    /**
     * RGBA colours of a spawner's ring, compared with delta 0. The tests expect BLUE on a fresh
     * spawner or one with a free slot, GREEN shortly after a spawn, RED when full, ORANGE with a
     * unit on its cell and BLACK when unpowered.
     */
    private static final float[] BLUE = {0.34f, 0.71f, 1f, 0.5f};
    private static final float[] GREEN = {0, 1f, 0, 0.5f};
    private static final float[] RED = {0.57f, 0.1f, 0.1f, 0.5f};
    private static final float[] ORANGE = {1f, 0.54f, 0, 0.5f};
    private static final float[] BLACK = {0.1f, 0.1f, 0.1f, 0.5f};

    @Test
    public void afflictedSurvivorsTurnAtNightAndBackByDayAndInfectionsTurnTheirHosts() {
        GameHost host = new GameHost();
        Level level = level(newLevel(host));
        Humanoid wolf = (Humanoid) boxed(level, UnitType.SURVIVOR, 2, 2, data(WeaponType.UNARMED, LYCANTHROPY));
        ArmableUnit vamp = (ArmableUnit) boxed(level, UnitType.SURVIVOR, 5, 2, data(WeaponType.PISTOLS, VAMPIRISM));
        host.frames(2);
        // A timeRate of -1 brings night. The afflicted survivors then go inactive, and each is
        // replaced by its night form.
        GameScreen.timeRate = -1;
        host.frames(2);
        assertFalse(wolf.isActive() || vamp.isActive());
        for (Unit u : units(level)) {
            // The werewolf keeps a reference to its day form, and the vampire carries over the
            // survivor's pistols.
            if (u instanceof Werewolf) assertSame(wolf, ((Werewolf) u).dayForm);
            else if (u instanceof Vampire) assertTrue(((Vampire) u).getWeapon() instanceof Pistols);
            else throw new AssertionError("still a day form: " + u);
        }
        GameScreen.timeRate = 0;
        host.frames(2);
        assertTrue(wolf.isActive() && vamp.isActive());
        // By day the night forms are gone and the two original units are back, with the pistols
        // kept.
        assertEquals(2, units(level).size());
        assertTrue(vamp.getWeapon() instanceof Pistols);

        Humanoid bitten = (Humanoid) boxed(level, UnitType.SURVIVOR, 8, 2, plain());
        Humanoid wolfBitten = (Humanoid) boxed(level, UnitType.SURVIVOR, 2, 5, plain());
        Humanoid vampBitten = (Humanoid) boxed(level, UnitType.SURVIVOR, 5, 5, plain());
        Demon demon = (Demon) boxed(level, UnitType.DEMON, 8, 5, plain());
        // Each infection is applied directly rather than by a bite. Every host gets its own
        // infection object.
        bitten.infect(new ZedInfection(bitten));
        wolfBitten.infect(new WolfInfection(wolfBitten));
        vampBitten.infect(new VampireInfection(vampBitten));
        demon.infect(new DemonZedInfection(demon));
        host.frames(5);
        // Five frames are too soon for any infection to act: the bitten survivor is still active,
        // the wolf-bitten one has no affliction and the demon is still DEMONIC.
        assertTrue(bitten.isActive() && wolfBitten.getAffliction() == null);
        assertEquals(Alliance.DEMONIC, demon.getAlliance());
        host.seconds(6);
        assertFalse(bitten.isActive());
        // Six seconds later each infection has acted. The bitten survivor has become the only
        // zombie, and the others carry their afflictions.
        assertEquals(1, count(level, Zombie.class));
        assertTrue(wolfBitten.getAffliction() instanceof Lycanthropy);
        assertTrue(vampBitten.getAffliction() instanceof Vampirism);
        assertEquals(Alliance.ZOMBIE, demon.getAlliance());
    }

    @Test
    public void spawnerSpawnsEachCooldownUpToItsLimitAndColoursItsRing() {
        GameHost host = new GameHost();
        Level level = level(newLevel(host));
        // Demon spawner with cooldown 2 and a limit of 2.
        Spawner spawner = spawner(level, UnitType.DEMON, 6, 5, 2, 2);
        host.frames(1);
        assertArrayEquals(BLUE, ring(spawner), 0);
        // Just over one cooldown gives the first unit, and the ring is then GREEN.
        host.seconds(2.1f);
        assertEquals(1, spawned(level, spawner));
        assertArrayEquals(GREEN, ring(spawner), 0);
        // At about 4.1 s the second unit appears, and about a second later the full spawner shows
        // RED.
        host.seconds(2);
        assertEquals(2, spawned(level, spawner));
        host.seconds(1.1f);
        assertArrayEquals(RED, ring(spawner), 0);
        host.seconds(2.5f);
        // 2.5 s is longer than a cooldown, yet the count stays at the limit of 2.
        assertEquals("full", 2, spawned(level, spawner));

        // Deactivating one spawned unit frees a slot; the ring turns BLUE within two frames, and a
        // new unit refills the spawner after one cooldown.
        units(level).get(0).deactivate();
        host.frames(2);
        assertArrayEquals(BLUE, ring(spawner), 0);
        host.seconds(2.1f);
        assertEquals(2, spawned(level, spawner));

        Spawner stepped = spawner(level, UnitType.DEMON, 10, 8, 2, 2);
        // A zombie placed on the second spawner's own cell turns its ring ORANGE.
        put(level, UnitType.ZOMBIE, 10, 8, Affliction.AfflictionType.NONE);
        host.frames(3);
        assertArrayEquals(ORANGE, ring(stepped), 0);
    }

    @Test
    public void usersBesideProvidersRunOnlyWhilePowered() {
        GameHost host = new GameHost();
        Level level = level(newLevel(host));
        // The solar panel reaches the turret at (5, 2) and the spawner at (4, 3) only through the
        // wires at (3, 2) and (4, 2). The lunar panel and the pressure plate each sit directly
        // beside their spawner, and the alone spawner has no provider near it.
        Terrain solar = put(level, TerrainType.SOLAR_PANEL, 2, 2);
        put(level, TerrainType.WIRE, 3, 2);
        put(level, TerrainType.WIRE, 4, 2);
        Terrain turret = turret(level, 5, 2, Turret.TurretType.STANDARD, Alliance.SURVIVOR);
        Spawner wired = spawner(level, UnitType.ANGEL, 4, 3, 2, 1);
        put(level, TerrainType.LUNAR_PANEL, 2, 6);
        Spawner lunar = spawner(level, UnitType.ANGEL, 3, 6, 2, 1);
        put(level, TerrainType.PRESSURE_PLATE, 8, 6);
        Spawner plate = spawner(level, UnitType.ANGEL, 9, 6, 2, 1);
        Spawner alone = spawner(level, UnitType.ANGEL, 11, 9, 2, 1);
        host.frames(2);
        // At the starting time the solar chain powers its two users, and a user with no provider
        // beside it runs anyway. The lunar spawner is off, as is the plate spawner with nothing
        // standing on its plate.
        assertTrue(on(turret) && on(wired) && on(alone));
        assertFalse(on(lunar) || on(plate));
        assertArrayEquals(BLACK, ring(lunar), 0);
        // 2.2 s is just over one cooldown of 2: the running spawner makes one unit, the unpowered
        // lunar one none.
        host.seconds(2.2f);
        assertEquals(0, spawned(level, lunar));
        assertEquals(1, spawned(level, alone));

        // Removing the panel switches off the wire and both users at once, without a frame in
        // between.
        level.setTerrain(null, 2, 2);
        assertFalse(((PowerProvider) level.getTerrain(3, 2)).isEnabled());
        assertFalse(on(turret) || on(wired));
        // A new panel restores power at once. solar is reassigned so the night check reads the new
        // panel.
        level.setTerrain(solar = Terrain.create(TerrainType.SOLAR_PANEL, 2, 2, null, level), 2, 2);
        assertTrue(on(turret) && on(wired));

        Unit stepper = put(level, UnitType.SURVIVOR, 8, 6, Affliction.AfflictionType.NONE);
        host.frames(3);
        assertTrue(on(plate));
        stepper.deactivate();
        host.frames(3);
        // The plate stays on 0.1 s after the unit leaves, so three frames later it is still on,
        // and after another 0.2 s it is off.
        assertTrue("still on 0.1 s after the step", on(plate));
        host.seconds(0.2f);
        assertFalse(on(plate));

        // At night the lunar panel powers its spawner, while the solar panel and the turret it
        // feeds go off.
        GameScreen.timeRate = -1;
        host.frames(2);
        assertTrue(on(lunar));
        assertFalse(((PowerProvider) solar).isEnabled() || on(turret));
    }

    @Test
    public void turretTurnsToTheClosestVisibleHostileAndFires() {
        GameHost host = new GameHost();
        Level level = level(newLevel(host));
        Terrain turret = turret(level, 2, 2, Turret.TurretType.STANDARD, Alliance.SURVIVOR);
        Unit friend = put(level, UnitType.SURVIVOR, 1, 1, Affliction.AfflictionType.NONE);
        // The boxed zombie is closer to the turret but out of sight, so the turret must pass it
        // over for the visible one.
        Unit hidden = boxed(level, UnitType.ZOMBIE, 4, 2, plain());
        Unit target = put(level, UnitType.ZOMBIE, 1, 4, Affliction.AfflictionType.NONE);
        host.seconds(0.5f);
        // rot 0 aims up (+y); the visible zombie starts at 0.46 rad, the closer hidden one is at -1.57.
        float[] toTarget = {target.pos[0] - cell(2, 2)[0], target.pos[1] - cell(2, 2)[1]};
        // rot is the atan2 angle minus pi/2 because rot 0 points along +y. With the target one
        // cell left and two up, atan2 gives 2.03 rad and rot 0.46. A tolerance of 0.05 allows for
        // the turret still turning.
        assertEquals(Math.atan2(toTarget[1], toTarget[0]) - Math.PI / 2, (float) field(turret, "rot"), 0.05);
        host.seconds(1);
        // Within another second the turret shoots the target down but hits neither the hidden
        // zombie nor the allied survivor.
        assertFalse("shot", target.isActive());
        assertTrue(hidden.isActive() && friend.isActive());
    }

    @Test
    public void medPlateHealsMudSlowsFogBlocksSightMarkRaisesSkeletonsSarcophagusSpawnsMummy() {
        GameHost host = new GameHost();
        Level level = level(newLevel(host));
        put(level, TerrainType.MED_PLATE, 2, 2);
        MortalUnit hurt = (MortalUnit) boxed(level, UnitType.SURVIVOR, 2, 2, plain());
        hurt.health = 50;
        put(level, TerrainType.MUD, 5, 2);
        Unit walker = boxed(level, UnitType.SURVIVOR, 5, 2, plain());
        Unit flier = put(level, UnitType.ANGEL, 5, 2, Affliction.AfflictionType.NONE);
        MortalUnit demon = (MortalUnit) boxed(level, UnitType.DEMON, 11, 5, plain());
        host.seconds(1);
        // Health rises from 50 to about 83.3 in one second on the med plate; the delta of 1 allows
        // for frame timing.
        assertEquals(83.3f, hurt.health, 1);
        assertEquals("a demon regenerates up to full", demon.maxHealth, demon.health, 0);
        // Mud halves the walker's speed, while the angel on the same cell keeps its full speed.
        assertEquals(0.5f * (float) field(walker, "speed"), walker.getSpeed(), 0.001f);
        assertEquals((float) field(flier, "speed"), flier.getSpeed(), 0);

        assertTrue(level.checkLOS(cell(8, 2), cell(11, 2)));
        put(level, TerrainType.FOG, 10, 2);
        // Fog at (10, 2) blocks the normal line of sight between (8, 2) and (11, 2), but the ninja
        // check still sees through it.
        assertFalse(level.checkLOS(cell(8, 2), cell(11, 2)));
        assertTrue(level.checkNinjaLOS(cell(8, 2), cell(11, 2)));

        MortalUnit victim = (MortalUnit) boxed(level, UnitType.SURVIVOR, 8, 8, plain());
        host.frames(1);
        victim.kill(true);
        // 5.5 s without a spooky mark and the corpse raises nothing; the second victim, killed
        // with a mark on the level, raises one skeleton.
        host.seconds(5.5f);
        assertEquals("no mark, no skeleton", 0, count(level, Skeleton.class));
        put(level, TerrainType.SPOOKY_MARK, 11, 9);
        victim = (MortalUnit) put(level, UnitType.SURVIVOR, 8, 8, Affliction.AfflictionType.NONE);
        host.frames(1);
        victim.kill(true);
        host.seconds(5.5f);
        assertEquals(1, count(level, Skeleton.class));

        box(level, 2, 6);
        // The ring's crate at (3, 6) is swapped for the sarcophagus, so the survivor is shut in
        // beside it. No mummy exists at 2.8 s, and one exists by 3.2 s.
        level.setTerrain(null, 3, 6);
        put(level, TerrainType.SARCOPHAGUS, 3, 6);
        put(level, UnitType.SURVIVOR, 2, 6, Affliction.AfflictionType.NONE);
        host.seconds(2.8f);
        assertEquals(0, count(level, Mummy.class));
        host.seconds(0.4f);
        assertEquals(1, count(level, Mummy.class));
    }

    /**
     * A projectile is spent on its first hit, and a ghost whose target died since its last search
     * leaves the body.
     */
    @Test
    public void aProjectileHitsOnceAndAGhostLeavesACorpse() {
        GameHost host = new GameHost();
        Level level = level(newLevel(host));
        box(level, 8, 8);
        float[] c = cell(8, 8);
        // Two zombies stand 10.5 units either side of the ring's centre, where the paintball
        // starts, and are frozen for 0.9 s so they stay in place.
        MortalUnit a = (MortalUnit) Unit.createUnit(UnitType.ZOMBIE, new float[]{c[0] - 10.5f, c[1]}, 0, plain(), level);
        MortalUnit b = (MortalUnit) Unit.createUnit(UnitType.ZOMBIE, new float[]{c[0] + 10.5f, c[1]}, 0, plain(), level);
        a.freeze(.9f);
        b.freeze(.9f);
        level.spawnUnit(a);
        level.spawnUnit(b);
        level.addProjectile(new Paintball(Alliance.SURVIVOR, c, (float) Math.PI / 2, level, false));
        MortalUnit victim = (MortalUnit) boxed(level, UnitType.SURVIVOR, 3, 8, plain());
        Unit ghost = put(level, UnitType.GHOST, 3, 8, Affliction.AfflictionType.NONE);
        host.frames(1);
        // The ghost's search runs once so it chooses the victim, and the victim is killed only
        // afterwards.
        ghost.infrequentTick();
        victim.kill(false);
        host.frames(2);
        // A summed health of 195 is what the test expects when only one zombie took the
        // paintball's damage.
        assertEquals("one of the two is hit", 195, a.health + b.health, 0);
        assertTrue(ghost.isActive());
        // The ghost stays active, and the dead victim is not possessed.
        assertFalse(victim.isPossessed());
    }

    // ---- helpers ----

    private static SpawnData data(WeaponType weapon, Affliction.AfflictionType affliction) {
        return new SpawnData(Team.NONE, false, weapon, affliction);
    }

    private static SpawnData plain() {
        return data(WeaponType.UNARMED, Affliction.AfflictionType.NONE);
    }

    /**
     * Creates a unit as the placing code does and spawns it at the centre of the cell.
     */
    static Unit put(Level level, UnitType type, int x, int y, Affliction.AfflictionType affliction) {
        // Every unit placed this way is unarmed, on Team.NONE, with only the affliction chosen.
        Unit unit = Unit.createUnit(type, cell(x, y), 0, data(WeaponType.UNARMED, affliction), level);
        level.spawnUnit(unit);
        return unit;
    }

    /**
     * A unit alone in a ring of crates, where nothing sees it and it sees nothing.
     */
    static Unit boxed(Level level, UnitType type, int x, int y, SpawnData data) {
        box(level, x, y);
        Unit unit = Unit.createUnit(type, cell(x, y), 0, data, level);
        level.spawnUnit(unit);
        return unit;
    }

    /**
     * Places a tough crate on the eight neighbouring cells, replacing any terrain there, and
     * leaves the centre cell untouched.
     */
    static void box(Level level, int x, int y) {
        for (int i = -1; i <= 1; i++)
            for (int j = -1; j <= 1; j++)
                if (i != 0 || j != 0) put(level, TerrainType.TOUGH_CRATE, x + i, y + j);
    }

    static Terrain put(Level level, TerrainType type, int x, int y) {
        Terrain t = Terrain.create(type, x, y, null, level);
        level.setTerrain(t, x, y);
        return t;
    }

    static Terrain turret(Level level, int x, int y, Turret.TurretType type, Alliance alliance) {
        // The SpawnData carries the turret type and alliance; the turret is returned as read back
        // from the level.
        level.setTerrain(Terrain.create(TerrainType.TURRET, x, y, new SpawnData(type, alliance), level), x, y);
        return level.getTerrain(x, y);
    }

    static Spawner spawner(Level level, UnitType type, int x, int y, int cooldown, int max) {
        // The spawned units are unarmed and unafflicted on Team.NONE.
        SpawnData data = new SpawnData(type, cooldown, max, Team.NONE, false, WeaponType.UNARMED,
                Affliction.AfflictionType.NONE);
        level.setTerrain(Terrain.create(TerrainType.SPAWNER, x, y, data, level), x, y);
        return (Spawner) level.getTerrain(x, y);
    }

    private static float[] ring(Spawner spawner) {
        return ((ColoredTextured) field(spawner, "ring")).getColor();
    }

    private static boolean on(Terrain user) {
        return (boolean) field(user, "on");
    }

    private static int spawned(Level level, Spawner spawner) {
        int n = 0;
        for (Unit u : units(level))
            if (u.source == spawner) n++;
        return n;
    }

    static int count(Level level, Class<?> type) {
        int n = 0;
        // isInstance also counts subclasses of the given type.
        for (Unit u : units(level))
            if (type.isInstance(u)) n++;
        return n;
    }
}
