package com.mivoza.androidutil;

import android.opengl.GLES20;

import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.ZRenderer;

/**
 * A sprite that clears what lies under its opaque pixels instead of drawing: drawn into the
 * level's decal buffer, through the level's decal matrix, it wipes decals away.
 */
public class EraseTextured extends Textured {

    private final Level level;

    public EraseTextured(float[] srcRect, float[] size, Level level) {
        super(srcRect, size);
        this.level = level;
    }

    @Override
    protected float[] viewProjection(ZRenderer renderer) {
        // Uses decal-buffer coordinates instead of the world matrix, so the erasure lines up with
        // the decals.
        return level.decalMatrix;
    }

    @Override
    public void render(ZRenderer renderer) {
        // Each destination pixel keeps only the share the source's alpha leaves.
        GLES20.glBlendFunc(GLES20.GL_ZERO, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        super.render(renderer);
        // Puts back ordinary alpha blending so that later draws do not erase too.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }
}
