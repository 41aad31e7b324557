package com.mivoza.sandboxzombies;

import static com.mivoza.sandboxzombies.GameScreenTest.field;

import com.mivoza.sandboxzombies.terrain.EdgeCrate;
import com.mivoza.sandboxzombies.terrain.Terrain;
import com.mivoza.sandboxzombies.terrain.TerrainType;
import com.mivoza.sandboxzombies.ui.MenuButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Starts the app under Robolectric and plays the given input (README: "Start the app"). Not part
 * of the test run. The property "input" holds commands separated by ';': "wait SECONDS",
 * "tap X Y", "drag X1 Y1 X2 Y2", "back", "hold X Y SECONDS" and "two X1 Y1 X2 Y2 X3 Y3 X4 Y4"
 * (finger 1 from X1 Y1 to X2 Y2 while finger 2 goes from X3 Y3 to X4 Y4), in screen pixels.
 * After each command it prints what the screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() {
        // Sends Android log output to the console along with the printed state.
        ShadowLog.stream = System.out;
        GameHost host = new GameHost();
        System.out.println("Screen: " + MainActivity.screenWidthPixels + " x " + MainActivity.screenHeightPixels
                + " px, " + MainActivity.screenWidthInches + " x " + MainActivity.screenHeightInches + " in");
        host.seconds(1);
        // An empty or missing property gives one empty command. It matches no case, so the state
        // is just printed once.
        for (String command : System.getProperty("input", "").split(";")) {
            String[] w = command.trim().split("\\s+");
            // Every word after the first must parse as a float, or parseFloat throws. Too few
            // numbers for a command throws when n is read.
            float[] n = new float[w.length - 1];
            for (int i = 1; i < w.length; i++)
                n[i - 1] = Float.parseFloat(w[i]);
            System.out.println("> " + command.trim() + "   (on " + host.screen().getClass().getSimpleName() + ")");
            // The decal buffer can't be read here, so the mop's erasing is counted as it is drawn.
            if (host.screen() instanceof GameScreen) {
                Level level = (Level) field(host.screen(), "level");
                // Set up once per level, so a level entered later gets its own recorder.
                if (!(level.eraseCircle instanceof GameHost.EraseRecorder))
                    level.eraseCircle = new GameHost.EraseRecorder(level);
            }
            // An unknown command does nothing, but the state is still printed.
            switch (w[0]) {
                case "wait":
                    host.seconds(n[0]);
                    break;
                case "tap":
                    host.tap(n[0], n[1]);
                    break;
                case "drag":
                    host.drag(n[0], n[1], n[2], n[3], 10);
                    break;
                case "back":
                    host.back();
                    break;
                case "hold":
                    host.hold(n[0], n[1], n[2]);
                    break;
                case "two":
                    host.twoFingers(path(n[0], n[1], n[2], n[3]), path(n[4], n[5], n[6], n[7]));
                    break;
            }
            System.out.println("  " + state(host.screen()) + (host.activity.isFinishing() ? ", app closed" : ""));
        }
        host.seconds(1);
        System.out.println("Now on " + host.screen().getClass().getSimpleName());
    }

    /**
     * A finger's path: down at (x1, y1), a first move there (so a held remove, mop or terrain-drag
     * button acts at the start too), then ten moves to (x2, y2).
     */
    private static float[][] path(float x1, float y1, float x2, float y2) {
        // Twelve points: the down point, then i = 0 to 10. Points 0 and 1 are the same spot.
        float[][] points = new float[12][];
        points[0] = new float[]{x1, y1};
        for (int i = 0; i <= 10; i++)
            points[i + 1] = new float[]{x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10};
        return points;
    }

    /**
     * The menu's page; or the level's size, the unit counter as drawn (two digits each), units
     * and terrain (without the border ring) by type, pause, zoom, what is picked, and the info
     * bar's item when it is shown, and the spots mopped since the last command.
     */
    private static String state(Screen screen) {
        if (screen instanceof MenuScreen)
            return "menu: " + field(screen, "menuState");
        GameScreen game = (GameScreen) screen;
        Level level = (Level) field(game, "level");
        Map<UnitType, Integer> units = new TreeMap<>();
        for (UnitIterator it = level.unitsIterator(); it.hasNext(); )
            units.merge(it.next().getType(), 1, Integer::sum);
        Map<TerrainType, Integer> terrain = new TreeMap<>();
        for (int x = 0; x < level.width; x++)
            for (int y = 0; y < level.height; y++) {
                Terrain t = level.getTerrain(x, y);
                if (t != null && !(t instanceof EdgeCrate))
                    terrain.merge(t.terrainType, 1, Integer::sum);
            }
        // The counter shows two digits, each capped at 9. For example, 123 units show as "93" and
        // a cap of 40 shows as "40".
        int count = level.getUnitCount(), cap = level.maxUnits;
        StringBuilder picked = new StringBuilder(game.spawnType.toString());
        // Every public field of SpawnData is printed by name, read through reflection.
        for (Field f : SpawnData.class.getFields())
            picked.append(' ').append(f.getName()).append('=').append(field(game.spawnData, f.getName()));
        Object bar = field(game, "activeBar");
        String erased = "";
        if (level.eraseCircle instanceof GameHost.EraseRecorder) {
            List<float[]> mopped = ((GameHost.EraseRecorder) level.eraseCircle).erased;
            if (!mopped.isEmpty()) erased = ", mopped " + mopped.size() + " spots";
            // Cleared here so the next state shows only the spots mopped since this command.
            mopped.clear();
        }
        return "level " + level.width + " x " + level.height
                + ", units " + Math.min(9, count / 10) + Math.min(9, count % 10) + "/" + Math.min(9, cap / 10)
                + Math.min(9, cap % 10) + " " + units + ", terrain " + terrain
                + (game.inGamePause ? ", paused" : ", running") + ", zoom " + game.zoom + erased + ", picked " + picked
                + (bar == field(game, "infobar") ? ", info bar: " + ((MenuButton) field(bar, "targetButton")).getTitle() : "");
    }
}
