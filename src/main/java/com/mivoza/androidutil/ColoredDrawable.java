package com.mivoza.androidutil;

/**
 * A Drawable with an RGBA tint; component 3 is the alpha.
 */
public interface ColoredDrawable extends Drawable {

    /**
     * Four floats, red, green, blue, alpha.
     */
    float[] getColor();

    void setColor(float[] color);

    /**
     * i runs from 0 to 3.
     */
    float getColorElement(int i);

    void setColorElement(int i, float e);
}
