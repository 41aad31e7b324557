package com.mivoza.sandboxzombies.weapons;

import com.mivoza.sandboxzombies.Stance;
import com.mivoza.sandboxzombies.units.MortalUnit;
import com.mivoza.sandboxzombies.units.Unit;

/**
 * Long-range, perfectly accurate line shot that does little damage but freezes what it hits
 * solid.
 */
public class IceRifle extends LineShotWeapon {
    private static final float COOLDOWN = 1.1f;
    /**
     * Freeze amount applied to a MortalUnit on each hit.
     */
    private static final float FREEZE_PER_HIT = 1f;

    public IceRifle() {
        // Sniper ranges: fire distance 2001, range 2000, threat 250, with recoil 4.
        super(COOLDOWN, 4, 2001, 2000, 250);
    }

    @Override
    protected void onHitTarget(Unit unit) {
        // Only a MortalUnit can be frozen; other units are hit without freezing.
        if (unit instanceof MortalUnit) {
            ((MortalUnit) unit).freeze(FREEZE_PER_HIT);
        }
    }

    @Override
    protected float accuracy() {
        // Zero spread: every shot goes exactly along the aim.
        return 0;
    }

    @Override
    protected float shotOffsetDist() {
        // Same sprite size and offset as the AK47, so the same muzzle point.
        return 27;
    }

    @Override
    protected float shotOffsetAngle() {
        // Paired with shotOffsetDist 27 to place the muzzle point.
        return -0.254f;
    }

    @Override
    protected float damage() {
        return 10;
    }

    @Override
    public WeaponType getType() {
        return WeaponType.ICE_RIFLE;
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
        // RGBA of the shot line: pale blue at 0.6 opacity.
        return new float[]{0.6f, 0.9f, 1, 0.6f};
    }

    @Override
    protected float screenShake() {
        return 15;
    }
}
