package com.mivoza.androidutil;

/**
 * An image that can be placed, turned and moved in the world.
 */
public interface Drawable extends Renderable {

    /**
     * Sets the position of the image's centre.
     */
    void setPos(float[] pos);

    /**
     * Sets the rotation in radians.
     */
    void setRot(float rot);

    /**
     * Adds to the current position.
     */
    void translate(float[] delta);
}
