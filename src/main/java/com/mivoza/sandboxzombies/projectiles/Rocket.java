/*
 * A slow, wide projectile that does 300 direct damage to mortal hostiles. Whenever onHitAny fires,
 * on a hostile unit hit or a terrain hit, it also sets off an explosion of radius 105 at its
 * position for its alliance.
 */
package com.mivoza.sandboxzombies.projectiles;

import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.Level;

public class Rocket extends Projectile {
	private static final float SPEED = 90f;
	private static final float EXPLOSION_RADIUS = 105.0f;
	
	public Rocket(Alliance alliance, float[] p, float r, Level lev, boolean aggros){
		super(alliance, p, r, 11f, SPEED, lev, aggros);
	}

    @Override
	public float onHitDamage() {
		return 300f;
	}

    @Override
	protected void onHitAny() {
		explode();
	}

	/** Causes a rocket explosion */
	private void explode(){
        level.addExplosion(pos, alliance, EXPLOSION_RADIUS, rot);
	}

    @Override
    public ProjectileType getType() {
        return ProjectileType.ROCKET;
    }
}
