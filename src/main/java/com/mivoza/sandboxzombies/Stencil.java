package com.mivoza.sandboxzombies;

import com.mivoza.androidutil.ColoredTextured;

/**
 * The shape of a splat, from which tinted decals are made.
 */
public class Stencil {

    private final float[] srcRect;
    private final float[] size;

    public Stencil(float[] srcRect, float[] size) {
        this.srcRect = srcRect;
        this.size = size;
    }

    /**
     * A decal of this shape at pos, turned by rot and tinted rgba. The decal copies pos and rgba.
     */
    public DecalTextured createDecal(float[] pos, float rot, float[] rgba, Level level) {
        // A new image for every decal, so each keeps its own position, rotation and colour.
        ColoredTextured img = new ColoredTextured(srcRect, size);
        img.setPos(pos);
        img.setRot(rot);
        img.setColor(rgba);
        return new DecalTextured(img, level);
    }
}
