/*
 * A projectile weapon that fires a Syringe from the muzzle at a decideRot heading and offers
 * SearchRule.injectorUserRule as its search rule. Zombie picks its own targets with the related
 * injectorTargetRule.
 */
package com.mivoza.sandboxzombies.weapons;

import com.mivoza.sandboxzombies.SearchRule;
import com.mivoza.sandboxzombies.Stance;
import com.mivoza.sandboxzombies.projectiles.Projectile;
import com.mivoza.sandboxzombies.projectiles.Syringe;

public class Injector extends ProjectileWeapon {
	private static final float COOLDOWN = 0.4f;
	private static final float ACCURACY = 0.09817477f;
	
	public Injector() {
		super(COOLDOWN, ACCURACY, 2f, 4, 200f, 550, 150);
	}
	
	@Override
	public SearchRule[] searchRules() {
		// Builds a fresh single-element array on each call, around the shared SearchRule constant.
		return new SearchRule[] {SearchRule.injectorUserRule};
	}

	@Override
	Projectile createBullet() {
		return new Syringe(owner.getAlliance(), shotOrigin(), decideRot(), owner.level);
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
		return WeaponType.INJECTOR;
	}

	@Override
	public Stance stance() {
		return Stance.ARMED;
	}
	

}
