/*
 * Fires a fast line-shot weapon with moderate spread and low damage. It uses a thin yellow trail
 * and ejects a small casing on each shot.
 */
package com.mivoza.sandboxzombies.weapons;

import com.mivoza.androidutil.ColoredTextured;
import com.mivoza.sandboxzombies.Atlas;
import com.mivoza.sandboxzombies.BulletShell;
import com.mivoza.sandboxzombies.Stance;

public class TommyGun extends LineShotWeapon {
    /**
     * At 0.17 s, the nominal rate is about 5.9 shots per second, before the ±20% tick jitter.
     */
    private static final float COOLDOWN = 0.17F;

    public TommyGun(){
        super(COOLDOWN, 1, 2000, 350, 150);
    }

    @Override
    protected float accuracy() {
        // The spread is 0.1*PI, five times that of Pistols.
        return 0.1F*(float)Math.PI;
    }

    @Override
    protected float shotOffsetDist() {
        return 26.93F;
    }

    @Override
    protected float shotOffsetAngle() {
        return -0.245F;
    }

    @Override
    protected float damage() {
        // Float division gives about 6.67 per hit.
        return 20F/3;
    }

    @Override
    public WeaponType getType() {
        return WeaponType.TOMMY_GUN;
    }

    @Override
    public Stance stance() {
        return Stance.ARMED;
    }

    @Override
    protected float effectWidth() {
        return 1;
    }

    @Override
    protected float[] effectColor() {
        return new float[]{1, 1, 0.5F, 0.4F};
    }

    @Override
    protected float screenShake() {
        return 4;
    }

    @Override
    protected BulletShell bulletShell(){
        // A new casing is made at the owner's current position and heading on every call.
        return new BulletShell(
                owner.pos,
                owner.rot,
                new ColoredTextured(Atlas.BULLET_SHELL_RECT, new float[]{2, 1}),
                owner.level
        );
    }
}
