/*
 * Contract for a game screen: per-frame render and simulate, touch input in world-position arrays,
 * lifecycle hooks that take a Context, and a back-press handler that returns a boolean.
 */
package com.mivoza.sandboxzombies;

import android.content.Context;

/**
 * All the method calls that this object adheres to
 */
public abstract class Screen {
    
    abstract void render(ZRenderer renderer);
    
    abstract void simulate(float dt);
    
    abstract void touchDown(float[] pos);
    
    abstract void touchUp(float[] pos);
    
    abstract void touchDragOnePointer(float[] oldPos, float[] newPos);
    
    abstract void touchDragTwoPointers(float[] oldPos1, float[] newPos1, float[] oldPos2, float[] newPos2);
    
    abstract void pointerUp();
    
    public abstract void onPause(Context context);
    
    public abstract void onResume(Context context);
    
    public abstract void onSwapFrom(Context context);
    
    public abstract void onSwapTo(Context context);
    
    public abstract boolean onBackPressed();
}
