package com.mivoza.programs;

import android.opengl.GLES20;

/**
 * The texture shader with a tint: each texel is multiplied by u_Color, so the alpha component
 * fades the image.
 */
public class ColoredTextureShaderProgram extends TextureShaderProgram {

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "uniform sampler2D u_Texture;\n" +
            "uniform vec4 u_Color;\n" +
            "varying vec2 v_TexCoord;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(u_Texture, v_TexCoord) * u_Color;\n" +
            "}\n";

    private final int uColor;

    public ColoredTextureShaderProgram() {
        super(FRAGMENT_SHADER);
        // Looked up after the super call has compiled and linked the program.
        uColor = GLES20.glGetUniformLocation(program, "u_Color");
    }

    public void setColor(float[] rgba) {
        // Acts on the program in use, so this program must be current first.
        GLES20.glUniform4f(uColor, rgba[0], rgba[1], rgba[2], rgba[3]);
    }
}
