package com.mivoza.sandboxzombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.mivoza.androidutil.VMath;
import com.mivoza.sandboxzombies.terrain.EdgeCrate;
import com.mivoza.sandboxzombies.terrain.Terrain;
import com.mivoza.sandboxzombies.terrain.TerrainType;
import com.mivoza.sandboxzombies.terrain.Turret;
import com.mivoza.sandboxzombies.ui.Infobar;
import com.mivoza.sandboxzombies.ui.MenuButton;
import com.mivoza.sandboxzombies.ui.MenuPanel;
import com.mivoza.sandboxzombies.ui.SelectionPanel;
import com.mivoza.sandboxzombies.units.ArmableUnit;
import com.mivoza.sandboxzombies.units.Humanoid;
import com.mivoza.sandboxzombies.units.Unit;
import com.mivoza.sandboxzombies.weapons.WeaponType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The in-game controls (jobs B1 to B11): the side bar, picking and placing, the remove, mop and
 * terrain-drag buttons, pan and pinch zoom, each played through a level entered from the menu
 * with touches at the pixels of the controls and of world points.
 */
@RunWith(RobolectricTestRunner.class)
public class GameControlsTest {

    /**
     * Seconds given after each gesture so the bar and scroll animations finish before asserting.
     */
    private static final float SETTLE = 2f;

    private GameHost host;
    private GameScreen game;
    private Level level;

    /**
     * B1: drags at the right edge open the bar (and hide the hint arrows for good), scroll a
     * column with an elastic end, close it; 7 s without bar input collapse it.
     */
    @Test
    public void sideBarOpensScrollsClosesAndCollapses() {
        enterNewLevel();
        SelectionPanel bar = bar();
        MenuPanel units = column("UNITS");
        assertEquals(0f, bar.dist, 0f);
        assertTrue(MainActivity.showArrows);

        dragInches(w() / 2 - 0.05f, -0.5f, w() / 2 - 0.65f, -0.5f);
        host.seconds(SETTLE);
        // The 0.6 in drag leaves the bar open 1.5 column widths of 0.4 in.
        assertEquals(1.5f * 0.4f, bar.dist, 1e-4f);
        assertFalse(MainActivity.showArrows);
        // The default true makes this fail unless false was written to the preferences.
        assertFalse(host.activity.getPreferences(Context.MODE_PRIVATE).getBoolean("SHOW_ARROWS", true));

        float before = units.scrollDist;
        dragInches(w() / 2 - 0.6f, -0.5f, w() / 2 - 0.6f, 0.3f);
        host.seconds(SETTLE);
        // The touched column moves by more than the 0.8 in dragged, while the first column stays
        // at 0.
        assertTrue(units.scrollDist > before + 0.8f);
        assertEquals(0f, column("").scrollDist, 0f);
        dragInches(w() / 2 - 0.6f, -0.9f, w() / 2 - 0.6f, 0.9f);
        host.seconds(SETTLE);
        // A 1.8 in drag overshoots the end; the elastic end must settle within 0.3 of maxScroll
        // and never past it.
        assertTrue(units.scrollDist <= units.maxScroll + 1e-3f && units.scrollDist > units.maxScroll - 0.3f);

        dragInches(w() / 2 - 0.9f, -0.5f, w() / 2 - 0.05f, -0.5f);
        host.seconds(SETTLE);
        assertEquals(0f, bar.dist, 0f);

        openBar();
        // 8 s is past the 7 s without input that collapses the bar.
        host.seconds(8);
        assertEquals(0f, bar.dist, 0f);
    }

