package com.mivoza.sandboxzombies;

import com.mivoza.androidutil.ColoredTextured;
import com.mivoza.androidutil.VMath;
import com.mivoza.androidutil.Vector2;
import com.mivoza.sandboxzombies.terrain.Fog;

/**
 * Drifting puff belonging to a fog patch; disabled once its fog deactivates
 */
public class FogEffect implements VisualEffect {
    private final ColoredTextured puff;
    private final float[] dir;
    private float[] pos;
    private float rot;
    private final float maxLifespan;
    private float lifespan;
    private final Fog fog;

    private static final float SPEED = 4f;//speed to drift through fog
    private static final float ROT_SPEED = 0.5f;//radians per second to drift puff
    private static final float MAX_LIFESPAN = 10;//seconds we fade in and drift
    private static final float LIFESPAN_VARIATION = 1;//maximum additional alloted random lifespan

    public FogEffect(Fog fog, float[] pos) {
        this.pos = pos.clone();
        this.fog = fog;

        rot = VMath.randPos() * 2f * (float) Math.PI;//random initial rotation

        //offset puff a bit in a random direction
        Vector2.addTo(this.pos, Vector2.scale(Vector2.unit(rot + (float) Math.PI), 20f * (0.7f + VMath.randPos() * 0.7f)));

        // VMath.rand() can be negative, so this turns by up to about ±36 degrees.
        rot += VMath.rand() * 2f * (float) Math.PI / 10f;//small random turn for variation

        //each puff randomly selected; rendered 25% larger
        puff = new ColoredTextured(Atlas.smokePuffRect((int) (VMath.randPos() * Atlas.SMOKE_PUFF_COUNT)),
                Vector2.scaleResult(Atlas.SMOKE_PUFF_SIZE, 1.25f));

        dir = Vector2.scale(Vector2.unit(rot), SPEED);//init direction to drift
        // Lifespan is 10 plus a random amount of up to 1 second; if rand() is signed this ranges
        // from 9 to 11.
        maxLifespan = VMath.rand() * LIFESPAN_VARIATION + MAX_LIFESPAN;
        lifespan = maxLifespan;

        //start invisible, then fade into view
        puff.setColorElement(3, 0);
    }

    @Override
    public void simulate(float dt) {
        lifespan -= dt;//tick down lifespan
        // The ratio goes from 1 to 0 over the life, and the ease curve maps it to fade in then
        // out.
        puff.setColorElement(3, VMath.easeInEaseBack(lifespan / maxLifespan));//ease opacity in and out over lifetime

        //drift outward
        Vector2.addTo(pos, Vector2.scaleResult(dir, dt));
        rot += ROT_SPEED * dt;
    }

    @Override
    public boolean isDisabled() {
        // The puff is also removed early when its fog is deactivated, whatever lifespan it has
        // left.
        return lifespan <= 0 || !fog.isActive();
    }

    @Override
    public void render(ZRenderer renderer) {
        puff.setPos(pos);
        puff.setRot(rot);
        puff.render(renderer);
    }

}
