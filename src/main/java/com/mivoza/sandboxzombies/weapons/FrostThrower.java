/*
 * A projectile weapon firing Frost projectiles. It uses the same constructor values, muzzle offset
 * and burst count of 2 as FlameThrower, but with a looser freeze limit on its search rule.
 */
package com.mivoza.sandboxzombies.weapons;

import com.mivoza.sandboxzombies.SearchRule;
import com.mivoza.sandboxzombies.Stance;
import com.mivoza.sandboxzombies.projectiles.Frost;
import com.mivoza.sandboxzombies.projectiles.Projectile;
import com.mivoza.sandboxzombies.units.MortalUnit;
import com.mivoza.sandboxzombies.units.Unit;

public class FrostThrower extends ProjectileWeapon {
	private static final float COOLDOWN = 0.05f;
	private static final float ACCURACY = 0.19634955f;
	private static final SearchRule rule = new SearchRule() {
    	@Override
    	public boolean accept(Unit unit) {
    		// Mortal units pass up to a freeze level of 1.25, so a unit at 1.0 still qualifies
    		// while one at 1.5 is dropped; non-mortal units always pass.
    		return !(unit instanceof MortalUnit) || ((MortalUnit) unit).getFreezeLevel() <= 1.25f;
    	}
	};
	
	public FrostThrower() {
		super(COOLDOWN, ACCURACY, 0.0f, 4, 250, 150, 60);
	}
	
	@Override
	public SearchRule[] searchRules() {
		return new SearchRule[]{rule};
	}

	@Override
	Projectile createBullet() {
		return new Frost(owner.getAlliance(), shotOrigin(),
				decideRot(), owner.level, true);
	}

	@Override
	protected float shotOffsetDist() {
		return 25f;
	}

	@Override
	protected float shotOffsetAngle() {
		return -0.197f;
	}

	@Override
	public WeaponType getType() {
		return WeaponType.FROST_THROWER;
	}

	@Override
	public Stance stance() {
		return Stance.ARMED;
	}
	
	@Override
	public int burstCount() {
		return 2;
	}

}
