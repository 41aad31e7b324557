package com.mivoza.androidutil;

import com.mivoza.sandboxzombies.ZRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * A unit's image: tinted parts, each placed by its own offset from the group's position and
 * turned with it, drawn in the order they were added. A colour set on the group goes to every
 * part.
 */
public class ColoredTexturedGroup implements ColoredDrawable {

    private final List<ColoredTextured> parts = new ArrayList<>();
    /**
     * The group's own colour. getColor returns this array, not any part's.
     */
    private float[] color = new float[]{1f, 1f, 1f, 1f};

    /**
     * A part added after setColor keeps its own colour until the next setColor.
     */
    public void add(ColoredTextured part) {
        parts.add(part);
    }

    @Override
    public void render(ZRenderer renderer) {
        for (ColoredTextured part : parts)
            part.render(renderer);
    }

    @Override
    public void setPos(float[] pos) {
        // Every part gets the same position. Only each part's offset spreads the parts apart.
        for (ColoredTextured part : parts)
            part.setPos(pos);
    }

    @Override
    public void setRot(float rot) {
        for (ColoredTextured part : parts)
            part.setRot(rot);
    }

    @Override
    public void translate(float[] delta) {
        for (ColoredTextured part : parts)
            part.translate(delta);
    }

    @Override
    public float[] getColor() {
        return color;
    }

    @Override
    public void setColor(float[] color) {
        // Afterwards all parts share this one array, so a colour write through any of them changes
        // all.
        this.color = color;
        for (ColoredTextured part : parts)
            part.setColor(color);
    }

    @Override
    public float getColorElement(int i) {
        return color[i];
    }

    @Override
    public void setColorElement(int i, float e) {
        color[i] = e;
        for (ColoredTextured part : parts)
            part.setColorElement(i, e);
    }
}
