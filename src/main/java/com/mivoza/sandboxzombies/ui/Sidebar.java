/*
 * Base type for panels that slide in from the right screen edge. `dist` is how far the panel is
 * open, limited by `VMath.clamp` to between 0 and `maxDist()`. `pan` moves `dist` and builds
 * momentum while grabbed. Once released, `simulate` snaps the panel fully open or shut depending
 * on the momentum, decays the momentum and then calls `onSimulate`. The final public methods
 * forward input to the subclass hooks.
 */
package com.mivoza.sandboxzombies.ui;

import android.content.SharedPreferences;

import com.mivoza.androidutil.VMath;
import com.mivoza.sandboxzombies.MainActivity;
import com.mivoza.sandboxzombies.ZRenderer;

public abstract class Sidebar {
    private static final float MOMENTUM_DEGRADATION_RATE = 1.5f;
    private static final float SNAP_SPEED = 4f;

    public float dist;
    protected float momentum;
    private boolean grabbed = false;

    public void releaseGrab() {
        grabbed = false;
    }

    public final void pressDown(float[] pos){onPressDown(pos);}

    public void dissmissHold() {

    }

    public final void release(float[] pos){onRelease(pos);}
    protected abstract void onRelease(float[] pos);

    public final void pan(float distInches) {
        changeDist(distInches);
        momentum += distInches;
        grabbed = true;
        // The first pan turns off the arrow hint and saves that choice with `apply`.
        if(MainActivity.showArrows){
            MainActivity.showArrows = false;
            SharedPreferences.Editor edit = MainActivity.sharedPreferences.edit();
            edit.putBoolean(MainActivity.SHOW_ARROWS_KEY, false);
            edit.apply();
        }
        onPan(distInches);
    }

    protected abstract void onPressDown(float[] pos);
    protected abstract void onPan(float distInches);

    public abstract boolean isScrolling();

    public boolean isGrabbed() {return grabbed;}

    public final void scroll(float yScrollInches, float xLoc) {onScroll(yScrollInches, xLoc);}

    protected abstract void onScroll(float yScrollInches, float xLoc);

    public final void simulate(float dt) {
        if (!grabbed && dist != 0) {
            // Projects where the momentum is heading. With `dist` = 0.5 and `momentum` = -0.2, 0.5
            // - 1 < 0, so the panel closes at 4 inch/s; with `momentum` = -0.05 the sum is 0.25,
            // so it opens.
            if (dist + momentum * 5 < 0)
                changeDist(-dt * SNAP_SPEED);
            else if (dist < maxDist())
                changeDist(dt * SNAP_SPEED);
        }if(momentum!=0) {
            // Exponential decay at 1.5 per second, snapped to exactly 0 below 0.0001 so the branch
            // stops running.
            momentum -= momentum*(dt * MOMENTUM_DEGRADATION_RATE);
            if (Math.abs(momentum) < 0.0001f) momentum = 0;
        }
        onSimulate(dt);
    }

    private void changeDist(float displacement) {
        dist += displacement;
        dist = VMath.clamp(dist, maxDist(), 0);
    }

    protected abstract float maxDist();

    protected abstract void onSimulate(float dt);

    public abstract void render(ZRenderer renderer);

    public void onShow() {
        // Starts at 0.1 rather than 0, because snapping only runs when `dist` != 0 and `Infobar`
        // hides at 0. Momentum equal to `maxDist()` makes the projection positive, so the panel
        // slides open.
        this.dist = 0.1f;
        this.momentum = maxDist();
        this.grabbed = false;
    }
}
