/*
 * Fires a slow PulseProjectile weapon with recoil and heavy screen shake. It uses the muzzle
 * offsets here and a random spread of PI/16 times VMath.rand().
 */
package com.mivoza.sandboxzombies.weapons;

import com.mivoza.sandboxzombies.Stance;
import com.mivoza.sandboxzombies.projectiles.Projectile;
import com.mivoza.sandboxzombies.projectiles.PulseProjectile;

public class PulseGun extends ProjectileWeapon {
    private static final float COOLDOWN = 1.7F;
    private static final float ACCURACY = (float)Math.PI/16;

    public PulseGun(){
        // The arguments are cooldown 1.7, accuracy, recoil 3, screen shake 14, fireDist 2000,
        // rangeDist 450 and threatDist 100.
        super(COOLDOWN, ACCURACY, 3, 14, 2000, 450, 100);
    }

    @Override
    Projectile createBullet() {
        return new PulseProjectile(owner.getAlliance(), shotOrigin(), decideRot(), owner.level);
    }

    @Override
    protected float shotOffsetDist() {
        return 26.7F;
    }

    @Override
    protected float shotOffsetAngle() {
        return -0.227F;
    }

    @Override
    public WeaponType getType() {
        return WeaponType.PULSE_GUN;
    }

    @Override
    public Stance stance() {
        return Stance.ARMED;
    }
}
