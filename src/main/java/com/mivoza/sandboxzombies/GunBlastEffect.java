/*
 * A line effect that lasts for one render. The first render draws it and marks it seen, after
 * which it reports itself disabled.
 */
package com.mivoza.sandboxzombies;

import com.mivoza.androidutil.Line;

/**
 * Renders a given gun effect
 */
public class GunBlastEffect implements VisualEffect {
    private boolean seen = false;
    Line line;

    public GunBlastEffect(float width, float[] start, float[] end, float[] color) {
        line = new Line(width, start, end, color);
    }

    @Override
    public void simulate(float dt) {
        //doesn't move
    }

    @Override
    public boolean isDisabled() {
        return seen;
    }

    @Override
    public void render(ZRenderer renderer) {
        line.render(renderer);
        // Setting this after drawing guarantees the line is drawn exactly once.
        seen = true;
    }

}
