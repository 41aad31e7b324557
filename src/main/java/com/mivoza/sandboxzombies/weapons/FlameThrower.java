/*
 * A projectile weapon firing Flame projectiles from the muzzle, with a burst count of 2 and a
 * search rule that limits targets by freeze level.
 */
package com.mivoza.sandboxzombies.weapons;

import com.mivoza.sandboxzombies.SearchRule;
import com.mivoza.sandboxzombies.Stance;
import com.mivoza.sandboxzombies.projectiles.Flame;
import com.mivoza.sandboxzombies.projectiles.Projectile;
import com.mivoza.sandboxzombies.units.MortalUnit;
import com.mivoza.sandboxzombies.units.Unit;

public class FlameThrower extends ProjectileWeapon {
	private static final float COOLDOWN = 0.05f;
	private static final float ACCURACY = 0.19634955f;
	private static final SearchRule rule = new SearchRule() {
    	@Override
    	public boolean accept(Unit unit) {
    		// Non-mortal units always pass. Mortal units pass only at a freeze level of 0.25 or
    		// less, so a unit at 0.5 is rejected here, though FrostThrower's rule would accept it.
    		return !(unit instanceof MortalUnit) || ((MortalUnit)unit).getFreezeLevel() <= 0.25f;
    	}
	};
	
	public FlameThrower() {
		super(COOLDOWN, ACCURACY, 0.0f, 4, 250, 150, 60);
	}
	
	@Override
	public SearchRule[] searchRules() {
		// Builds a new array on each call, wrapping the one shared static rule.
		return new SearchRule[]{rule};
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
	public Stance stance() {
		return Stance.ARMED;
	}

	@Override
	public WeaponType getType() {
		return WeaponType.FLAME_THROWER;
	}

	@Override
	Projectile createBullet() {
		return new Flame(owner.getAlliance(), shotOrigin(), decideRot(), 1f, 
				owner.level, true);
	}
	
	@Override
	public int burstCount() {
		return 2;
	}

}