    /**
     * B2: Red gang, Shotgun, Vampirism; Terrain, Mud, Turret (Zombie alliance, Rocket type);
     * Spawners of Ghosts every 2 s, at most 50.
     */
    @Test
    public void barButtonsPickWhatToPlace() {
        enterNewLevel();
        tapButton("UNITS", 0);
        assertEquals(SpawnType.UNIT, game.spawnType);
        assertEquals(UnitType.SURVIVOR, game.spawnData.unitType);
        assertEquals(Team.RED, game.spawnData.team);
        tapButton("WEAPONS", 8);
        tapButton("AFFLICTIONS", 0);
        assertEquals(WeaponType.SHOTGUN, game.spawnData.weaponType);
        assertEquals(Affliction.AfflictionType.VAMPIRISM, game.spawnData.affliction);

        // Button 3 of the first column switches to terrain, with TOUGH_CRATE as the starting type.
        tapButton("", 3);
        assertEquals(SpawnType.TERRAIN, game.spawnType);
        assertEquals(TerrainType.TOUGH_CRATE, game.spawnData.terrainType);
        tapButton("TERRAIN", 5);
        assertEquals(TerrainType.MUD, game.spawnData.terrainType);
        tapButton("TERRAIN", 11);
        tapButton("ALLIANCE", 5);
        tapButton("TURRET TYPE", 1);
        assertEquals(TerrainType.TURRET, game.spawnData.terrainType);
        assertEquals(Alliance.ZOMBIE, game.spawnData.turretAlliance);
        assertEquals(Turret.TurretType.ROCKET, game.spawnData.turretType);

        tapButton("", 2);
        assertEquals(SpawnType.TERRAIN, game.spawnType);
        assertEquals(TerrainType.SPAWNER, game.spawnData.terrainType);
        tapButton("UNITS", 9);
        tapButton("DELAY", 0);
        tapButton("LIMIT", 8);
        assertEquals(UnitType.GHOST, game.spawnData.unitType);
        // DELAY button 0 gives a 2 s cooldown, LIMIT button 8 a cap of 50.
        assertEquals(2, game.spawnData.spawnerCooldown);
        assertEquals(50, game.spawnData.spawnerMaxUnits);
        // Picking the spawner's unit keeps the terrain mode.
        assertEquals(SpawnType.TERRAIN, game.spawnType);
    }

    /**
     * B3: a 0.6 s hold shows the item's info without picking it; a drag to the right or Back
     * closes it.
     */
    @Test
    public void holdingABarButtonShowsItsInfoUntilDraggedAwayOrBack() {
        enterNewLevel();
        float[] terrainButton = buttonInches("", 3);
        touchInches(MotionEvent.ACTION_DOWN, terrainButton);
        host.seconds(0.7f);
        Infobar infobar = (Infobar) field(game, "infobar");
        assertSame(infobar, field(game, "activeBar"));
        assertEquals("Terrain", ((MenuButton) field(infobar, "targetButton")).getTitle());
        touchInches(MotionEvent.ACTION_UP, terrainButton);
        host.seconds(1);
        // The release after a hold does not select, so the mode is still the starting UNIT.
        assertEquals(SpawnType.UNIT, game.spawnType);
        // The infobar stays fully open after the finger lifts.
        assertEquals(Infobar.MAX_DIST, infobar.dist, 1e-4f);

        dragInches(0.2f, 0f, 1.4f, 0f);
        host.seconds(SETTLE);
        assertSame(bar(), field(game, "activeBar"));

        float[] unitsButton = GameHost.pixel(buttonInches("", 1));
        host.hold(unitsButton[0], unitsButton[1], 0.7f);
        assertSame(infobar, field(game, "activeBar"));
        host.back();
        host.seconds(SETTLE);
        assertSame(bar(), field(game, "activeBar"));
        assertSame(game, host.screen());
    }

    /**
     * B4: a tap places the picked unit there, with the picked team, weapon and affliction.
     */
    @Test
    public void tappingTheGroundPlacesTheChosenUnit() {
        enterNewLevel();
        // With nothing picked, a tap places a zombie.
        tapWorld(105, 147);
        assertEquals(1, level.getUnitCount());
        Unit zombie = level.unitsIterator().next();
        assertEquals(UnitType.ZOMBIE, zombie.getType());
        assertEquals(105f, zombie.pos[0], 0.5f);
        assertEquals(147f, zombie.pos[1], 0.5f);

        tapButton("UNITS", 0);
        tapButton("WEAPONS", 8);
        tapButton("AFFLICTIONS", 0);
        tapWorld(210, 147);
        assertEquals(2, level.getUnitCount());
        Unit survivor = unitOfType(UnitType.SURVIVOR);
        assertEquals(Alliance.RED_GANG, survivor.getAlliance());
        assertEquals(WeaponType.SHOTGUN, ((ArmableUnit) survivor).getWeapon().getType());
        assertTrue(((Humanoid) survivor).getAffliction() instanceof Vampirism);
    }

