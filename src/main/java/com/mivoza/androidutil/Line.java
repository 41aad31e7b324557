/*
 * Each render builds a ColoredTextured over a shared one-texel white texture. The quad is as long
 * as the segment and as thick as the width, is centred midway between the ends and is turned to
 * the segment's angle, then it is drawn. The texture is created on the first render, so that call
 * must run on the GL thread.
 */
package com.mivoza.androidutil;

import android.opengl.GLES20;

import com.mivoza.sandboxzombies.ZRenderer;

import java.nio.ByteBuffer;

/**
 * A straight line of one colour in the world, drawn as a thin tinted quad from start to end.
 */
public class Line {

    /**
     * 0 means not yet made, since glGenTextures never returns 0.
     */
    private static int whiteTexture;
    private final float width;
    private final float[] start, end, color;

    public Line(float width, float[] start, float[] end, float[] color) {
        this.width = width;
        // The endpoints are copied, so later changes to the caller's arrays do not move the line;
        // the colour array is shared, so changing it recolours the line.
        this.start = start.clone();
        this.end = end.clone();
        this.color = color;
    }

    public void render(ZRenderer renderer) {
        if (whiteTexture == 0)
            whiteTexture = makeWhiteTexture();
        float[] along = Vector2.difference(end, start);
        // Example: start (0,0) and end (3,4) give along (3,4), length 5, centre (1.5,2) and angle
        // atan2(4,3), about 0.93 rad.
        ColoredTextured quad = new ColoredTextured(whiteTexture, new float[]{0f, 0f, 1f, 1f},
                new float[]{Vector2.length(along), width});
        // sum returns a new array, so scaling it in place leaves both endpoints untouched.
        quad.setPos(Vector2.scale(Vector2.sum(start, end), 0.5f));
        quad.setRot(Vector2.angle(along));
        quad.setColor(color);
        quad.render(renderer);
    }

    // One opaque white texel, which the tint colours.
    private static int makeWhiteTexture() {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        // Byte -1 is 0xFF, full intensity in every channel.
        ByteBuffer white = ByteBuffer.allocateDirect(4).put(new byte[]{-1, -1, -1, -1});
        // put leaves the position at 4; it is reset so GL reads from the start.
        white.position(0);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 1, 1, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, white);
        return ids[0];
    }
}
