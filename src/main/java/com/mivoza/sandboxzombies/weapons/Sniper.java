/*
 * Fires a slow line-shot weapon with no spread, 200 damage, a large screen shake and an ejected
 * casing. The offsets here set the muzzle at 28.54 units along the heading turned by -0.194 rad.
 */
package com.mivoza.sandboxzombies.weapons;

import com.mivoza.androidutil.ColoredTextured;
import com.mivoza.sandboxzombies.Atlas;
import com.mivoza.sandboxzombies.BulletShell;
import com.mivoza.sandboxzombies.Stance;

public class Sniper extends LineShotWeapon {
    private static final float COOLDOWN = 1.1F;

    public Sniper(){
        super(COOLDOWN, 8, 2001, 2000, 250);
    }

    @Override
    protected float accuracy() {
        // Zero spread means every shot follows the heading exactly.
        return 0;
    }

    @Override
    protected float shotOffsetDist() {
        return 28.54F;
    }

    @Override
    protected float shotOffsetAngle() {
        return -0.194F;
    }

    @Override
    protected float damage() {
        return 200;
    }

    @Override
    public WeaponType getType() {
        return WeaponType.SNIPER;
    }

    @Override
    public Stance stance() {
        return Stance.ARMED;
    }

    @Override
    protected float effectWidth() {
        return 2;
    }

    @Override
    protected float[] effectColor() {
        return new float[]{1, 1, 0.5F, 0.4F};
    }

    @Override
    protected float screenShake() {
        // This is the largest screen shake value among the line-shot weapons here.
        return 40;
    }

    @Override
    protected BulletShell bulletShell(){
        return new BulletShell(
                owner.pos,
                owner.rot,
                new ColoredTextured(Atlas.BULLET_SHELL_RECT, new float[]{4, 1}),
                owner.level
        );
    }
}
