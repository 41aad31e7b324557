/*
 * A projectile base with a timer. Each tick it moves as usual, subtracts the elapsed time from
 * lifespan and deactivates once lifespan reaches zero or below.
 */
package com.mivoza.sandboxzombies.projectiles;

import com.mivoza.androidutil.Drawable;
import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.Level;

public abstract class LimitedLifeProjectile extends Projectile {
    protected float lifespan;

    public LimitedLifeProjectile(Alliance alliance, float[] pos, float rot, float rad, float speed, float lifespan, Level lev, boolean aggros) {
        super(alliance, pos, rot, rad, speed, lev, aggros);
        this.lifespan = lifespan;
    }

    public LimitedLifeProjectile(Alliance alliance, float[] pos, float rot, float rad, float speed, Drawable img, float lifespan, Level lev, boolean aggros) {
        super(alliance, pos, rot, rad, speed, img, lev, aggros);
        this.lifespan = lifespan;
    }

    @Override
    protected void tick(float dt) {
        super.tick(dt);

        // Example: a lifespan of 0.5 with dt 0.2 goes 0.3, 0.1, then -0.1, so the projectile dies
        // on the third tick. A lifespan of zero or less expires on the first tick.
        lifespan-= dt;
        if (lifespan <= 0){
            deactivate();
        }
    }
}
