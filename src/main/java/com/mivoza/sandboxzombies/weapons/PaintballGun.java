/*
 * Fires a paintball projectile weapon with a 0.3 s cooldown, a PI/16 spread, no recoil and mild
 * screen shake. Each shot asks for a Paintball at the muzzle point made by the offsets here.
 */
package com.mivoza.sandboxzombies.weapons;

import com.mivoza.sandboxzombies.Stance;
import com.mivoza.sandboxzombies.projectiles.Paintball;
import com.mivoza.sandboxzombies.projectiles.Projectile;

public class PaintballGun extends ProjectileWeapon {
    private static final float COOLDOWN = 0.3F;
    private static final float ACCURACY = (float)Math.PI/16;

    public PaintballGun(){
        // The arguments are cooldown, accuracy, recoil 0, screen shake 2, fireDist 200, rangeDist
        // 650 and threatDist 250.
        super(COOLDOWN, ACCURACY, 0, 2, 200, 650, 250);
    }

    @Override
    Projectile createBullet() {
        // The final true is passed on to Paintball as given.
        return new Paintball(owner.getAlliance(), shotOrigin(), decideRot(), owner.level, true);
    }

    @Override
    protected float shotOffsetDist() {
        return 21.9F;
    }

    @Override
    protected float shotOffsetAngle() {
        return -0.263F;
    }

    @Override
    public WeaponType getType() {
        return WeaponType.PAINTBALL_GUN;
    }

    @Override
    public Stance stance() {
        return Stance.ARMED;
    }
}
