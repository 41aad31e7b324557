/*
 * Stand-in for an outside lifecycle SDK that MainActivity reports to. The SDK can't be had here;
 * this only logs the three calls the activity makes.
 */
package com.google.littleDog;

import android.app.Activity;
import android.util.Log;

public final class LittleDog {

    private static final String TAG = "LittleDog";

    private LittleDog() {
    }

    public static void onCreate(Activity activity) {
        Log.i(TAG, "onCreate " + activity.getLocalClassName());
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity.getLocalClassName());
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity.getLocalClassName());
    }
}
