/*
 * Each in-game test starts a GameHost, goes through the menu to a new 14 x 12 level with newLevel,
 * and then plays touches, Back presses or activity pause and resume before checking the game's
 * state. Private fields are read by reflection through field(), which searches up the class chain.
 * tapWorld, openBar and tapBar turn world cells and side-bar buttons into inch positions, and
 * GameHost then maps those to pixels. Static settings such as GameScreen.timeRate,
 * MainActivity.iapState and MainActivity.promptTutorial are written directly, so each test sets
 * the ones it needs before they are read.
 */
package com.mivoza.sandboxzombies;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.mivoza.androidutil.TextTextured;
import com.mivoza.sandboxzombies.projectiles.Projectile;
import com.mivoza.sandboxzombies.projectiles.Rocket;
import com.mivoza.sandboxzombies.terrain.SolarPanel;
import com.mivoza.sandboxzombies.terrain.Terrain;
import com.mivoza.sandboxzombies.terrain.TerrainType;
import com.mivoza.sandboxzombies.ui.Infobar;
import com.mivoza.sandboxzombies.ui.MenuPanel;
import com.mivoza.sandboxzombies.ui.SelectionPanel;
import com.mivoza.sandboxzombies.units.Unit;
import com.mivoza.sandboxzombies.weapons.WeaponType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The in-game jobs a player does with the game screen's controls (JOBS.md B12 to B15, B21, B22),
 * played through touches, the Back key and the activity's lifecycle. The static helpers here
 * are shared with the other in-game tests.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    @Test
    public void pauseIconFreezesTheLevelButPlacingStillWorks() {
        GameHost host = new GameHost();
        GameScreen game = newLevel(host);
        Level level = level(game);
        // This is set after newLevel because the day-length test shows that a new side bar resets
        // timeRate to 0; the clock must run for the check after unpausing to mean anything.
        GameScreen.timeRate = 10;
        // The first tap in a new level places a unit, so this zombie is the only unit until the
        // tap made while paused.
        tapWorld(host, game, cell(3, 3));
        host.seconds(0.5f);
        Unit zombie = units(level).get(0);
        // This spawner would raise the unit count if time ran during the pause, so the count of 2
        // proves it stayed idle.
        SpawnData every2s = new SpawnData(UnitType.ZOMBIE, 2, 4, Team.NONE, false, WeaponType.UNARMED,
                Affliction.AfflictionType.NONE);
        level.setTerrain(Terrain.create(TerrainType.SPAWNER, 8, 8, every2s, level), 8, 8);

        // The pause icon is tapped at its own inch position, read from the screen, so the test
        // follows any layout change.
        host.tapInches((float[]) field(game, "pauseButtonLoc"));
        assertTrue(game.inGamePause);
        // The rocket is added while paused and given one frame before it is read back, so its
        // recorded position is the paused one.
        level.addProjectile(new Rocket(Alliance.SURVIVOR, cell(5, 9), 0, level, false));
        host.frames(1);
        Projectile rocket = level.projectilesIterator().next();
        float[] rocketPos = rocket.pos.clone();
        float[] zombiePos = zombie.pos.clone();
        float time = level.getTime();
        // Placing still works while paused; this second unit makes the count 2.
        tapWorld(host, game, cell(10, 3));
        host.seconds(5);
        assertArrayEquals(zombiePos, zombie.pos, 0);
        assertArrayEquals(rocketPos, rocket.pos, 0);
        assertEquals(time, level.getTime(), 0);
        assertEquals("placed while paused; the spawner spawned nothing", 2, units(level).size());

        host.tapInches((float[]) field(game, "pauseButtonLoc"));
        assertFalse(game.inGamePause);
        host.seconds(0.5f);
        assertNotEquals(time, level.getTime(), 0);
        // Only x is compared; any horizontal movement is enough to show the level runs again.
        assertNotEquals(zombiePos[0], zombie.pos[0], 0);
    }

    @Test
    public void aShotsScreenShakeSwingsTheViewBackAndForthBySeveralUnits() {
        // Frames are stepped at GameHost's 16 ms, which is 0.016 s each, until the shake reports
        // it is inactive.
        ScreenShake shake = new ScreenShake(new float[]{40, 0}, 0.4f);
        float largest = 0, last = 0;
        int turns = 0;
        while (shake.isActive()) {
            shake.update(GameHost.FRAME_MILLIS / 1000f);
            float x = shake.value()[0];
            largest = Math.max(largest, Math.abs(x));
            // last holds the latest nonzero x, so a frame at exactly 0 between a positive and a
            // negative value still counts as one turn.
            if (x * last < 0) turns++;
            if (x != 0) last = x;
        }
        assertTrue("peak " + largest, largest > 2);
        assertTrue("sign changes " + turns, turns >= 6);
    }

    @Test
    public void backClosesTheInfobarThenSavesAndGoesToTheMenu() throws Exception {
        GameHost host = new GameHost();
        GameScreen game = newLevel(host);
        // The units button sits 0.1 inch in from the right edge. Holding it for 0.7 s, rather than
        // tapping, opens the Infobar.
        float[] unitsButton = GameHost.pixel(new float[]{MainActivity.screenWidthInches / 2 - 0.1f, -0.192f});
        host.touch(MotionEvent.ACTION_DOWN, unitsButton[0], unitsButton[1]);
        host.seconds(0.7f);
        host.touch(MotionEvent.ACTION_UP, unitsButton[0], unitsButton[1]);
        host.frames(1);
        assertTrue(field(game, "activeBar") instanceof Infobar);

        // The first Back only closes the Infobar. The screen stays the game and nothing is saved
        // yet.
        host.activity.onBackPressed();
        host.seconds(1);
        assertTrue(field(game, "activeBar") instanceof SelectionPanel);
        assertSame(game, host.screen());
        assertFalse(saveFile(host).exists());

        // The second Back saves. The header checked below is version, width 14, height 12, no
        // terrain and the one unit placed here.
        tapWorld(host, game, cell(3, 3));
        host.activity.onBackPressed();
        host.seconds(1);
        assertTrue(host.screen() instanceof MenuScreen);
        // Back on the game returns to the menu and does not close the activity.
        assertFalse(host.activity.isFinishing());
        assertTrue(MainActivity.saveExists);
        byte[] saved = Files.readAllBytes(saveFile(host).toPath());
        assertArrayEquals(new byte[]{Level.FILE_VERSION, 14, 12, 0, 1}, Arrays.copyOf(saved, 5));
    }

    @Test
    public void lockedSidebarItemSavesAndOpensThePurchasePage() {
        GameHost host = new GameHost();
        // This is set before newLevel so the side bar is built for the locked state.
        MainActivity.iapState = MainActivity.IapState.LOCKED;
        GameScreen game = newLevel(host);
        SelectionPanel bar = (SelectionPanel) field(game, "selectionPanel");
        openBar(host);
        // Column 0, index 3 of the main panel chooses terrain, which makes TOUGH_CRATE the current
        // selection.
        tapBar(host, bar.mainPanel, 0, 3);
        host.seconds(1.5f);
        assertEquals(TerrainType.TOUGH_CRATE, game.spawnData.terrainType);
        // A locked item leaves the selection unchanged; instead the game saves and moves to the
        // menu's IAP page.
        tapBar(host, bar.terrainPanel, 1, 8); // Lunar panel
        host.seconds(1);
        assertEquals(TerrainType.TOUGH_CRATE, game.spawnData.terrainType);
        assertTrue(host.screen() instanceof MenuScreen);
        assertEquals("IAP", field(host.screen(), "menuState").toString());
        assertTrue(saveFile(host).exists());
    }

    @Test
    public void dayLengthColumnRunsTheClockAndCallsDayAndNight() {
        GameHost host = new GameHost();
        // -1 is set before the level exists so the following check proves that newLevel puts
        // timeRate back to 0.
        GameScreen.timeRate = -1;
        GameScreen game = newLevel(host);
        Level level = level(game);
        assertEquals("a new side bar resets the day length to Always day", 0, GameScreen.timeRate, 0);
        assertEquals(Level.NOON, level.getTime(), 0);
        // A solar panel is placed so the day and night switch can be seen through its enabled
        // flag.
        SolarPanel solar = (SolarPanel) Terrain.create(TerrainType.SOLAR_PANEL, 3, 3, null, level);
        level.setTerrain(solar, 3, 3);
        SelectionPanel bar = (SelectionPanel) field(game, "selectionPanel");

        openBar(host);
        tapBar(host, bar.mainPanel, 0, 0);
        host.seconds(1.5f);
        // Column 1, index 6 of the times panel sets a rate of 20, which moves the clock from NOON
        // to about 0.55 within 1 s.
        tapBar(host, bar.timesPanel, 1, 6);
        assertEquals(20, GameScreen.timeRate, 0);
        host.seconds(1);
        assertEquals(0.55f, level.getTime(), 0.01f);
        host.seconds(4.5f);
        assertFalse(level.isDay());
        assertFalse("turned off at nightfall", solar.isEnabled());
        host.seconds(10);
        assertTrue(level.isDay());
        assertTrue("turned on at daybreak", solar.isEnabled());

        openBar(host);
        // Index 9 pins the clock at MIDNIGHT with rate -1, and index 8 pins it at NOON; two frames
        // are enough for either change to reach the panel.
        tapBar(host, bar.timesPanel, 1, 9);
        host.frames(2);
        assertEquals(-1, GameScreen.timeRate, 0);
        assertEquals(Level.MIDNIGHT, level.getTime(), 0);
        assertFalse(solar.isEnabled());
        tapBar(host, bar.timesPanel, 1, 8);
        host.frames(2);
        assertEquals(Level.NOON, level.getTime(), 0);
        assertTrue(solar.isEnabled());
    }

    @Test
    public void unitCounterShowsCountAndCapAndCrittersRunIn() {
        GameHost host = new GameHost();
        GameScreen game = newLevel(host);
        Level level = level(game);
        tapWorld(host, game, cell(3, 3));
        host.frames(1);
        // The level's first tap places a unit as well, so the count here is 1.
        assertEquals("the first tap in a new level places too", 1, level.getUnitCount());
        tapWorld(host, game, cell(4, 3));
        tapWorld(host, game, cell(5, 3));
        host.frames(1);
        assertEquals(3, level.getUnitCount());
        // The cap for the default 14 x 12 level.
        assertEquals(56, level.maxUnits);
        // A count of 3 is shown as the digits 0 and 3, and the cap of 56 as 5 and 6. Each
        // uiNumbers sprite index is its digit, so these checks confirm that each digit was drawn
        // at its slot.
        assertArrayEquals(GameScreen.unitCountDigit1Pos, (float[]) field(AssetLoader.uiNumbers[0], "pos"), 0);
        assertArrayEquals(GameScreen.unitCountDigit2Pos, (float[]) field(AssetLoader.uiNumbers[3], "pos"), 0);
        assertArrayEquals(GameScreen.unitMaxDigit1Pos, (float[]) field(AssetLoader.uiNumbers[5], "pos"), 0);
        assertArrayEquals(GameScreen.unitMaxDigit2Pos, (float[]) field(AssetLoader.uiNumbers[6], "pos"), 0);

        // The critter lives among the low visual effects, not the units. It is found there after
        // two frames and must move within 0.5 s.
        level.spawnCreature();
        host.frames(2);
        Creature critter = null;
        for (Object effect : (List<?>) field(level, "lowVisualEffects"))
            if (effect instanceof Creature) critter = (Creature) effect;
        assertNotNull(critter);
        float[] start = ((float[]) field(critter, "pos")).clone();
        host.seconds(0.5f);
        assertFalse(Arrays.equals(start, (float[]) field(critter, "pos")));
    }

    @Test
    public void appPauseSavesTheGameButNotTheMenu() {
        GameHost host = new GameHost();
        // A pause on the menu writes no autosave.
        host.seconds(0.6f);
        host.controller.pause();
        assertFalse(saveFile(host).exists());
        // Resume before continuing, so the next pause is a real pause of a running activity.
        host.controller.resume();

        GameScreen game = newLevel(host);
        tapWorld(host, game, cell(3, 3));
        host.frames(2);
        host.controller.pause();
        assertTrue(saveFile(host).exists());
        // The saved file loads back as a level of the default width.
        assertEquals(14, Level.load(host.activity).width);
    }

    // ---- helpers shared by the in-game tests ----

    /**
     * NEW LEVEL, then START at the default 14 x 12, as a player does; returns the game screen.
     */
    static GameScreen newLevel(GameHost host) {
        // With the tutorial prompt off, START goes straight to the level-size page. Each wait lets
        // a menu slide finish, and 1.2 s lets the game screen take over.
        MainActivity.promptTutorial = false;
        host.seconds(0.6f);
        host.tapInches(((TextTextured) field(host.screen(), "start")).getCenterPos());
        host.seconds(0.6f);
        host.tapInches(((TextTextured) field(host.screen(), "levelSizeStart")).getCenterPos());
        host.seconds(1.2f);
        return (GameScreen) host.screen();
    }

    static Level level(GameScreen game) {
        return (Level) field(game, "level");
    }

    /**
     * Cells are 42 world units wide, and the point is the cell's centre; cell(3, 3) is {147, 147}.
     */
    static float[] cell(int x, int y) {
        return new float[]{(x + 0.5f) * 42, (y + 0.5f) * 42};
    }

    static List<Unit> units(Level level) {
        List<Unit> units = new ArrayList<>();
        for (UnitIterator it = level.unitsIterator(); it.hasNext(); )
            units.add(it.next());
        return units;
    }

    /**
     * The autosave file in the activity's private files directory, the same file MenuJobsTest
     * writes directly.
     */
    static File saveFile(GameHost host) {
        return new File(host.activity.getFilesDir(), "autosave.sbz");
    }

    /**
     * Taps the screen where the view (scale by zoom, then pan) shows the world point.
     */
    static void tapWorld(GameHost host, GameScreen game, float[] world) {
        // Inches on screen equal (world + pan) × zoom. With pan 0 and zoom 0.01, cell(3, 3) lands
        // 1.47 inches right of and above the centre.
        float[] pan = game.getPan();
        host.tapInches(new float[]{(world[0] + pan[0]) * game.zoom, (world[1] + pan[1]) * game.zoom});
    }

    /**
     * Slides the side bar open with a drag leftwards from the right edge.
     */
    static void openBar(GameHost host) {
        // The drag starts 0.05 inch from the right edge and moves 0.9 inch left in 9 steps; the
        // wait lets the bar finish sliding.
        float[] from = GameHost.pixel(new float[]{MainActivity.screenWidthInches / 2 - 0.05f, -1.05f});
        float[] to = GameHost.pixel(new float[]{MainActivity.screenWidthInches / 2 - 0.95f, -1.05f});
        host.drag(from[0], from[1], to[0], to[1], 9);
        host.seconds(0.5f);
    }

    /**
     * Taps button index (bottom to top) of a side-bar column, scrolling the column first when the
     * button is off the screen.
     */
    static void tapBar(GameHost host, MenuPanel panel, int column, int index) {
        // Columns are 0.4 inch wide, counted in from the right edge. Column 0's centre is 0.2 inch
        // in and column 1's is 0.6.
        float x = MainActivity.screenWidthInches / 2 - (column + 0.5f) * 0.4f;
        int count = ((Object[]) field(panel, "buttons")).length;
        // Buttons are 0.384 inch apart and centred on the column's middle, shifted by the scroll.
        // With 10 buttons, index 8 sits (8 − 4.5) × 0.384 = 1.344 inches above the middle, plus
        // scrollDist.
        float y = panel.scrollDist + (index - (count - 1) / 2f) * 0.384f;
        // A button within 0.2 inch of the edge, or beyond it, is first scrolled toward the centre
        // by a 1.8-inch drag. The 2.5 s wait lets the scroll settle before the position is worked
        // out again.
        if (Math.abs(y) > MainActivity.screenHeightInches / 2 - 0.2f) {
            float[] from = GameHost.pixel(new float[]{x, Math.signum(y) * 0.9f});
            float[] to = GameHost.pixel(new float[]{x, -Math.signum(y) * 0.9f});
            host.drag(from[0], from[1], to[0], to[1], 9);
            host.seconds(2.5f);
            y = panel.scrollDist + (index - (count - 1) / 2f) * 0.384f;
        }
        host.tapInches(new float[]{x, y});
    }

    static Object field(Object o, String name) {
        // getDeclaredField sees only fields declared by that exact class, so each superclass is
        // tried in turn until the chain ends.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name + " in " + o.getClass());
    }
}
