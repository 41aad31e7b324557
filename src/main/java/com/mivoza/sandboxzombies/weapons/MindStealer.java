/*
 * Fires a slow projectile weapon whose bullet is an InsanityBullet, aimed with a random spread of
 * up to PI/16 times VMath.rand().
 */
package com.mivoza.sandboxzombies.weapons;

import com.mivoza.sandboxzombies.Stance;
import com.mivoza.sandboxzombies.projectiles.InsanityBullet;
import com.mivoza.sandboxzombies.projectiles.Projectile;

public class MindStealer extends ProjectileWeapon {
    private static final float COOLDOWN = 1.3F;
    private static final float ACCURACY = (float)Math.PI/16;

    public MindStealer(){
        // The arguments are cooldown 1.3, accuracy, no recoil, screen shake 7, fireDist 650,
        // rangeDist 450 and threatDist 200. Each distance is squared in LoadableWeapon.
        super(COOLDOWN, ACCURACY, 0, 7, 650, 450, 200);
    }

    @Override
    Projectile createBullet() {
        // decideRot is called per bullet, so every shot gets its own random spread.
        return new InsanityBullet(owner.getAlliance(), shotOrigin(), decideRot(), owner.level);
    }

    @Override
    protected float shotOffsetDist() {
        return 25;
    }

    @Override
    protected float shotOffsetAngle() {
        return -0.18F;
    }

    @Override
    public WeaponType getType() {
        return WeaponType.MIND_STEALER;
    }

    @Override
    public Stance stance() {
        return Stance.ARMED;
    }
}
