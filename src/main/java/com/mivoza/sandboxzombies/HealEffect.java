package com.mivoza.sandboxzombies;

import com.mivoza.androidutil.ColoredTextured;
import com.mivoza.androidutil.VMath;
import com.mivoza.androidutil.Vector2;

/**
 * Floating health effect to make healing visible without being super distracting
 */
public class HealEffect implements VisualEffect {

    private float[] pos;
    private float lifespan;
    private static final float MAX_LIFESPAN = 1;
    private final float[] dir;
    private final ColoredTextured img;

    private static final float SPEED = 25;//pixels per second to drift outward

    public HealEffect(float[] pos) {
        this.pos = pos.clone();

        img = new ColoredTextured(Atlas.HEAL_EFFECT_RECT, Atlas.HEAL_EFFECT_SIZE);

        // Drifts at 25 px per second in a uniformly random direction.
        dir = Vector2.scale(Vector2.unit(VMath.randPos() * 2f * (float) Math.PI), SPEED);
        lifespan = MAX_LIFESPAN;
    }

    @Override
    public void simulate(float dt) {
        // Alpha is set before lifespan is ticked, so the first frame starts fully opaque and the
        // last frame drawn still has some alpha.
        img.setColorElement(3, lifespan / MAX_LIFESPAN);//fade out over lifetime

        //drift outward
        Vector2.addTo(pos, Vector2.scaleResult(dir, dt));
        lifespan -= dt;//tick down lifespan


    }

    @Override
    public boolean isDisabled() {
        return lifespan <= 0;
    }

    @Override
    public void render(ZRenderer renderer) {
        img.setPos(pos);
        img.render(renderer);
    }

}
