/*
 * An automatic line-shot weapon. LineShotWeapon traces each shot instantly, and this class
 * supplies cooldown 0.05, recoil 0.35, fireDist 2000, rangeDist 350 and threatDist 175, plus its
 * damage, spread, tracer look, shake and muzzle offset.
 */
package com.mivoza.sandboxzombies.weapons;

import com.mivoza.androidutil.ColoredTextured;
import com.mivoza.sandboxzombies.Atlas;
import com.mivoza.sandboxzombies.BulletShell;
import com.mivoza.sandboxzombies.Stance;

public class AK47 extends LineShotWeapon {
    private static final float COOLDOWN = 0.05f;
    private static final float ACCURACY = 0.15707964f;

    public AK47() {
        super(COOLDOWN, 0.35f, 2000, 350, 175);
    }

	@Override
	public WeaponType getType() {
		return WeaponType.AK47;
	}

	@Override
	public Stance stance() {
		return Stance.ARMED;
	}

	@Override
	protected float accuracy() {
		return ACCURACY;
	}

	@Override
	protected float damage() {
		// About 6.67 per hit. Against a ToughCrate, (int)(6.67/10) is 0, which is raised to 1 and
		// then doubled, so two debris pieces.
		return 2000f/300;
	}

	@Override
	protected float effectWidth() {
		return 1f;
	}

	@Override
	protected float[] effectColor() {
		return new float[] {1f, 0.7f, 0.5f, 0.5f};
	}

	@Override
	protected float screenShake() {
		return 8;
	}

    @Override
    protected float shotOffsetDist() {
        return 27;
    }

    @Override
    protected float shotOffsetAngle() {
        return -0.254f;
    }

	@Override
	protected BulletShell bulletShell() {
		return new BulletShell(owner.pos, owner.rot, new ColoredTextured(Atlas.BULLET_SHELL_RECT,
				new float[]{3,1f}), owner.level);
	}
}
