package com.mivoza.androidutil;

import com.mivoza.sandboxzombies.ZRenderer;

/**
 * Anything that draws itself with the renderer's current shaders and matrices.
 */
public interface Renderable {
    /**
     * Issues GL calls, so it must run on the GL thread.
     */
    void render(ZRenderer renderer);
}
