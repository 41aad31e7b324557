package com.mivoza.androidutil;

import com.mivoza.sandboxzombies.ZRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Images drawn together in the order they were added. Children are kept by reference, so later
 * changes to a child show.
 */
public class TexturedGroup implements Drawable {

    private final List<Drawable> children = new ArrayList<>();

    /**
     * The same child can be added twice, and then it draws and moves twice.
     */
    public void add(Drawable child) {
        children.add(child);
    }

    @Override
    public void render(ZRenderer renderer) {
        for (Drawable child : children)
            child.render(renderer);
    }

    @Override
    public void setPos(float[] pos) {
        // Every child gets the same position. Only offsets inside the children separate them.
        for (Drawable child : children)
            child.setPos(pos);
    }

    @Override
    public void setRot(float rot) {
        for (Drawable child : children)
            child.setRot(rot);
    }

    @Override
    public void translate(float[] delta) {
        for (Drawable child : children)
            child.translate(delta);
    }
}
