package com.mivoza.sandboxzombies.terrain;

import com.mivoza.androidutil.VMath;
import com.mivoza.sandboxzombies.FogEffect;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.ZRenderer;

/*
Fog:
    > Blocks line of sight
    > Keeps spawning fog cloud effects
 */
public class Fog extends Terrain {

    private static final float CLOUD_TIMER = 1.5f;

    private float cloudTimer = 0.0f;

    public Fog(int x, int y, Level level) {

        super(x, y, Palpability.AURA, TerrainType.FOG, level);

        //Initially spawn a bunch of fog effects
        for(int i = 0; i < 10; i++) {

            FogEffect effect = new FogEffect(this, center);
            // Pre-aging each cloud by a random share of CLOUD_TIMER staggers the first puffs so
            // they don't all move in step.
            effect.simulate(VMath.randPos() * CLOUD_TIMER);
            level.addVisualEffect(effect, true);
        }
    }


    @Override
    public void render(ZRenderer renderer) {
        //Render nothing - the fog is rendered individually.
    }

    @Override
    public void simulate(float dt) {

        // A new cloud appears every 1.5 s; the timer starts at 0, so the first simulate step
        // spawns one at once.
        cloudTimer -= dt;
        if(cloudTimer <= 0) {

            level.addVisualEffect(new FogEffect(this, center), true);
            cloudTimer = CLOUD_TIMER;
        }
    }

    @Override
    public boolean blocksLineOfSight() { return true; }
}
