package com.mivoza.sandboxzombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivoza.sandboxzombies.ui.MenuButton;
import com.mivoza.sandboxzombies.ui.MenuPanel;
import com.mivoza.sandboxzombies.ui.SelectionPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * The tutorial job (JOBS.md A3): from the menu's TUTORIAL text, a player who does each of the
 * Tutorial's steps with touches on the ZView reaches the end with every control enabled, and a
 * step that has not been done does not advance.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialJobTest {

    private GameHost host;
    /** Screen size in inches, known once MainActivity has started. */
    private float W, H;
    private GameScreen game;
    private Level level;
    private SelectionPanel bar;

    /** A3: every step done through the input path ends on the last step with everything enabled. */
    @Test
    public void playerWhoDoesEachStepUnlocksEverything() {
        startTutorial();
        // The steps must run in this order, since each step moves on only after its own action.
        drag(new float[]{-0.2f, 0}, new float[]{-0.8f, 0});                       // look around
        pinch();                                                                   // zoom
        openBar();                                                                 // open the menu
        tapButton(bar.unitsPanel, bar.survivorButton, 1);                          // survivor
        tap(ground(2, 8));
        tap(ground(3, 8));
        tap(ground(4, 8));
        tapButton(bar.unitsPanel, bar.zombieButton, 1);                            // one zombie
        tap(ground(2, 5));
        openBar();
        // buttonY reads scrollDist when the tap is made, so after the 2.5 s wait the tap follows
        // wherever the scroll has settled.
        drag(new float[]{W / 2 - 0.6f, -0.8f}, new float[]{W / 2 - 0.6f, 0.8f});   // scroll up to the red gang
        host.seconds(2.5f);
        tapButton(bar.unitsPanel, bar.redGangButton, 1);
        tap(ground(4, 5));
        tapButton(bar.mainPanel, bar.terrainButton, 0);                            // terrain, then a crate
        tap(ground(10, 2));
        // Finger one holds the terrain-drag button in the bottom-left corner while finger two
        // draws across the cells.
        float[] drag = {-W / 2 + 0.25f, -H / 2 + 0.7f};                            // draw two crates
        twoFingers(new float[][]{drag, drag, drag}, new float[][]{ground(6, 2), ground(7, 2), ground(8, 2)});
        openBar();
        drag(new float[]{W / 2 - 0.6f, 0.8f}, new float[]{W / 2 - 0.6f, -0.8f});   // scroll down to the turret
        host.seconds(2.5f);
        tapButton(bar.terrainPanel, bar.turretButton, 1);
        tap(ground(10, 4));
        // The remove and mop buttons sit in the bottom-left corner, 0.45 in apart.
        float[] remove = {-W / 2 + 0.25f, -H / 2 + 0.25f}, mop = {-W / 2 + 0.7f, -H / 2 + 0.25f};
        twoFingers(new float[][]{remove, remove, remove, remove, remove},          // remove all terrain
                new float[][]{ground(5, 2), ground(7, 2), ground(8, 2), ground(10, 2), ground(10, 4)});
        twoFingers(line(mop, mop, 70), line(ground(3, 3), ground(9, 7), 70));     // mop
        // Holding the root column's units button for 0.8 s brings up the info bar, the last action
        // taught.
        hold(new float[]{W / 2 - 0.1f, buttonY(bar.mainPanel, bar.unitsButton)}, 0.8f); // info bar

        // The last step has index steps() - 1.
        assertEquals(steps() - 1, current());
        assertTrue(level.sidebarEnabled && level.placementEnabled && level.removalButtonEnabled
                && level.mopButtonEnabled && level.terrainDragEnabled);
        for (MenuPanel panel : panels())
            for (MenuButton button : buttons(panel))
                assertFalse(panel.label + " " + button.getTitle(), button.locked);
    }

    /**
     * A3 rule: a step waits, whatever the time or other input, until its own action is done; a
     * pinch before the zoom step does not count for it; untaught controls stay off.
     */
    @Test
    public void stepNotDoneDoesNotAdvance() {
        startTutorial();
        // Time, a pinch and a tap on the ground, all before the look-around drag, must leave the
        // tutorial at step 0 with no unit placed.
        host.seconds(5);
        pinch();
        tap(ground(4, 6));
        assertEquals(0, current());
        assertEquals(0, level.getUnitCount());
        assertFalse(level.sidebarEnabled || level.placementEnabled || level.removalButtonEnabled
                || level.mopButtonEnabled || level.terrainDragEnabled);
        for (MenuPanel panel : panels())
            for (MenuButton button : buttons(panel))
                assertTrue(panel.label + " " + button.getTitle(), button.locked);

        drag(new float[]{-0.2f, 0}, new float[]{-0.8f, 0});
        host.seconds(3);
        assertEquals(1, current());
        pinch();
        // Now the pinch counts for the zoom step, and opening the bar reaches step 3.
        openBar();
        assertEquals(3, current());
        // Tapping terrain at step 3 is ignored: spawnType stays UNIT and placing stays off.
        tapButton(bar.mainPanel, bar.terrainButton, 0);
        host.seconds(3);
        assertEquals(3, current());
        assertEquals(SpawnType.UNIT, game.spawnType);
        assertFalse(level.placementEnabled);
    }

    private void startTutorial() {
        host = new GameHost();
        host.seconds(0.6f);
        W = MainActivity.screenWidthInches;
        H = MainActivity.screenHeightInches;
        host.tapInches((float[]) field(host.screen(), MenuScreen.class, "tutorialButtonPos"));
        host.seconds(1.2f);
        game = (GameScreen) host.screen();
        level = (Level) field(game, GameScreen.class, "level");
        bar = (SelectionPanel) field(game, GameScreen.class, "selectionPanel");
    }

    /** The centre of a level cell, in inches on the screen, through the current pan and zoom. */
    private float[] ground(int cellX, int cellY) {
        float[] pan = game.getPan();
        // 42 per cell, measured from the cell's centre. Cell 2 at zero pan gives (2 + 0.5) × 42 =
        // 105, times zoom.
        return new float[]{game.zoom * ((cellX + 0.5f) * 42 + pan[0]), game.zoom * ((cellY + 0.5f) * 42 + pan[1])};
    }

    /** A button's y in its side-bar column, from MenuPanel's layout: 0.384 in apart about scrollDist. */
    private float buttonY(MenuPanel panel, MenuButton button) {
        MenuButton[] buttons = buttons(panel);
        // Buttons are centred on scrollDist. With 5 buttons, index 0 sits at (0 − 2) × 0.384 =
        // −0.768 from it.
        return (Arrays.asList(buttons).indexOf(button) - (buttons.length - 1) / 2f) * 0.384f + panel.scrollDist;
    }

    private void tapButton(MenuPanel panel, MenuButton button, int column) {
        // Column 0 is at W/2 − 0.15, and each further column is 0.4 in to the left.
        tap(new float[]{W / 2 - 0.4f * column - 0.15f, buttonY(panel, button)});
    }

    /** Swipes left from the right edge, above the root column's buttons. */
    private void openBar() {
        drag(new float[]{W / 2 - 0.05f, 0.95f}, new float[]{W / 2 - 0.9f, 0.95f});
    }

    private void pinch() {
        // The fingers go from 0.6 in apart to 0.5 in apart over 5 moves, a pinch inward.
        twoFingers(line(new float[]{-0.9f, 0}, new float[]{-0.85f, 0}, 5), line(new float[]{-0.3f, 0}, new float[]{-0.35f, 0}, 5));
    }

    private void tap(float[] inches) {
        // Each input is followed by 0.6 s so the screen handles it before the next one.
        host.tapInches(inches);
        host.seconds(0.6f);
    }

    private void drag(float[] from, float[] to) {
        float[] a = GameHost.pixel(from), b = GameHost.pixel(to);
        host.drag(a[0], a[1], b[0], b[1], 10);
        host.seconds(0.6f);
    }

    private void hold(float[] inches, float seconds) {
        float[] p = GameHost.pixel(inches);
        host.hold(p[0], p[1], seconds);
        host.seconds(0.6f);
    }

    /** Two fingers down at the paths' starts, moved along them a frame apart, then lifted. */
    private void twoFingers(float[][] first, float[][] second) {
        host.twoFingers(GameHost.pixels(first), GameHost.pixels(second));
        host.seconds(0.6f);
    }

    private static float[][] line(float[] from, float[] to, int moves) {
        // moves + 1 points, including both ends.
        float[][] points = new float[moves + 1][];
        for (int i = 0; i <= moves; i++)
            points[i] = new float[]{from[0] + (to[0] - from[0]) * i / moves, from[1] + (to[1] - from[1]) * i / moves};
        return points;
    }

    /** The columns the tutorial locks: root, units, terrain, and the survivor's and turret's. */
    private MenuPanel[] panels() {
        // The survivor and turret buttons each open two sub-panels.
        MenuPanel[] s = bar.survivorButton.subPanels, t = bar.turretButton.subPanels;
        return new MenuPanel[]{bar.mainPanel, bar.unitsPanel, bar.terrainPanel, s[0], s[1], t[0], t[1]};
    }

    private static MenuButton[] buttons(MenuPanel panel) {
        return (MenuButton[]) field(panel, MenuPanel.class, "buttons");
    }

    private int current() {
        return (int) field(level.tutorial, Tutorial.class, "current");
    }

    private int steps() {
        return ((Object[]) field(level.tutorial, Tutorial.class, "steps")).length;
    }

    /**
     * getDeclaredField looks only in the given class, so the caller names the class that declares
     * the field. A failure becomes an AssertionError and fails the test.
     */
    private static Object field(Object owner, Class<?> type, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
