/*
 * Gives weapons a reload timer that fires once each time it runs out, and keeps any extra time
 * left over from a long frame. tick takes a slightly randomized dt off the cooldown and then calls
 * the subclass's fire as many times as the timer allows, pushing the owner back by recoil after
 * each shot. shotOrigin turns the two abstract offset hooks into a world position in front of the
 * owner. Subclasses supply fire, the offsets and an optional shell.
 */
package com.mivoza.sandboxzombies.weapons;

import android.support.annotation.Nullable;

import com.mivoza.androidutil.Vector2;
import com.mivoza.sandboxzombies.BulletShell;

public abstract class LoadableWeapon extends Weapon {
    private float cooldown = 0;
    private final float cooldownTime;
    /**
     * Each tick's dt is scaled by a random factor in [0.8, 1.2), so shots from several weapons
     * drift out of step.
     */
    private static final float COOLDOWN_VARIANT = 0.4F;
    private float recoil;

    /**
     * Stored squared, so they can be compared to squared distances without a square root.
     */
    public final float fireDistSqrd;
    public final float rangeDistSqrd;
    public final float threatDistSqrd;

    public LoadableWeapon(float cooldownTime, float recoil, float fireDist, float rangeDist, float threatDist){
        this.cooldownTime = cooldownTime;
        // Starting full means a new weapon waits one whole cooldown before its first shot.
        this.cooldown = cooldownTime;
        this.recoil = recoil;

        fireDistSqrd = fireDist*fireDist;
        rangeDistSqrd = rangeDist*rangeDist;
        threatDistSqrd = threatDist*threatDist;
    }

    @Override
    public void tick(float dt, boolean attemptFire) {
        cooldown -= dt + (Math.random()*COOLDOWN_VARIANT*dt) - COOLDOWN_VARIANT*dt/2;
        while(cooldown <= 0){
            if(!attemptFire){
                // When not firing, the cooldown is clamped at 0 and no negative time builds up, so
                // the next attempt fires at once but only once.
                cooldown = 0;
                break;
            }
            // With a 0.03 cooldown and a 0.1 dt, this loop fires about three times in one tick.
            fire(-cooldown);//Add back in case of overflow
            if(recoil != 0){
                // Recoil moves the owner along owner.rot + PI, straight backward.
                Vector2.addTo(owner.pos, Vector2.scale(Vector2.unit(owner.rot + (float)Math.PI),  recoil));
            }
            cooldown += cooldownTime;
        }
    }

    protected abstract float shotOffsetDist();
    protected abstract float shotOffsetAngle();
    protected abstract void fire(float extraTime);

    public float[] shotOrigin(){
        return Vector2.addTo(Vector2.scale(Vector2.unit(owner.rot + shotOffsetAngle()), shotOffsetDist()), owner.pos);
    }

    @Nullable
    protected BulletShell bulletShell(){
        return null;
    }
}
