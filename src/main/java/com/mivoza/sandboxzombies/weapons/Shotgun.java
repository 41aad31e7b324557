/*
 * Fires a short-range line-shot weapon that puts out a volley of five traces per shot. Each trace
 * has its own random range. Every call to fire runs the parent's fire five times and then adds one
 * shotgun shell, so each volley makes a single casing.
 */
package com.mivoza.sandboxzombies.weapons;

import com.mivoza.androidutil.ColoredTextured;
import com.mivoza.androidutil.VMath;
import com.mivoza.sandboxzombies.Atlas;
import com.mivoza.sandboxzombies.BulletShell;
import com.mivoza.sandboxzombies.Stance;

public class Shotgun extends LineShotWeapon {
    private static final float COOLDOWN = 0.65F;
    private static final int VOLLEY_COUNT = 5;

    public Shotgun(){
        super(COOLDOWN, 6, 220, 150, 100);
    }

    @Override
    protected void fire(float extraTime) {
        // All five traces get the same extraTime, because they belong to the same volley.
        for(int i = 0; i < VOLLEY_COUNT; i++){
            super.fire(extraTime);
        }
        // The shell is added once after the loop, not once per trace.
        owner.level.addVisualEffect(
                new BulletShell(owner.pos, owner.rot,
                        new ColoredTextured(Atlas.SHOTGUN_SHELL_RECT, new float[]{7, 2}), owner.level),
                false
        );
    }

    @Override
    protected float accuracy() {
        return 0.50265485F;
    }

    @Override
    protected float shotOffsetDist() {
        return 28.64F;
    }

    @Override
    protected float shotOffsetAngle() {
        return -0.21F;
    }

    @Override
    protected float damage() {
        // Each trace does about 28.57, so a volley that lands all five hits deals 200F/7 times 5,
        // about 142.9.
        return 200F/7;
    }

    @Override
    public WeaponType getType() {
        return WeaponType.SHOTGUN;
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
        return new float[]{0.5F, 0.5F, 0.15F, 0.05F};
    }

    @Override
    protected float screenShake() {
        return 3;
    }

    @Override
    protected float range(){
        // This is read per trace, so the five traces in a volley can end at different distances.
        return 200 + VMath.rand()*30;
    }
}
