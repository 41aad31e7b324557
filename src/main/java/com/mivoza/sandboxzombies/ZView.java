package com.mivoza.sandboxzombies;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

/**
 * The game's GL view: an OpenGL ES 2 surface drawn by a ZRenderer. Touches become the Screen
 * touch calls, in raw pixels, which the renderer runs on the GL thread at its next frame. Drags
 * pass the older point first.
 */
public class ZView extends GLSurfaceView {

    private final MainActivity activity;
    final ZRenderer renderer;
    // The last position of the first two pointers, by pointer index.
    private final float[][] last = new float[2][];

    public ZView(MainActivity activity) {
        super(activity);
        this.activity = activity;
        // GLSurfaceView requires this before setRenderer.
        setEGLContextClientVersion(2);
        // The level's decal buffer and Line's texture are made once, so the context must outlive a pause.
        setPreserveEGLContextOnPause(true);
        renderer = new ZRenderer(activity);
        setRenderer(renderer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Copied out now: the lambda runs later on the GL thread, after Android has reused
                // the event.
                final float[] pos = point(event, 0);
                last[0] = pos;
                renderer.queueInput(() -> renderer.getScreen().touchDown(pos));
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                // The new pointer may take any index, so both tracked points are read again.
                for (int i = 0; i < 2; i++)
                    last[i] = point(event, i);
                break;
            case MotionEvent.ACTION_MOVE: {
                // Each drag is measured from the previously recorded point, so it covers only the
                // movement since the last event.
                final float[] old0 = last[0], new0 = point(event, 0);
                last[0] = new0;
                // With three or more fingers only the first two are passed on.
                if (event.getPointerCount() == 1) {
                    renderer.queueInput(() -> renderer.getScreen().touchDragOnePointer(old0, new0));
                } else {
                    final float[] old1 = last[1], new1 = point(event, 1);
                    last[1] = new1;
                    renderer.queueInput(() -> renderer.getScreen().touchDragTwoPointers(old0, new0, old1, new1));
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // The pointers that stay down move up into the first two places.
                int up = event.getActionIndex();
                // Fills at most two places; with one pointer left, last[1] keeps a stale point
                // until the next pointer goes down.
                for (int i = 0, slot = 0; i < event.getPointerCount() && slot < 2; i++)
                    if (i != up)
                        last[slot++] = point(event, i);
                renderer.queueInput(() -> renderer.getScreen().pointerUp());
                break;
            }
            case MotionEvent.ACTION_UP: {
                final float[] pos = point(event, 0);
                renderer.queueInput(() -> renderer.getScreen().touchUp(pos));
                break;
            }
        }
        // Consumes every touch so the rest of the gesture keeps arriving.
        return true;
    }

    private static float[] point(MotionEvent event, int index) {
        return new float[]{event.getX(index), event.getY(index)};
    }

    @Override
    public void onPause() {
        super.onPause();
        if (renderer.getScreen() != null)
            renderer.getScreen().onPause(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (renderer.getScreen() != null)
            renderer.getScreen().onResume(activity);
    }

    /**
     * True when the screen leaves the press to the activity.
     */
    public boolean onBackPressed() {
        // Before any screen exists, true leaves the press to the activity.
        return renderer.getScreen() == null || renderer.getScreen().onBackPressed();
    }
}
