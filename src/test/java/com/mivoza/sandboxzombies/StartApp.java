package com.mivoza.sandboxzombies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric and plays the given input (README: "Start the app"). Not part
 * of the test run. The property "input" holds commands separated by ';': "wait SECONDS",
 * "tap X Y" and "drag X1 Y1 X2 Y2", in screen pixels.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        GameHost host = new GameHost();
        System.out.println("Screen: " + MainActivity.screenWidthPixels + " x " + MainActivity.screenHeightPixels
                + " px, " + MainActivity.screenWidthInches + " x " + MainActivity.screenHeightInches + " in");
        host.seconds(1);
        for (String command : System.getProperty("input", "").split(";")) {
            String[] w = command.trim().split("\\s+");
            System.out.println("> " + command.trim() + "   (on " + host.screen().getClass().getSimpleName() + ")");
            switch (w[0]) {
                case "wait":
                    host.seconds(Float.parseFloat(w[1]));
                    break;
                case "tap":
                    host.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                    break;
                case "drag":
                    host.drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4]), 10);
                    break;
            }
        }
        host.seconds(1);
        System.out.println("Now on " + host.screen().getClass().getSimpleName());
    }
}
