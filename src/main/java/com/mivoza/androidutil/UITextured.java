package com.mivoza.androidutil;

import com.mivoza.sandboxzombies.ZRenderer;

/**
 * A sprite on the screen rather than in the world: size and position are in inches, the
 * position measured from the screen's centre with y up.
 */
public class UITextured extends Textured {

    public UITextured(float[] srcRect, float[] sizeInInches) {
        super(srcRect, sizeInInches);
    }

    public UITextured(int texture, float[] srcRect, float[] sizeInInches) {
        super(texture, srcRect, sizeInInches);
    }

    @Override
    protected float[] viewProjection(ZRenderer renderer) {
        // The UI matrix, so size and position are read as inches rather than world units.
        return renderer.getUIMatrix();
    }

    public void setPosInches(float[] pos) {
        setPos(pos);
    }

    /**
     * Repeats the sprite edge to edge, right and up from its position.
     */
    public void renderTiled(ZRenderer renderer, int columns, int rows) {
        // The step equals the size, so tiles touch with no gap: 3 columns of width 0.5 span 1.5
        // inches.
        renderTiled(renderer, columns, rows, size[0], size[1]);
    }

    public float height() {
        return size[1];
    }

    /**
     * The full {width, height} in inches.
     */
    public float[] getScale() {
        // The live size array. Writing to it resizes the sprite.
        return size;
    }
}
