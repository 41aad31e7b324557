package com.mivoza.androidutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * Loads images into GL textures. Call on the GL thread.
 */
public final class TextureHelper {

    private TextureHelper() {
    }

    /**
     * Uploads a drawable resource, unscaled, and returns the texture id.
     *
     * @param smooth linear filtering when true, nearest (crisp pixels) when false
     */
    public static int loadTexture(Context context, int resourceId, boolean smooth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Without this, Android scales the bitmap for screen density and the texture's pixel size
        // changes.
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
        if (bitmap == null) {
            VLogger.e("TextureHelper", "Could not decode resource " + resourceId);
            // 0 is GL's reserved name for no texture, so callers can test for it.
            return 0;
        }
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        int filter = smooth ? GLES20.GL_LINEAR : GLES20.GL_NEAREST;
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, filter);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, filter);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // The pixels now live in the texture, so the bitmap's memory is freed at once.
        bitmap.recycle();
        return ids[0];
    }
}
