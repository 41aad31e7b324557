/*
 * Fires a line-shot weapon that does no damage. Instead, every unit it hits is teleported through
 * onHitTarget. Its trail is wide and opaque, in one of two colors.
 */
package com.mivoza.sandboxzombies.weapons;

import com.mivoza.androidutil.VMath;
import com.mivoza.sandboxzombies.Stance;
import com.mivoza.sandboxzombies.units.Unit;

public class TeleporterGun extends LineShotWeapon {
    private static final float COOLDOWN = 0.75F;

    public TeleporterGun(){
        super(COOLDOWN, 5, 2000, 350, 150);
    }

    @Override
    protected void onHitTarget(Unit unit){
        // true is passed to teleport as given.
        unit.teleport(true);
    }

    @Override
    protected float accuracy() {
        return 0.1F;
    }

    @Override
    protected float shotOffsetDist() {
        return 27.3F;
    }

    @Override
    protected float shotOffsetAngle() {
        return -0.147F;
    }

    @Override
    protected float damage() {
        // With zero damage, hitting a target has only the teleport effect.
        return 0;
    }

    @Override
    public WeaponType getType() {
        return WeaponType.TELEPORTER;
    }

    @Override
    public Stance stance() {
        return Stance.ARMED;
    }

    @Override
    protected float effectWidth() {
        return 3;
    }

    @Override
    protected float[] effectColor() {
        // The color is chosen again on every call from the sign of VMath.rand(), so traces switch
        // between the two colors at random.
        return VMath.rand() > 0 ? new float[]{0.93F, 0.63F, 0.28F, 1} : new float[]{0.2F, 0.5F, 0.55F, 1};
    }

    @Override
    protected float screenShake() {
        return 15;
    }
}
