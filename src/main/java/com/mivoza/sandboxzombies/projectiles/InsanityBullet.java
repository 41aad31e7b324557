/*
 * A homing projectile that re-targets the nearest hostile unit every tick, turns toward it at a
 * capped rate and drops a translucent trail decal. On a hostile hit it deals no damage but crazes
 * mortal units to the shooter's alliance and shakes the screen.
 */
package com.mivoza.sandboxzombies.projectiles;

import com.mivoza.androidutil.Vector2;
import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.AssetLoader;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.ScreenShake;
import com.mivoza.sandboxzombies.units.MortalUnit;
import com.mivoza.sandboxzombies.units.Unit;

public class InsanityBullet extends Projectile {
	protected static final float ROT_SPEED = 2.5f;
	private static final float SPEED = 110f;
	
	public InsanityBullet(Alliance alliance, float[] p, float r, Level lev){
		super(alliance, p, r, 5f, SPEED, lev, false);
	}
	
	public void tick(float dt){
		super.tick(dt);
		
		// The search runs every tick, so the target can switch as units move; the turn toward it
		// is bounded by ROT_SPEED scaled by dt.
		Unit closest = level.findClosestHostile(pos, alliance, true);
		
		if (closest != null){
            turnTowards(closest, dt, ROT_SPEED);
		}

        // trail effect
        level.addDecal(AssetLoader.smallCircle.createDecal(pos, rot, new float[]{.9f, 0f, .46f, 0.3f}, level));

	}

    @Override
	protected void onHitHostile(Unit h) {
		super.onHitHostile(h);
		if (h instanceof MortalUnit){
            ((MortalUnit) h).craze(alliance);
		}

		// The shake points along the flight direction, with strength 7 and duration 0.2. It is
		// added for every hostile hit, including units that are not mortal.
		level.screenShakes.add(new ScreenShake(Vector2.scale(Vector2.unit(rot), 7f), 0.2f));
	}

    @Override
	public float onHitDamage() {
		// With zero here, Projectile.onHitHostile still calls damage with 0 and still runs
		// onHitAny, so crazing is the only real effect.
		return 0;
	}

    @Override
    public ProjectileType getType() {
        return ProjectileType.INSANITY;
    }
}