    /**
     * B4 rules, on a 7 x 7 level (cap 16).
     */
    @Test
    public void unitsAreNotPlacedOnTheBorderInSolidCellsPastTheCapOrWhenPlacementIsOff() {
        enterNewLevel(7, 7);
        // The loop below has 20 free cells to tap, 4 more than this cap.
        assertEquals(16, level.maxUnits);
        // Cells are 42 wide: x 21 is in border column 0, and y 280 is in row 6, the border row of
        // a 7-high level.
        tapWorld(21, 105);
        tapWorld(105, 280);
        assertEquals(0, level.getUnitCount());

        tapButton("", 3);
        // 63 is the centre of cell (1, 1): a crate goes there, then button 1 returns to units and
        // the tap on the crate places nothing.
        tapWorld(63, 63);
        tapButton("", 1);
        tapWorld(63, 63);
        assertEquals(0, level.getUnitCount());

        level.placementEnabled = false;
        tapWorld(105, 105);
        assertEquals(0, level.getUnitCount());
        level.placementEnabled = true;

        // Row 1 is left out because cell (1, 1) holds the crate.
        for (int x = 1; x <= 5; x++)
            for (int y = 2; y <= 5; y++)
                tapWorld(x * 42 + 21, y * 42 + 21);
        assertEquals(16, level.getUnitCount());
    }

    /**
     * B5: a tap places the picked terrain in its cell, never on the border ring, and no solid
     * tile over a unit (placed while paused so it stays put).
     */
    @Test
    public void tappingTheGroundPlacesTerrainButNotOnTheBorderOrOverAUnit() {
        enterNewLevel();
        tapPause();
        tapWorld(5 * 42 + 21, 5 * 42 + 21);
        assertEquals(1, level.getUnitCount());

        tapButton("", 3);
        tapWorld(3 * 42 + 21, 3 * 42 + 21);
        assertEquals(TerrainType.TOUGH_CRATE, level.getTerrain(3, 3).terrainType);
        Terrain border = level.getTerrain(0, 3);
        tapWorld(21, 3 * 42 + 21);
        assertSame(border, level.getTerrain(0, 3));
        assertTrue(border instanceof EdgeCrate);
        tapWorld(5 * 42 + 21, 5 * 42 + 21);
        // The crate is refused over the unit standing in (5, 5).
        assertNull(level.getTerrain(5, 5));
    }

    /**
     * B5 rules: a turret runs on its own until an unpowered wire is laid beside it; a crate
     * over the wire lets it run again.
     */
    @Test
    public void placingOrReplacingAPowerProviderReflashesThePower() {
        enterNewLevel();
        tapButton("", 3);
        tapButton("TERRAIN", 11);
        // The lone turret has no provider beside it, so it runs on its own.
        tapWorld(3 * 42 + 21, 4 * 42 + 21);
        Terrain turret = level.getTerrain(3, 4);
        assertTrue(isOn(turret));

        tapButton("TERRAIN", 10);
        tapWorld(4 * 42 + 21, 4 * 42 + 21);
        assertEquals(TerrainType.WIRE, level.getTerrain(4, 4).terrainType);
        // The unpowered wire beside it switches the turret off.
        assertFalse(isOn(turret));

        tapButton("TERRAIN", 4);
        tapWorld(4 * 42 + 21, 4 * 42 + 21);
        assertEquals(TerrainType.TOUGH_CRATE, level.getTerrain(4, 4).terrainType);
        // With the wire replaced, no provider is beside the turret, so it runs on its own again.
        assertTrue(isOn(turret));
    }

