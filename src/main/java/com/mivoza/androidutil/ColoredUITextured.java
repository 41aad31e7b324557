/*
 * Draws a UI sprite tinted by a four-element color array: the prepRender override switches the
 * renderer to the fading texture shader and uploads the color before returning that program for
 * drawing. The color starts as four 1s unless one is supplied, and every accessor reads or writes
 * that same array, so per-element edits show on the next render.
 */
package com.mivoza.androidutil;

import com.mivoza.programs.ColoredTextureShaderProgram;
import com.mivoza.programs.TextureShaderProgram;
import com.mivoza.sandboxzombies.ZRenderer;

public class ColoredUITextured extends UITextured implements ColoredDrawable{

    //set by user
    public float[] color;

    //region initialize
    public ColoredUITextured(float[] sourceRectangle, float[] sizeInInches) {
        super(sourceRectangle, sizeInInches);
        color = new float[]{1f, 1f, 1f, 1f};
    }

    public ColoredUITextured(int texture, float[] sourceRectangle, float[] sizeInInches) {
        super(texture, sourceRectangle, sizeInInches);
        color = new float[]{1f, 1f, 1f, 1f};
    }

    public ColoredUITextured(float[] sourceRectangle, float[] sizeInInches, float[] color) {
        super(sourceRectangle, sizeInInches);
        // Keeps the caller's array itself rather than a copy, so later edits the caller makes to
        // it change this sprite's tint too.
        this.color = color;
    }
    //endregion

    //region render
    @Override
    protected TextureShaderProgram prepRender(ZRenderer renderer) {
        ColoredTextureShaderProgram program = renderer.useFadingTextureShader();
        program.setColor(color);
        return program;
    }
    //endregion

    @Override
    public float[] getColor() { return color; }

    @Override
    public void setColor(float[] color) { this.color = color; }

    @Override
    public float getColorElement(int i) {
        // Default arrays hold four elements, so an index outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        return color[i];
    }

    @Override
    public void setColorElement(int i, float e) {
        color[i] = e;
    }
}
