/*
 * Hitscan firing for LoadableWeapon subclasses. fire builds a line of length range() from the
 * muzzle along the owner's facing plus a random deviation, asks the level for the first tangible
 * thing on it, and cuts the line at that hit. It then applies damage, crate debris, a shell, a
 * tracer and screen shake. Subclasses only supply the numbers through the abstract getters and the
 * onHitTarget hook.
 */
package com.mivoza.sandboxzombies.weapons;

import com.mivoza.androidutil.ColoredTextured;
import com.mivoza.androidutil.VMath;
import com.mivoza.androidutil.Vector2;
import com.mivoza.sandboxzombies.Atlas;
import com.mivoza.sandboxzombies.BulletShell;
import com.mivoza.sandboxzombies.Damagable;
import com.mivoza.sandboxzombies.GunBlastEffect;
import com.mivoza.sandboxzombies.Hit;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.ScreenShake;
import com.mivoza.sandboxzombies.terrain.ToughCrate;
import com.mivoza.sandboxzombies.units.Unit;

/**
 * Encapsulate weapons that instantly hit the first tangible object along the line of fire.
 */
public abstract class LineShotWeapon extends LoadableWeapon {

    public LineShotWeapon(float cooldownTime, float recoil, float fireDist,
			float rangeDist, float threatDist) {
		super(cooldownTime, recoil, fireDist, rangeDist, threatDist);
	}

	@Override
    protected void fire(float extraTime) {
        float[] p1 = shotOrigin();

        float accuracy = accuracy();

        // The deviation is a random factor times half of accuracy().
        float deltaAngle = VMath.rand() * accuracy / 2;
        float[] p2 = Vector2.addTo(Vector2.scale(Vector2
                .unit(owner.rot + deltaAngle), range()), p1);

        // Find the closest target within the bullets path
        Hit hit = owner.level.firstTangibleHitInLine(Level.LineTest.PROJECTILE, p1, p2, owner);
        // Without a hit the tracer runs the full range; with one it stops at the hit location.
        if (hit != null) {
            p2 = hit.loc;
        }

        // The angle is taken after truncation and is the shot direction used for damage, debris
        // and shake.
        float angle = Vector2.angle(Vector2.difference(p2, p1));
        if (hit != null) {
            // Only Damagable objects take damage, applied from the muzzle point, and onHitTarget
            // runs only when that object is also a Unit.
            if (hit.t instanceof Damagable) {
                ((Damagable) hit.t).damage(damage(), angle, p1);

                // Inform the unit of this successful hit
                if (hit.t instanceof Unit) {
                    onHitTarget((Unit) hit.t);
                }
            }
            // A crate yields twice max(1, damage/10 truncated) pieces: damage 25 gives 4, and
            // anything under 20 gives 2. Each piece is turned about a quarter turn off the shot
            // angle with a small random spread, and is 2 plus up to 6 times randPos on each side.
            if (hit.t instanceof ToughCrate) {
                // Scatter crate debris at the hit location
                final int debrisCount = Math.max(1, (int)(damage()/10))*2;
                
                for (int i = 0; i < debrisCount; i++) {
                	hit.t.level.addVisualEffect(new BulletShell(p2, VMath.rand() * (float) Math.PI / 8 + angle
                            - (float) Math.PI / 2,
                            new ColoredTextured(Atlas.CRATE_DEBRIS[(int)(VMath.randPos()*Atlas.CRATE_DEBRIS.length)],
                            new float[]{2+VMath.randPos()*6, 2+VMath.randPos()*6}), hit.t.level), false);
                }
            }
        }

        BulletShell s = bulletShell();
        // A subclass may return null from bulletShell to eject nothing.
        if (s != null) {
        	owner.level.addVisualEffect(s, false);
        }

        owner.level.addVisualEffect(new GunBlastEffect(effectWidth(), p1, p2, effectColor()), true);

        // The shake points opposite the shot angle, with the subclass's screenShake() as its
        // magnitude.
        owner.level.screenShakes.add(new ScreenShake(Vector2.scale(Vector2
                .unit((float) Math.PI + angle), screenShake()), 0.4f));
    }

    /**
     * Called after a shot has damaged a unit.
     */
	protected void onHitTarget(Unit unit) {
	};
    
    /**
     * Default line length for every shot, which subclasses may override.
     */
    protected float range() {
    	return 1000;
    }
    
    protected abstract float damage();
    protected abstract float accuracy();
    protected abstract float effectWidth();
    protected abstract float[] effectColor();
    protected abstract float screenShake();
}
