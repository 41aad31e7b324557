/*
 * Sets up a rapid-fire line-shot weapon whose shots alternate sides. fire() flips rightShot after
 * each shot, and both shotOffsetAngle() and bulletShell() read that flag, so shot origins and
 * shell directions change from one shot to the next.
 */
package com.mivoza.sandboxzombies.weapons;

import com.mivoza.androidutil.ColoredTextured;
import com.mivoza.androidutil.VMath;
import com.mivoza.sandboxzombies.Atlas;
import com.mivoza.sandboxzombies.BulletShell;
import com.mivoza.sandboxzombies.Stance;

public class Uzi extends LineShotWeapon {
    /**
     * Starts true, so the first shot uses the positive offset angle of 0.4.
     */
    private boolean rightShot = true;
    private final static float COOLDOWN = 0.02f;

    public Uzi() {
        super(COOLDOWN, 1, 220f, 150f, 100f);
    }

    @Override
    protected void fire(float extraTime) {
        // The parent shot runs before the flip, so anything it reads during the shot sees the side
        // that is current now. The new side only takes effect on the next shot.
        super.fire(extraTime);
        rightShot = !rightShot;
    }

    @Override
    protected float shotOffsetDist() {
        return 20.6f;
    }

    @Override
    protected float shotOffsetAngle() {
        return rightShot ? .4f : -.4f;
    }

    @Override
    protected float accuracy() {
        // 25.2 degrees converted to radians, which is about 0.44.
        return 25.2f * (float)Math.PI /180f;
    }

    @Override
    protected float damage() {
        // Works out to about 6.67 per hit.
        return 2000f/300f;
    }

    @Override
    protected float effectWidth() {
        return .5f;
    }

    @Override
    protected float[] effectColor() {
        // A new array is built on every call, so a caller that changes it cannot alter later
        // shots.
        return new float[] {1f,1f,1f,0.1f};
    }

    @Override
    protected float screenShake() {
        return 3f;
    }

    @Override
    protected float range() {
        return 200 + VMath.rand() * 30;
    }

    @Override
    protected BulletShell bulletShell() {
        // Adding π reverses the shell direction, so shells ejected while rightShot is true fly
        // opposite to those ejected while it is false.
        float rot = owner.rot + (rightShot ? (float)Math.PI : 0);
        return new BulletShell(owner.pos, rot, new ColoredTextured(
                Atlas.BULLET_SHELL_RECT, new float[]{1.5f, 0.75f}
        ), owner.level);
    }

    @Override
    public Stance stance() {
        return Stance.NORMAL;
    }

    @Override
    public WeaponType getType() {
        return WeaponType.UZI;
    }
}