    /**
     * B6: finger 1 on the terrain-drag button, finger 2 across three cells; mud already in the
     * middle one stays.
     */
    @Test
    public void holdingTheTerrainDragButtonFillsEmptyCellsUnderTheSecondFinger() {
        enterNewLevel();
        tapButton("", 3);
        tapButton("TERRAIN", 5);
        tapWorld(4 * 42 + 21, 6 * 42 + 21);
        Terrain mud = level.getTerrain(4, 6);
        tapButton("TERRAIN", 4);

        // Inches from the screen centre: the terrain-drag button, 0.25 in from the left edge and
        // 0.7 in from the bottom.
        float[] button = {-w() / 2 + 0.25f, -h() / 2 + 0.7f};
        // The first point repeats so finger 2 goes down, then moves across cells (3, 6), (4, 6)
        // and (5, 6).
        holdAndMove(button, world(3 * 42 + 21, 6 * 42 + 21), world(3 * 42 + 21, 6 * 42 + 21),
                world(4 * 42 + 21, 6 * 42 + 21), world(5 * 42 + 21, 6 * 42 + 21));
        assertEquals(TerrainType.TOUGH_CRATE, level.getTerrain(3, 6).terrainType);
        assertSame(mud, level.getTerrain(4, 6));
        assertEquals(TerrainType.TOUGH_CRATE, level.getTerrain(5, 6).terrainType);
        assertNull(level.getTerrain(6, 6));
        // The drag places terrain only, never units.
        assertEquals(0, level.getUnitCount());
    }

    /**
     * B7: finger 1 on the remove button, finger 2 near one unit and on a crate; the other unit
     * stays.
     */
    @Test
    public void holdingTheRemoveButtonRemovesUnitsAndTerrainUnderTheSecondFinger() {
        enterNewLevel();
        tapPause();
        tapWorld(4 * 42 + 21, 4 * 42 + 21);
        tapWorld(9 * 42 + 21, 8 * 42 + 21);
        tapButton("", 3);
        tapWorld(4 * 42 + 21, 6 * 42 + 21);
        assertEquals(2, level.getUnitCount());

        float[] button = {-w() / 2 + 0.25f, -h() / 2 + 0.25f};
        // 9 off the cell centre: a unit near finger 2 is removed, not only one exactly under it.
        holdAndMove(button, world(4 * 42 + 30, 4 * 42 + 30), world(4 * 42 + 30, 4 * 42 + 30),
                world(4 * 42 + 21, 6 * 42 + 21));
        assertEquals(1, level.getUnitCount());
        // The unit left is the one at cell (9, 8).
        assertEquals(9 * 42 + 21, level.unitsIterator().next().pos[0], 0.5f);
        assertNull(level.getTerrain(4, 6));
    }

    /**
     * B8: finger 1 on the mop button, finger 2 on a point; the next frame draws the level's
     * decal eraser (a recorder here, as the GL result can't be read) there, 84 wide.
     */
    @Test
    public void holdingTheMopButtonErasesDecalsUnderTheSecondFinger() {
        enterNewLevel();
        GameHost.EraseRecorder eraser = new GameHost.EraseRecorder(level);
        level.eraseCircle = eraser;

        float[] button = {-w() / 2 + 0.7f, -h() / 2 + 0.25f};
        holdAndMove(button, world(200, 300), world(200, 300));
        assertEquals(1, eraser.erased.size());
        assertEquals(200f, eraser.erased.get(0)[0], 0.5f);
        assertEquals(300f, eraser.erased.get(0)[1], 0.5f);
        // 84 is two cells of 42.
        assertEquals(84f, eraser.erased.get(0)[2], 0f);
        // The queued erase points are used up by the frame that drew them.
        assertTrue(((List<?>) field(level, "eraseLocations")).isEmpty());
    }

    /**
     * B9: a button released within 0.2 s shows the hint for about 2.5 s; a longer hold doesn't.
     */
    @Test
    public void aShortPressOnAButtonShowsTheHint() {
        enterNewLevel();
        float[] removeButton = {-w() / 2 + 0.25f, -h() / 2 + 0.25f};
        // A plain tap is released well within 0.2 s, so the hint timer starts.
        host.tapInches(removeButton);
        assertTrue((float) field(game, "buttonTipTimer") > 0);
        host.seconds(3);
        // 3 s outlast the hint of about 2.5 s.
        assertEquals(0f, (float) field(game, "buttonTipTimer"), 0f);

        float[] pixel = GameHost.pixel(removeButton);
        // Held 0.3 s, past the 0.2 s short-press limit.
        host.hold(pixel[0], pixel[1], 0.3f);
        assertEquals(0f, (float) field(game, "buttonTipTimer"), 0f);
    }

