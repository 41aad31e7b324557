/*
 * Allocates a texture, attaches it as the colour output of a new framebuffer, then clears it and
 * hands drawing back to the screen through the renderer. renderTo later rebinds that framebuffer
 * with a viewport matching its size, and destroyAll frees both GL objects. Every call changes GL
 * state, so all of them must run on the thread that holds the GL context.
 */
package com.mivoza.androidutil;

import android.opengl.GLES20;

import com.mivoza.sandboxzombies.ZRenderer;

/**
 * An off-screen render target: a framebuffer whose colour goes into a texture, cleared to
 * transparent when made. renderTo() draws into it until ZRenderer.renderToScreen().
 */
public class BufferedTexture {

    public enum ImageType {
        THIRTY_TWO_BIT
    }

    /**
     * Public so callers can sample whatever was drawn here once they have switched back to the
     * screen.
     */
    public final int texture;
    private final int framebuffer;
    /**
     * Kept for renderTo's viewport, because binding a framebuffer does not change the viewport.
     */
    private final int width, height;

    /**
     * @param smooth linear filtering when true, nearest when false
     */
    public BufferedTexture(int width, int height, ImageType imageType, boolean smooth, ZRenderer renderer) {
        this.width = width;
        this.height = height;
        // One array serves both glGen calls; each id is copied out before the next call overwrites
        // it.
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        texture = ids[0];
        // The texture parameters and image below apply to the bound texture, so this bind must
        // come first.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        int filter = smooth ? GLES20.GL_LINEAR : GLES20.GL_NEAREST;
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, filter);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, filter);
        // GLES 2.0 allows non-power-of-two sizes only with clamped wrapping and no mipmaps, which
        // these settings meet.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // THIRTY_TWO_BIT, the only type, is 8 bits for each of RGBA.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);

        GLES20.glGenFramebuffers(1, ids, 0);
        framebuffer = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
        // An incomplete framebuffer is only logged; construction carries on without throwing.
        if (GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER) != GLES20.GL_FRAMEBUFFER_COMPLETE)
            VLogger.e("BufferedTexture", "Framebuffer " + width + "x" + height + " is not complete");
        // This sets the global clear colour, which stays in effect for glClear calls made
        // elsewhere.
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Rebinds the screen so that making a buffer does not leave later drawing aimed at it.
        renderer.renderToScreen();
    }

    public void renderTo() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        // For example, a 256x128 buffer maps the whole clip square onto 256x128 texels.
        GLES20.glViewport(0, 0, width, height);
    }

    public void destroyAll() {
        // Once both ids are freed, neither renderTo nor the texture field may be used.
        GLES20.glDeleteFramebuffers(1, new int[]{framebuffer}, 0);
        GLES20.glDeleteTextures(1, new int[]{texture}, 0);
    }
}
