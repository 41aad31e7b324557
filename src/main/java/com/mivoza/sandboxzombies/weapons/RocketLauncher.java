/*
 * Launches Rocket projectiles with a tight PI/32 spread, small recoil and strong screen shake.
 * Each rocket starts at the muzzle point given by the offsets here.
 */
package com.mivoza.sandboxzombies.weapons;

import com.mivoza.sandboxzombies.Stance;
import com.mivoza.sandboxzombies.projectiles.Projectile;
import com.mivoza.sandboxzombies.projectiles.Rocket;

public class RocketLauncher extends ProjectileWeapon {
    private static final float COOLDOWN = 1.5F;
    private static final float ACCURACY = (float)Math.PI/32;

    public RocketLauncher(){
        // The arguments are cooldown 1.5, accuracy, recoil 2, screen shake 12, fireDist 200,
        // rangeDist 550 and threatDist 200.
        super(COOLDOWN, ACCURACY, 2, 12, 200, 550, 200);
    }

    @Override
    Projectile createBullet() {
        // The last argument, true, is passed to the Rocket as given.
        return new Rocket(owner.getAlliance(), shotOrigin(), decideRot(), owner.level, true);
    }

    @Override
    protected float shotOffsetDist() {
        return 24.864F;
    }

    @Override
    protected float shotOffsetAngle() {
        return -0.24F;
    }

    @Override
    public WeaponType getType() {
        return WeaponType.ROCKET_LAUNCHER;
    }

    @Override
    public Stance stance() {
        return Stance.ARMED;
    }
}