    /**
     * B10: the pan follows the finger (every move here is past the 0.075 in threshold), glides
     * on, and springs back inside the level after a drag past its edge.
     */
    @Test
    public void oneFingerDragPansAndTheGlideSpringsBackInsideTheLevel() {
        enterNewLevel();
        float[] start = game.getPan();
        touchInches(MotionEvent.ACTION_DOWN, new float[]{-1f, 0f});
        host.frames(1);
        touchInches(MotionEvent.ACTION_MOVE, new float[]{-0.75f, 0.1f});
        host.frames(1);
        touchInches(MotionEvent.ACTION_MOVE, new float[]{-0.5f, 0.2f});
        host.frames(1);
        // The pan moves by finger inches divided by zoom: 0.5 in across gives 0.5 / zoom.
        assertEquals(start[0] + 0.5f / game.zoom, game.getPan()[0], 0.5f);
        assertEquals(start[1] + 0.2f / game.zoom, game.getPan()[1], 0.5f);
        touchInches(MotionEvent.ACTION_UP, new float[]{-0.5f, 0.2f});
        host.seconds(SETTLE);
        // After release the pan glides on more than 10 past where the finger stopped.
        assertTrue(game.getPan()[0] > start[0] + 0.5f / game.zoom + 10);
        assertEquals(0, level.getUnitCount());

        dragInches(-1.8f, 0f, 1.2f, 0f);
        // 6 s for the glide and the spring back to finish.
        host.seconds(6);
        float[] pan = game.getPan();
        // The pan is kept between 0 and minus the level width at 42 per cell, with 2 to spare.
        assertTrue(pan[0] <= 2 && pan[0] >= -level.width * 42 - 2);
    }

    /**
     * B11: the zoom scales by the ratio of the finger distances, within MIN_ZOOM and MAX_ZOOM.
     */
    @Test
    public void pinchZoomsByTheFingerDistanceRatioWithinTheLimits() {
        enterNewLevel();
        float zoom = game.zoom;
        pinch(1f, 1.5f);
        // Finger distance 1 to 1.5 in scales the zoom by 1.5.
        assertEquals(zoom * 1.5f, game.zoom, 1e-6f);
        pinch(0.2f, 3f);
        // A ratio of 15 would pass MAX_ZOOM and is clamped.
        assertEquals(GameScreen.MAX_ZOOM, game.zoom, 0f);
        pinch(3f, 0.1f);
        // A ratio of 1/30 would pass MIN_ZOOM and is clamped.
        assertEquals(GameScreen.MIN_ZOOM, game.zoom, 0f);
        assertEquals(0, level.getUnitCount());
    }

