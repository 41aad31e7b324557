package com.mivoza.sandboxzombies;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.mivoza.androidutil.EraseTextured;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the Android host's part for the game under Robolectric, where GLSurfaceView's own GL
 * thread never reaches the renderer: it starts MainActivity, calls the renderer's surface and
 * frame callbacks itself, one frame per 16 ms of the clock, sends touches to the ZView as
 * MotionEvents at pixel positions, and the Back key to the activity.
 */
public class GameHost {

    /**
     * 16 ms a frame is about 60 frames a second; seconds() rounds up, so 0.5 s is ceil(500 / 16) =
     * 32 frames.
     */
    public static final long FRAME_MILLIS = 16;

    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final ZView view;
    private long downTime;

    public GameHost() {
        // setup() takes the activity through create, start and resume, so the menu screen exists
        // before the first frame.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The ZView must be the game layout's first child, or this cast fails.
        view = (ZView) ((RelativeLayout) activity.findViewById(R.id.gamelayout)).getChildAt(0);
        // The GL arguments are null, so these tests run only while the renderer never touches its
        // GL10 or EGLConfig.
        view.renderer.onSurfaceCreated(null, null);
        view.renderer.onSurfaceChanged(null, MainActivity.screenWidthPixels, MainActivity.screenHeightPixels);
    }

    public Screen screen() {
        return view.renderer.getScreen();
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            // The main looper idles first, so posted work runs and the clock has moved 16 ms
            // before the frame reads the time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MILLIS));
            view.renderer.onDrawFrame(null);
        }
    }

    public void seconds(float seconds) {
        frames((int) Math.ceil(seconds * 1000 / FRAME_MILLIS));
    }

    public void tap(float x, float y) {
        // A frame after each event, so the screen sees down and up on separate frames.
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
            // Move i lands i / moves of the way, so the last move is exactly at (x2, y2); with
            // moves 0 the loop is skipped and only down and up are sent.
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / moves, y1 + (y2 - y1) * i / moves);
            frames(1);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        frames(1);
    }

    /**
     * One finger down at (x, y), kept there for the given time, then lifted.
     */
    public void hold(float x, float y, float seconds) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // No move events while held; only the clock advances between down and up.
        seconds(seconds);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(1);
    }

    /**
     * Two fingers down at the pixel paths' starts (finger 1 first), moved along them a frame
     * apart, then finger 2 lifted and finger 1.
     */
    public void twoFingers(float[][] one, float[][] two) {
        long down = SystemClock.uptimeMillis();
        // Both paths need the same length and at least one point, or indexing throws.
        int last = one.length - 1;
        // Pointer index 1 in the action's index bits marks finger 2 as the one going down or up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        send(down, MotionEvent.ACTION_DOWN, one[0]);
        frames(1);
        send(down, MotionEvent.ACTION_POINTER_DOWN | second, one[0], two[0]);
        frames(1);
        for (int i = 1; i <= last; i++) {
            send(down, MotionEvent.ACTION_MOVE, one[i], two[i]);
            frames(1);
        }
        send(down, MotionEvent.ACTION_POINTER_UP | second, one[last], two[last]);
        frames(1);
        send(down, MotionEvent.ACTION_UP, one[last]);
        frames(1);
    }

    /**
     * The Back key, pressed and released, as the activity receives it from the window; then a
     * frame.
     */
    public void back() {
        // The events go through dispatchKeyEvent rather than onBackPressed, so the activity's own
        // key handling runs.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(1);
    }

    /**
     * The pixel under a point given in inches from the screen's centre, y up.
     */
    public static float[] pixel(float[] inches) {
        // For example, with a 4 in, 800 px tall screen, y = 1 in gives (0.5 - 0.25) * 800 = 200 px
        // from the top.
        return new float[]{
                (inches[0] / MainActivity.screenWidthInches + 0.5f) * MainActivity.screenWidthPixels,
                (0.5f - inches[1] / MainActivity.screenHeightInches) * MainActivity.screenHeightPixels};
    }

    /**
     * The pixels under a path of points in inches.
     */
    public static float[][] pixels(float[][] inches) {
        float[][] pixels = new float[inches.length][];
        for (int i = 0; i < inches.length; i++)
            pixels[i] = pixel(inches[i]);
        return pixels;
    }

    public void tapInches(float[] inches) {
        float[] p = pixel(inches);
        tap(p[0], p[1]);
    }

    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // MOVE and UP reuse the last DOWN's time; sending either with no earlier DOWN gives a down
        // time of 0.
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled right after dispatch, so the view must not keep it.
        event.recycle();
    }

    /**
     * One MotionEvent to the ZView with a finger at each given pixel, pointer id = its index.
     */
    public void send(long downTime, int action, float[]... pixels) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pixels.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Ids match indices, so finger 1 keeps id 0 in every event and finger 2 keeps id 1.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = pixels[i][0];
            coords[i].y = pixels[i][1];
        }
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, pixels.length,
                properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * The level's decal eraser, noting each circle it is drawn as: {x, y, diameter}.
     */
    public static class EraseRecorder extends EraseTextured {
        public final List<float[]> erased = new ArrayList<>();
        private float[] pos = new float[2];
        private float size;

        public EraseRecorder(Level level) {
            super(Atlas.LARGE_CIRCLE_RECT, new float[]{84f, 84f}, level);
        }

        @Override
        public void setPos(float[] pos) {
            super.setPos(pos);
            // The array is cloned, so a caller that reuses its array cannot change what was
            // recorded.
            this.pos = pos.clone();
        }

        @Override
        public void setScale(float[] size) {
            super.setScale(size);
            // Only the x scale is kept as the diameter.
            this.size = size[0];
        }

        @Override
        public void render(ZRenderer renderer) {
            erased.add(new float[]{pos[0], pos[1], size});
            super.render(renderer);
        }
    }
}
