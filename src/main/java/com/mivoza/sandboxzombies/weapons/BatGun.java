/*
 * A projectile weapon whose createBullet spawns a Bat at the muzzle point with the heading from
 * decideRot. Where Blunderbuss passes its ACCURACY constant as the second constructor argument,
 * this class passes 0.
 */
package com.mivoza.sandboxzombies.weapons;

import com.mivoza.sandboxzombies.Stance;
import com.mivoza.sandboxzombies.projectiles.Bat;
import com.mivoza.sandboxzombies.projectiles.Projectile;

public class BatGun extends ProjectileWeapon {
    private static final float COOLDOWN = 0.8f;

    public BatGun() {
        super(COOLDOWN, 0, 2.0f, 6.0f, 2000f, 550f, 200);
    }

	@Override
	public WeaponType getType() {
		return WeaponType.BAT_GUN;
	}

	@Override
	public Stance stance() {
		return Stance.ARMED;
	}

    @Override
    protected float shotOffsetDist() {
        return 27.3f;
    }

    @Override
    protected float shotOffsetAngle() {
        return -0.1471f;
    }

	@Override
	protected Projectile createBullet() {
		return new Bat(owner.getAlliance(), shotOrigin(), decideRot(), owner.level);
	}
}
