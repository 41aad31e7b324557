/*
 * Fires physical projectiles through the LoadableWeapon timer. fire creates burstCount bullets
 * with createBullet and adds them to the level. It then adds the optional shell, runs the onFire
 * hook and queues a screen shake pointing backward. Subclasses supply createBullet and may
 * override burstCount and onFire. decideRot adds a random spread scaled by accuracy.
 */
package com.mivoza.sandboxzombies.weapons;

import com.mivoza.androidutil.VMath;
import com.mivoza.androidutil.Vector2;
import com.mivoza.sandboxzombies.BulletShell;
import com.mivoza.sandboxzombies.ScreenShake;
import com.mivoza.sandboxzombies.projectiles.Projectile;

public abstract class ProjectileWeapon extends LoadableWeapon {
    protected final float accuracy, screenShake;

    public ProjectileWeapon(float cooldownTime, float accuracy, float recoil, float screenShake, float fireDist, float rangeDist, float threatDist){
        super(cooldownTime, recoil, fireDist, rangeDist, threatDist);
        this.accuracy = accuracy;
        this.screenShake = screenShake;
    }

    @Override
    protected void fire(float extraTime) {
        int c = burstCount();
        for(int i = 0; i < c; i++){
            Projectile proj = createBullet();
            owner.level.addProjectile(proj);
            // simulate(extraTime) moves a new projectile forward by the time past the cooldown, so
            // shots made late in a long frame keep their spacing.
            proj.simulate(extraTime);
        }
        BulletShell bulletShell = bulletShell();
        if(bulletShell != null){
            owner.level.addVisualEffect(bulletShell, false);
        }
        onFire();
        // The shake vector points opposite owner.rot, and its length is screenShake; 0.2 is passed
        // as the shake's second argument.
        owner.level.screenShakes.add(new ScreenShake(
                Vector2.scale(Vector2.unit(owner.rot + (float)Math.PI), screenShake),
                0.2F));
    }

    protected void onFire(){}

    protected int burstCount(){
        return 1;
    }

    protected float decideRot(){
        // The spread is VMath.rand() scaled by accuracy; with accuracy 0 the shot goes exactly
        // along owner.rot.
        return owner.rot + VMath.rand()*accuracy;
    }

    abstract Projectile createBullet();
}
