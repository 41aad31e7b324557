/*
 * A scattering projectile weapon. Each time ProjectileWeapon asks, createBullet spawns a
 * BlunderbussBullet at the muzzle with its own decideRot heading. burstCount reports 14, and
 * onFire puffs smoke at the muzzle.
 */
package com.mivoza.sandboxzombies.weapons;

import com.mivoza.sandboxzombies.SmokeEffect;
import com.mivoza.sandboxzombies.Stance;
import com.mivoza.sandboxzombies.projectiles.BlunderbussBullet;
import com.mivoza.sandboxzombies.projectiles.Projectile;

public class Blunderbuss extends ProjectileWeapon {
	private static final float COOLDOWN = 0.8f;
	private static final float ACCURACY = 0.44879895f;
	
	public Blunderbuss() {
		super(COOLDOWN, ACCURACY, 6, 6, 350, 225, 100);
	}
	
	@Override
	protected float shotOffsetDist() {
		return 27.3f;
	}

	@Override
	protected float shotOffsetAngle() {
		return -0.147f;
	}

	@Override
	public WeaponType getType() {
		return WeaponType.BLUNDERBUSS;
	}

	@Override
	public Stance stance() {
		return Stance.ARMED;
	}

	@Override
	Projectile createBullet() {
		return new BlunderbussBullet(owner.getAlliance(), shotOrigin(), decideRot(), owner.level, true);
	}

    @Override
    protected void onFire() {
        // The smoke is placed at shotOrigin, so it follows the owner's current facing.
        owner.level.addVisualEffect(new SmokeEffect(shotOrigin(), 0.75f), true);
    }

	@Override
	protected int burstCount() {
		return 14;
	}

}
