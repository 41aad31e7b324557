package com.mivoza.sandboxzombies;

import com.mivoza.androidutil.ColoredTextured;
import com.mivoza.androidutil.VMath;
import com.mivoza.androidutil.Vector2;

/**
 * A single smoke puff that drifts in a random direction and fades out over one unit of time. The
 * heading matches its starting rotation, and it keeps spinning while it drifts.
 */
public class SmokeEffect implements VisualEffect {
    
    private static final float ROT_SPEED = 5;
    private static final float SPEED = 25;
    private static final float MAX_LIFESPAN = 1f;
    private final ColoredTextured puff;
    private final float[] dir;
    private float[] pos;
    private float rot;
    private float lifespan;
    
    // Grey puff, sized by the given scale
    public SmokeEffect(float[] pos, float scale) {
        this.pos = pos.clone();
        rot = 2 * (float) Math.PI * VMath.randPos();
        
        // Puff size is scaled by the given factor, and the frame is chosen at random from
        // SMOKE_PUFF_COUNT frames.
        puff = new ColoredTextured(Atlas.smokePuffRect((int) (VMath.randPos() * Atlas.SMOKE_PUFF_COUNT)),
                Vector2.scaleResult(Atlas.SMOKE_PUFF_SIZE, scale));
        // The heading is taken from the initial rotation, at a fixed speed of 25.
        dir = Vector2.scale(Vector2.unit(rot), SPEED);
        lifespan = MAX_LIFESPAN;
    }
    
    // Color variant
    public SmokeEffect(float[] pos, SmokeColor smokeColor) {
        this.pos = pos.clone();
        rot = 2 * (float) Math.PI * VMath.randPos();
        puff = new ColoredTextured(Atlas.smokePuffRect((int) (VMath.randPos() * Atlas.SMOKE_PUFF_COUNT)), Atlas.SMOKE_PUFF_SIZE);
        // GREY keeps the texture's default color. ORANGE gets its own RGBA, and any other value
        // (BLUE) gets the teal one.
        if (smokeColor != SmokeColor.GREY) {
            float[] color;
            if (smokeColor == SmokeColor.ORANGE)
                color = new float[]{.93f, .63f, .28f, 1};
            else
                color = new float[]{.2f, .5f, .55f, 1};
            puff.setColor(color);
        }
        dir = Vector2.scale(Vector2.unit(rot), SPEED);
        lifespan = MAX_LIFESPAN;
    }
    
    @Override
    public void simulate(float dt) {
        // Alpha tracks the remaining life: with 0.25 left, alpha is 0.25.
        puff.setColorElement(3, lifespan / MAX_LIFESPAN);
        Vector2.addTo(pos, Vector2.scaleResult(dir, dt));
        rot += ROT_SPEED * dt;
        lifespan -= dt;
    }
    
    @Override
    public boolean isDisabled() {
        return lifespan <= 0;
    }
    
    @Override
    public void render(ZRenderer renderer) {
        puff.setPos(pos);
        puff.setRot(rot);
        
        puff.render(renderer);
    }
    
    public enum SmokeColor {
        GREY,
        BLUE,
        ORANGE
    }
}
