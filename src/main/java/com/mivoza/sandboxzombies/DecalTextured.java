package com.mivoza.sandboxzombies;

import com.mivoza.androidutil.ColoredTextured;

/**
 * A mark left on the floor: a copy of an image, frozen where it lay, that the level draws once
 * into its decal buffer through the level's decal matrix.
 */
public class DecalTextured extends ColoredTextured {

    private final Level level;

    public DecalTextured(ColoredTextured img, Level level) {
        super(img);
        this.level = level;
    }

    /**
     * Ignores the renderer's view, so the decal is placed by the level's decal matrix whatever the
     * camera shows.
     */
    @Override
    protected float[] viewProjection(ZRenderer renderer) {
        return level.decalMatrix;
    }
}
