/*
 * A slow-firing projectile weapon whose createBullet spawns a HeatSeekingRocket at the muzzle with
 * a decideRot heading. It shares its spread constant and muzzle offsets with Injector and uses a
 * cooldown of 1.5.
 */
package com.mivoza.sandboxzombies.weapons;

import com.mivoza.sandboxzombies.Stance;
import com.mivoza.sandboxzombies.projectiles.HeatSeekingRocket;
import com.mivoza.sandboxzombies.projectiles.Projectile;

public class HeatSeekingRocketLauncher extends ProjectileWeapon {
	private static final float COOLDOWN = 1.5f;
	private static final float ACCURACY = 0.09817477f;
	
	public HeatSeekingRocketLauncher() {
		super(COOLDOWN, ACCURACY, 2.0f, 12, 200, 550, 200);
	}
	
	@Override
	Projectile createBullet() {
		return new HeatSeekingRocket(owner.getAlliance(), shotOrigin(), decideRot(), owner.level);
	}

    @Override
    protected float shotOffsetDist() {
        return 24.864f;
    }

    @Override
    protected float shotOffsetAngle() {
        return -0.24f;
    }

	@Override
	public WeaponType getType() {
		return WeaponType.HEAT_SEEKING_ROCKET_LAUNCHER;
	}

	@Override
	public Stance stance() {
		return Stance.ARMED;
	}

}