    /**
     * ZView: after the first finger of a pinch lifts, the next finger takes pointer index 0 and
     * the staying one moves to index 1; a move of the new finger then zooms by its own ratio.
     */
    @Test
    public void aFingerLandingAtIndexZeroZoomsByItsOwnMove() {
        enterNewLevel();
        float zoom = game.zoom;
        float[] a = {440, 360}, b = {840, 360}, c = {430, 360};
        long down = SystemClock.uptimeMillis();
        host.send(down, MotionEvent.ACTION_DOWN, a);
        // The second finger goes down at pointer index 1.
        host.send(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), a, b);
        // With no index bits, ACTION_POINTER_UP lifts pointer 0, finger a.
        host.send(down, MotionEvent.ACTION_POINTER_UP, a, b);
        // A new finger lands at index 0 at a's pixel; b stays at index 1.
        host.send(down, MotionEvent.ACTION_POINTER_DOWN, a, b);
        // The new finger moves from 440 to 430, widening the gap to b from 400 to 410 pixels.
        host.send(down, MotionEvent.ACTION_MOVE, c, b);
        host.frames(1);
        // The zoom scales by 410 / 400 = 1.025.
        assertEquals(zoom * 410 / 400, game.zoom, 1e-6f);
    }

    /**
     * ZRenderer's conversions against GameScreen's pan and zoom: the level starts centred, a
     * world length is drawn zoom inches per unit, and a tap where a world point is drawn (after a
     * pinch and a pan) lands on it.
     */
    @Test
    public void aTapAtTheDrawnPixelOfAWorldPointLandsOnThatPoint() {
        enterNewLevel();
        float[] centre = drawnPixel(level.width * 21, level.height * 21);
        // width * 21 is half the level width in world units, so the level's centre is drawn at the
        // screen's centre.
        assertEquals(MainActivity.screenWidthPixels / 2f, centre[0], 0.5f);
        assertEquals(MainActivity.screenHeightPixels / 2f, centre[1], 0.5f);
        pinch(1f, 1.6f);
        dragInches(-0.5f, -0.5f, -0.1f, -0.2f);
        host.seconds(SETTLE);
        float[] a = drawnPixel(250, 180);
        float[] b = drawnPixel(350, 180);
        // 100 world units are 100 * zoom inches, turned to pixels by pixels per inch across the
        // width.
        assertEquals(100 * game.zoom * MainActivity.screenWidthPixels / w(), b[0] - a[0], 0.01f);

        host.tap(a[0], a[1]);
        Unit unit = level.unitsIterator().next();
        assertEquals(250f, unit.pos[0], 0.5f);
        assertEquals(180f, unit.pos[1], 0.5f);
    }

    /** B4 rule: the first tap in a new level places too. */
    @Test
    public void theFirstTapInANewLevelPlaces() {
        enterNewLevel(14, 12);
        tapWorld(105, 147);
        assertEquals(1, level.getUnitCount());
    }

    private void enterNewLevel() {
        enterNewLevel(14, 12);
    }

    /**
     * NEW LEVEL, NAH on the tutorial prompt, START on LEVEL SIZE (changed to the given size with
     * its -/+ buttons).
     */
    private void enterNewLevel(int width, int height) {
        host = new GameHost();
        // Each wait lets the current menu settle before the next tap.
        host.seconds(1);
        MenuScreen menu = (MenuScreen) host.screen();
        host.tapInches(new float[]{0f, (float) field(menu, "startY")});
        host.seconds(1);
        host.tapInches((float[]) field(menu, "tutDenyLoc"));
        host.seconds(1);
        float buttonsY = (float) field(menu, "levelSizeButtonsYLoc");
        // The size starts at 14 x 12; each minus tap takes one off.
        for (int i = width; i < 14; i++)
            host.tapInches(new float[]{(float) field(menu, "widthDecrementX"), buttonsY});
        for (int i = height; i < 12; i++)
            host.tapInches(new float[]{(float) field(menu, "heightDecrementX"), buttonsY});
        host.tapInches(new float[]{0f, (float) field(menu, "levelSizeStartY")});
        host.seconds(1.5f);
        game = (GameScreen) host.screen();
        level = (Level) field(game, "level");
        assertEquals(width, level.width);
        assertEquals(height, level.height);
    }

    private static float w() {
        return MainActivity.screenWidthInches;
    }

    private static float h() {
        return MainActivity.screenHeightInches;
    }

    private SelectionPanel bar() {
        return (SelectionPanel) field(game, "selectionPanel");
    }

    private MenuPanel[] columns() {
        return (MenuPanel[]) field(bar(), "bakedPanels");
    }

    private int columnIndex(String label) {
        MenuPanel[] columns = columns();
        for (int i = 0; i < columns.length; i++)
            if (columns[i].label.equals(label))
                return i;
        throw new AssertionError("no column " + label);
    }

    private MenuPanel column(String label) {
        return columns()[columnIndex(label)];
    }

    /**
     * The centre of a bar button in inches, from the layout of SelectionPanel and MenuPanel:
     * columns 0.4 in wide from the right edge, buttons 0.384 in apart around scrollDist.
     */
    private float[] buttonInches(String label, int index) {
        int col = columnIndex(label);
        MenuPanel panel = columns()[col];
        int count = ((Object[]) field(panel, "buttons")).length;
        // Column 0 is centred 0.1 in from the right edge; column i at (i + 0.5) * 0.4 in, so
        // column 1 is at 0.6 in.
        float x = col == 0 ? w() / 2 - 0.1f : w() / 2 - (col + 0.5f) * 0.4f;
        // Buttons are centred on scrollDist: of 9 buttons, index 8 lies at scrollDist + 4 * 0.384
        // = 1.536 in.
        return new float[]{x, panel.scrollDist + (index - (count - 1) / 2f) * 0.384f};
    }

    /**
     * Opens the bar if a column past the first is wanted, scrolls the column until the button is
     * on screen, taps it and lets the columns settle.
     */
    private void tapButton(String label, int index) {
        // The tries are bounded so an unreachable button fails instead of looping forever.
        for (int tries = 0; tries < 5; tries++) {
            // Columns past the first need the bar open to (columns - 0.5) * 0.4 in; 1e-3 absorbs
            // float error.
            if (columnIndex(label) > 0 && bar().dist < (columns().length - 0.5f) * 0.4f - 1e-3f) {
                openBar();
                continue;
            }
            MenuPanel panel = column(label);
            float[] at = buttonInches(label, index);
            // A button within 1 in of the centre is taken as on screen.
            if (Math.abs(at[1]) < 1f) {
                host.tapInches(at);
                host.seconds(SETTLE);
                return;
            }
            float offset = at[1] - panel.scrollDist;
            // Aim to bring the button to the centre, kept 0.05 inside the scroll limits so the
            // elastic end does not pull it back.
            float target = VMath.clamp(-offset, panel.maxScroll - 0.05f, -panel.maxScroll + 0.05f);
            // The scroll is taken to travel 1 + 1/4.25 times the drag, so a 1.235 in target needs
            // about 1 in of drag; one drag is capped at 1.8 in.
            float move = VMath.clamp((target - panel.scrollDist) / (1 + 1 / 4.25f), 1.8f, -1.8f);
            dragInches(at[0], -move / 2, at[0], move / 2);
            host.seconds(SETTLE);
        }
        fail("could not reach button " + index + " of " + label);
    }

    private void openBar() {
        dragInches(w() / 2 - 0.05f, -0.9f, w() / 2 - 0.65f, -0.9f);
        host.seconds(SETTLE);
    }

    private void tapPause() {
        host.tapInches((float[]) field(game, "pauseButtonLoc"));
        assertTrue(game.inGamePause);
    }

    /**
     * Where a world point is drawn, in inches, by the renderer's world matrix.
     */
    private float[] world(float x, float y) {
        float[] ndc = new float[4];
        Matrix.multiplyMV(ndc, 0, host.view.renderer.getWorldMatrix(), 0, new float[]{x, y, 0f, 1f}, 0);
        // Device coordinates run from -1 to 1 across the screen, so half the screen size in inches
        // turns them into inches from the centre.
        return new float[]{ndc[0] * w() / 2, ndc[1] * h() / 2};
    }

    private float[] drawnPixel(float x, float y) {
        return GameHost.pixel(world(x, y));
    }

    private void tapWorld(float x, float y) {
        host.tapInches(world(x, y));
    }

    private void touchInches(int action, float[] inches) {
        float[] p = GameHost.pixel(inches);
        host.touch(action, p[0], p[1]);
    }

    private void dragInches(float x1, float y1, float x2, float y2) {
        float[] a = GameHost.pixel(new float[]{x1, y1});
        float[] b = GameHost.pixel(new float[]{x2, y2});
        host.drag(a[0], a[1], b[0], b[1], 4);
    }

    /**
     * Finger 1 holds a button; finger 2 goes down at the first point and moves through the rest.
     */
    private void holdAndMove(float[] button, float[]... path) {
        float[][] one = new float[path.length][];
        for (int i = 0; i < path.length; i++)
            one[i] = button;
        host.twoFingers(GameHost.pixels(one), GameHost.pixels(path));
    }

    /**
     * Two fingers, from the pixel distance d1 to d2 (in inches), across the screen's centre.
     */
    private void pinch(float d1, float d2) {
        // The fingers sit symmetric about the centre, so their distance goes from d1 to d2 inches.
        host.twoFingers(GameHost.pixels(new float[][]{{-d1 / 2, 0f}, {-d2 / 2, 0f}}),
                GameHost.pixels(new float[][]{{d1 / 2, 0f}, {d2 / 2, 0f}}));
    }

    private Unit unitOfType(UnitType type) {
        for (UnitIterator it = level.unitsIterator(); it.hasNext(); ) {
            Unit unit = it.next();
            if (unit.getType() == type)
                return unit;
        }
        throw new AssertionError("no " + type);
    }

    private static boolean isOn(Terrain terrain) {
        return (boolean) field(terrain, "on");
    }

    private static Object field(Object owner, String name) {
        // Walks up the class chain, since getDeclaredField only sees a class's own fields.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                // Lets the test read private fields.
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }
}
