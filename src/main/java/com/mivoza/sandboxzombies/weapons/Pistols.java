/*
 * Fires a line-shot weapon as a pair of pistols, switching the muzzle side after each shot.
 * rightShot picks a positive or negative shot offset angle, and it also picks which way the casing
 * flies. fire flips it after the parent's shot has been made.
 */
package com.mivoza.sandboxzombies.weapons;

import com.mivoza.androidutil.ColoredTextured;
import com.mivoza.sandboxzombies.Atlas;
import com.mivoza.sandboxzombies.BulletShell;
import com.mivoza.sandboxzombies.Stance;

public class Pistols extends LineShotWeapon {
    private static final float COOLDOWN = 0.5F;
    /**
     * This starts true, so the first shot comes from the +0.4 offset side.
     */
    private boolean rightShot = true;

    public Pistols(){
        super(COOLDOWN, 1, 2000, 550, 200);
    }

    @Override
    public WeaponType getType() {
        return WeaponType.PISTOLS;
    }

    @Override
    public Stance stance() {
        return Stance.NORMAL;
    }

    @Override
    protected void fire(float extraTime) {
        super.fire(extraTime);
        // The flip comes after super.fire, so that shot used the current side and the next one
        // uses the other.
        rightShot = !rightShot;
    }

    @Override
    protected float shotOffsetDist() {
        return 20.6F;
    }

    @Override
    protected float shotOffsetAngle() {
        // The sign is mirrored, giving a muzzle 20.6 units out at +0.4 or -0.4 rad from the
        // owner's heading.
        return rightShot ? 0.4F : -0.4F;
    }

    @Override
    protected float accuracy() {
        return 0.02F*(float)Math.PI;
    }

    @Override
    protected float damage() {
        // This is integer division, so it gives 10.
        return 20/2;
    }

    @Override
    protected float effectWidth() {
        return 2;
    }

    @Override
    protected float[] effectColor() {
        return new float[]{1, 1, 1, 0.4F};
    }

    @Override
    protected float screenShake() {
        return 3;
    }

    @Override
    protected BulletShell bulletShell(){
        return new BulletShell(
                owner.pos,
                owner.rot + (rightShot ? (float)Math.PI : 0),
                new ColoredTextured(Atlas.BULLET_SHELL_RECT, new float[]{2, 1}),
                owner.level
        );
    }
}
