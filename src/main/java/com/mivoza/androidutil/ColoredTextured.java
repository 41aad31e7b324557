package com.mivoza.androidutil;

import android.support.annotation.Nullable;

import com.mivoza.programs.ColoredTextureShaderProgram;
import com.mivoza.programs.TextureShaderProgram;
import com.mivoza.sandboxzombies.ZRenderer;

/**
 * A sprite drawn with an RGBA tint, opaque white by default. getColor returns the live array,
 * and setColor keeps the caller's array.
 */
public class ColoredTextured extends Textured implements ColoredDrawable {

    /**
     * Four RGBA floats. This may be the caller's own array, so setColorElement writes show
     * wherever it is shared.
     */
    protected float[] color;

    public ColoredTextured(float[] srcRect, float[] size) {
        this(srcRect, size, null, null);
    }

    /**
     * For a texture other than the general spritesheet. The tint starts as opaque white.
     */
    public ColoredTextured(int texture, float[] srcRect, float[] size) {
        super(texture, srcRect, size);
        color = new float[]{1f, 1f, 1f, 1f};
    }

    public ColoredTextured(float[] srcRect, float[] size, @Nullable float[] offset, @Nullable float[] color) {
        super(srcRect, size, offset);
        // A passed colour array is kept, not copied.
        this.color = color == null ? new float[]{1f, 1f, 1f, 1f} : color;
    }

    /**
     * A copy of a shared template with its own colour, position, rotation and size.
     */
    public ColoredTextured(ColoredTextured template) {
        super(template);
        // Cloned so that fading one copy leaves the template's colour untouched.
        color = template.color.clone();
    }

    @Override
    protected TextureShaderProgram prepRender(ZRenderer renderer) {
        // The tinted shader is selected before its colour uniform is set, because glUniform acts
        // on the program in use.
        ColoredTextureShaderProgram program = renderer.useFadingTextureShader();
        program.setColor(color);
        return program;
    }

    @Override
    public float[] getColor() {
        return color;
    }

    @Override
    public void setColor(float[] color) {
        this.color = color;
    }

    @Override
    public float getColorElement(int i) {
        return color[i];
    }

    @Override
    public void setColorElement(int i, float e) {
        color[i] = e;
    }
}
