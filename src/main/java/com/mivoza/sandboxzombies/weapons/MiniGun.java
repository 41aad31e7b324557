/*
 * Defines a very fast line-shot weapon with wide spread, low damage per hit and a light yellow
 * trail. It also ejects a casing on each shot, and that casing becomes colored candy when the
 * Halloween holiday is active.
 */
package com.mivoza.sandboxzombies.weapons;

import com.mivoza.androidutil.ColoredTextured;
import com.mivoza.sandboxzombies.Atlas;
import com.mivoza.sandboxzombies.BulletShell;
import com.mivoza.sandboxzombies.MainActivity;
import com.mivoza.sandboxzombies.Stance;
import com.mivoza.sandboxzombies.projectiles.Paintball;

public class MiniGun extends LineShotWeapon {
    /**
     * At 0.03 s, a single frame can hold several cooldowns, so LoadableWeapon.tick may fire this
     * weapon more than once per tick.
     */
    private static final float COOLDOWN = 0.03F;

    public MiniGun(){
        super(COOLDOWN, 0.3F, 2000, 350, 100);
    }

    @Override
    protected float accuracy() {
        return 0.50265485F;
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
    public WeaponType getType() {
        return WeaponType.MINI_GUN;
    }

    @Override
    public Stance stance() {
        return Stance.ARMED;
    }

    @Override
    protected BulletShell bulletShell(){
        // A new shell object is built on every call, so each shot makes its own casing at the
        // owner's current position and heading.
        return new BulletShell(
                owner.pos,
                owner.rot,
                MainActivity.holiday == MainActivity.Holiday.HALLOWEEN ?
                        new ColoredTextured(Atlas.CANDY_RECT, new float[]{13, 7}, null, Paintball.generateHaloweenColor()) :
                        new ColoredTextured(Atlas.BULLET_SHELL_RECT, new float[]{5, 1})
                ,
                owner.level
        );
    }

    @Override
    protected float damage() {
        return 10;
    }

    @Override
    protected float effectWidth() {
        return 2;
    }

    @Override
    protected float[] effectColor() {
        // The colors are RGBA, and the alpha of 0.4 makes the trail see-through.
        return new float[]{1, 1, 0.5F, 0.4F};
    }

    @Override
    protected float screenShake() {
        return 3.5F;
    }
}
