package com.mivoza.sandboxzombies;

import com.mivoza.androidutil.ColoredTextured;
import com.mivoza.androidutil.VMath;
import com.mivoza.androidutil.Vector2;

/**
 * A short-lived sarcophagus fragment. It picks a random atlas frame, drifts in a random direction
 * at constant speed while spinning, and fades out over its lifespan; the effect reports itself
 * disabled once that time runs out.
 */
public class SarcophagusParticle implements VisualEffect {
    
    private static final float MAX_LIFESPAN = 1.5f;
    private static final float MAX_ROT_SPEED = 3.1415927f;
    private static final float MIN_ROT_SPEED = 0.31415927f;
    private static final float SPEED = 30;
    
    private final ColoredTextured img;
    private final float rotSpeed;
    private final float[] dir;
    private float[] pos;
    private float rot;
    private float lifespan;
    
    public SarcophagusParticle(float[] pos) {
        this.pos = pos.clone();
        
        // Scaling the random value by the array length picks a frame index; the rect and size
        // arrays are read at the same index.
        int particle = (int) (VMath.randPos() * Atlas.SARC_EFFECT_RECT.length);
        img = new ColoredTextured(Atlas.SARC_EFFECT_RECT[particle], Atlas.SARC_EFFECT_SIZE[particle]);
        // Random heading with a fixed speed of 30 per unit of dt.
        dir = Vector2.scale(Vector2.unit(2 * (float) Math.PI * VMath.randPos()), SPEED);
        // Random speed between MIN_ROT_SPEED and MAX_ROT_SPEED
        rotSpeed = MIN_ROT_SPEED + (MAX_ROT_SPEED - MIN_ROT_SPEED) * VMath.randPos();
        rot = 2 * (float) Math.PI * VMath.randPos();
        lifespan = MAX_LIFESPAN;
    }
    
    @Override
    public void simulate(float dt) {
        // Alpha equals the remaining fraction of life: with 0.75 of 1.5 left, alpha is 0.5.
        img.setColorElement(3, lifespan / MAX_LIFESPAN);
        Vector2.addTo(pos, Vector2.scaleResult(dir, dt));
        rot += rotSpeed * dt;
        lifespan -= dt;
    }
    
    @Override
    public boolean isDisabled() {
        // Once lifespan reaches zero or below, the owner can drop the effect.
        return lifespan <= 0;
    }
    
    @Override
    public void render(ZRenderer renderer) {
        img.setRot(rot);
        img.setPos(pos);
        
        img.render(renderer);
    }
}
