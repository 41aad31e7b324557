/*
 * Compiles the shared vertex shader with a fragment shader, either this class's plain one or a
 * subclass's, links them, and looks up the uniform and attribute locations once. Callers call
 * use(), then setUniforms for each quad, then point aPosition and aTexCoord at vertex data before
 * drawing. Compile and link failures are logged, not thrown. Construction needs a current GL
 * context.
 */
package com.mivoza.programs;

import android.opengl.GLES20;

import com.mivoza.androidutil.VLogger;

/**
 * Draws a textured quad. The quad's corners are given in model space by a_Position and its
 * texture corners by a_TexCoord in 0..1, which u_TexRect {x, y, width, height} maps into the atlas.
 */
public class TextureShaderProgram {

    /**
     * The rect's size scales the quad's 0..1 coordinates and its corner shifts them; rect {0.5,
     * 0.25, 0.25, 0.25} at corner (1,1) samples (0.75, 0.5).
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 u_Matrix;\n" +
            "uniform vec4 u_TexRect;\n" +
            "attribute vec4 a_Position;\n" +
            "attribute vec2 a_TexCoord;\n" +
            "varying vec2 v_TexCoord;\n" +
            "void main() {\n" +
            "    v_TexCoord = u_TexRect.xy + a_TexCoord * u_TexRect.zw;\n" +
            "    gl_Position = u_Matrix * a_Position;\n" +
            "}\n";

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "uniform sampler2D u_Texture;\n" +
            "varying vec2 v_TexCoord;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(u_Texture, v_TexCoord);\n" +
            "}\n";

    /**
     * Protected so subclasses can look up their own uniforms in the linked program.
     */
    protected final int program;
    private final int uMatrix, uTexRect, uTexture;
    /**
     * Public so the code that binds vertex data can set the attribute pointers; -1 if the name is
     * absent or unused.
     */
    public final int aPosition, aTexCoord;

    public TextureShaderProgram() {
        this(FRAGMENT_SHADER);
    }

    /**
     * The fragment shader must declare u_Texture and read the v_TexCoord varying that the vertex
     * shader writes.
     */
    protected TextureShaderProgram(String fragmentShader) {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0)
            VLogger.e("ShaderProgram", "Link failed: " + GLES20.glGetProgramInfoLog(program));
        // Read after linking; an unused name gives -1, and GL silently ignores uniform sets to
        // location -1.
        uMatrix = GLES20.glGetUniformLocation(program, "u_Matrix");
        uTexRect = GLES20.glGetUniformLocation(program, "u_TexRect");
        uTexture = GLES20.glGetUniformLocation(program, "u_Texture");
        aPosition = GLES20.glGetAttribLocation(program, "a_Position");
        aTexCoord = GLES20.glGetAttribLocation(program, "a_TexCoord");
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0)
            VLogger.e("ShaderProgram", "Compile failed: " + GLES20.glGetShaderInfoLog(shader));
        // Returned even when compilation failed; the link then fails and is logged too.
        return shader;
    }

    public void use() {
        // Must precede setUniforms, because glUniform calls act on the program in use.
        GLES20.glUseProgram(program);
    }

    /**
     * Sets the model-view-projection matrix, the atlas rectangle and the texture to sample.
     */
    public void setUniforms(float[] matrix, float[] texRect, int texture) {
        // false means no transpose: android.opengl.Matrix arrays are already column-major, as GL
        // expects.
        GLES20.glUniformMatrix4fv(uMatrix, 1, false, matrix, 0);
        GLES20.glUniform4f(uTexRect, texRect[0], texRect[1], texRect[2], texRect[3]);
        // Binds to unit 0 and points the sampler at unit 0; this leaves unit 0 active and the
        // texture bound for later GL calls.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(uTexture, 0);
    }
}
