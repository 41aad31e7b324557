package com.mivoza.sandboxzombies;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Plays the Android host's part for the game under Robolectric, where GLSurfaceView's own GL
 * thread never reaches the renderer: it starts MainActivity, calls the renderer's surface and
 * frame callbacks itself, one frame per 16 ms of the clock, and sends touches to the ZView as
 * MotionEvents at pixel positions.
 */
public class GameHost {

    public static final long FRAME_MILLIS = 16;

    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final ZView view;
    private long downTime;

    public GameHost() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        view = (ZView) ((RelativeLayout) activity.findViewById(R.id.gamelayout)).getChildAt(0);
        view.renderer.onSurfaceCreated(null, null);
        view.renderer.onSurfaceChanged(null, MainActivity.screenWidthPixels, MainActivity.screenHeightPixels);
    }

    public Screen screen() {
        return view.renderer.getScreen();
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MILLIS));
            view.renderer.onDrawFrame(null);
        }
    }

    public void seconds(float seconds) {
        frames((int) Math.ceil(seconds * 1000 / FRAME_MILLIS));
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(1);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(1);
    }

    /**
     * One finger from (x1, y1) to (x2, y2) in the given number of moves, a frame apart.
     */
    public void drag(float x1, float y1, float x2, float y2, int moves) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        frames(1);
        for (int i = 1; i <= moves; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / moves, y1 + (y2 - y1) * i / moves);
            frames(1);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        frames(1);
    }

    /**
     * The pixel under a point given in inches from the screen's centre, y up.
     */
    public static float[] pixel(float[] inches) {
        return new float[]{
                (inches[0] / MainActivity.screenWidthInches + 0.5f) * MainActivity.screenWidthPixels,
                (0.5f - inches[1] / MainActivity.screenHeightInches) * MainActivity.screenHeightPixels};
    }

    public void tapInches(float[] inches) {
        float[] p = pixel(inches);
        tap(p[0], p[1]);
    }

    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
