/*
 * Drives a hovering demonic unit that fights at range. infrequentAITick picks the closest hostile
 * and caches its squared distance. Each frame doAI sends the witch through attackPos toward that
 * target, or else toward aggroPos, and otherwise lets her wander. attackPos turns her, sidesteps
 * for line of sight, keeps her distance and sets the firing flag, which doAI turns into
 * MagicBullet shots on a cooldown. On death she leaves smoke and twelve creatures.
 */
package com.mivoza.sandboxzombies.units;

import android.support.annotation.Nullable;

import com.mivoza.androidutil.ColoredTextured;
import com.mivoza.androidutil.VMath;
import com.mivoza.androidutil.Vector2;
import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.AssetLoader;
import com.mivoza.sandboxzombies.Creature;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.Mobile;
import com.mivoza.sandboxzombies.ScreenShake;
import com.mivoza.sandboxzombies.SmokeEffect;
import com.mivoza.sandboxzombies.UnitType;
import com.mivoza.sandboxzombies.projectiles.MagicBullet;
import com.mivoza.sandboxzombies.projectiles.Projectile;
import com.mivoza.sandboxzombies.terrain.Spawner;

public class Witch extends MortalUnit {
    private static final float ACCURACY = (float) (Math.PI/16);
    private static final float THREAT_DIST_SQRD = (50 * 50);
    private static final float RANGE_DIST_SQRD = (100 * 100);
    private static final float FIRE_DIST_SQRD = (7000 * 7000);
    private static final float MAX_HEALTH = 200;
    private static final float SPEED = 70;
    private static final float SPEED_VARIATION = 20;
    private static final float SCREEN_SHAKE = 3;
    
    protected boolean firing;
    protected float fireCooldown;
    protected float FIRE_COOLDOWN = 0.75f;
    
    @Nullable
    private Unit target;
    /**
     * Squared distance as of the last infrequentAITick; attackPos works from this cached value
     * between ticks rather than a fresh one.
     */
    protected float targetDistSqrd;

    public Witch(float[] pos, float rot, @Nullable Spawner source, Level level) {
        super(pos, rot, source, 10, Alliance.DEMONIC, Mobile.Mobility.HOVER, MAX_HEALTH, variedSpeed(SPEED, SPEED_VARIATION),  level);
        firing = false;
        fireCooldown = 0;
    }

    @Override
    protected float[] bloodColor() {
        return new float[]{0.3f, 0.5f, 0.25f, 1f};
    }

    @Override
    protected void doAI(float dt) {
        if (target != null) {
            attackPos(target.pos, dt, true, targetDistSqrd);
        } else if (aggroPos != null) {
            // 9999 sits below the 100-unit range (10000 squared) and below the fire distance, so
            // toward an aggro position the witch neither advances nor retreats, and she fires once
            // aligned.
            attackPos(aggroPos, dt, false, 9999f);
        } else {
            // We can't find a target
            firing = false;
            wander(dt);
        }

        if (firing) {
            fireCooldown -= dt;
            // fireCooldown starts at 0, so the first firing frame shoots at once. Example: a
            // cooldown of 0.05 and dt of 0.1 give -0.05, then a shot advanced by 0.05 s, then 0.7
            // left. A frame fires at most one shot.
            if (fireCooldown <= 0) {
                // The time by which the cooldown was overshot is simulated by the projectile.
                fire(-fireCooldown);
                // Carry the overshoot over so the time between shots stays correct.
                fireCooldown += FIRE_COOLDOWN;
            }
        }
    }

    protected void fire(float extraTime) {
        // The heading is the facing plus a random spread scaled by ACCURACY, and the bullet starts
        // at the muzzle point.
        Projectile proj = new MagicBullet(getAlliance(), shotOrigin(),
                rot + VMath.rand() * ACCURACY, level);
        level.addProjectile(proj);
        proj.simulate(extraTime);

        level.screenShakes
                .add(new ScreenShake(Vector2.scale(Vector2.unit(rot + (float) Math.PI), SCREEN_SHAKE), 0.2f));
        
    }

	@Override
	public UnitType getType() {
		return UnitType.WITCH;
	}

	@Override
	protected void infrequentAITick() {
		// A found target clears aggroPos, so the seen hostile wins. With none found, aggroPos
		// stays and targetDistSqrd keeps its old value, which doAI then ignores.
		target = level.findClosestHostile(this, true);
        if (target != null) {
        	targetDistSqrd = Vector2.squaredDist(pos, target.pos);
        	aggroPos = null;
        }
	}

    private void attackPos(float[] attackPos, float dt, boolean LOS, float distSqrd) {
        float goalAngle = Vector2.angle(Vector2.difference(attackPos, pos));
        turnTowards(goalAngle, dt);

        // If the muzzle cannot see the target, try a speed*dt sidestep toward rot minus a quarter
        // turn, then toward rot plus a quarter turn. A step is kept only if both the body and the
        // muzzle, recomputed at the new spot, see the target; otherwise prev is restored.
        if (!level.checkLOS(shotOrigin(), attackPos)) {
            // Try to find nearby clear spot...
            float[] prev = pos;
            pos = Vector2.sum(prev, Vector2.scaleResult(Vector2.unit(rot - (float) Math.PI / 2), getSpeed() * dt));
            if (!level.checkLOS(pos, attackPos) || !level.checkLOS(shotOrigin(), attackPos)) {
                pos = Vector2.sum(prev,
                        Vector2.scaleResult(Vector2.unit(rot + (float) Math.PI / 2), getSpeed() * dt));
                if (!level.checkLOS(pos, attackPos) || !level.checkLOS(shotOrigin(), attackPos)) {
                    pos = prev;
                }
            }
        }

        // Uses the distance passed in, not one recomputed after moving. Under 50 units the witch
        // backs off at three quarters speed, but only to a spot with line of sight. From 50 to 100
        // units she holds, and beyond that she advances. She fires only within 7000 units and
        // while rot matches goalAngle to within 0.01, so turning stops fire.
        if (distSqrd < THREAT_DIST_SQRD) {
            // We're too close, so try to step back while facing the attack position
            float[] retreatLoc = Vector2.difference(pos,
                    Vector2.scaleResult(Vector2.unit(rot), getSpeed() * (3f / 4) * dt));
            if (level.checkLOS(retreatLoc, attackPos)) {
                pos = retreatLoc;
            }


        } else if (distSqrd < RANGE_DIST_SQRD) {
            // We're within attack range. Do nothing.
        } else {
            // Outside of range. Try to step closer.
            Vector2.addTo(pos, Vector2.scaleResult(Vector2.unit(rot), getSpeed() * dt));
        }

        // Are we in position to fire at the attack position?
        if (distSqrd < FIRE_DIST_SQRD //We're in range
                && VMath.angleWithinPrecision(goalAngle, rot,
                0.01f)) {
            // Start firing!
            firing = true;
        } else {
            // Not in a position to fire
            firing = false;
        }
    }
    
    public float[] shotOrigin() {
        // The muzzle point lies shotOffsetDist units from the centre along rot plus
        // shotOffsetAngle, so it turns with the witch.
        return Vector2.addTo(Vector2.scale(Vector2.unit(rot + shotOffsetAngle()), shotOffsetDist()), pos);
    }

	@Override
	public final void generateImage() {
        drawable = new ColoredTextured(AssetLoader.witch);
        drawable.setColorElement(3, 1f);
	}

    protected float shotOffsetDist() {
        return 20;
    }

    protected float shotOffsetAngle() {
        return -0.254f;
    }
    
    /**
     * When the witch dies she vanishes in a puff of smoke and releases 12 creatures:
     * rarely turtles, otherwise cockroaches or rats.
     */
    @Override
    protected void onDeath() {
    	super.onDeath();
        level.addVisualEffect(new SmokeEffect(pos, 0.75f), true);
    	
    	final Creature.CreatureType type;
    	// Two independent draws are made: the first must exceed 0.99 for turtles; failing that, a
    	// second draw above 0.5 gives cockroaches, and anything else gives rats. All twelve
    	// creatures share the chosen type.
    	if (VMath.randPos() > .99f) {
    		type = Creature.CreatureType.TURTLE;
    	} else if (VMath.randPos() > .5f) {
    		type = Creature.CreatureType.COCKROACH;
    	} else {
    		type = Creature.CreatureType.RAT;
    	}
    	for (int i = 0; i < 12; i++) {
    		level.addVisualEffect(new Creature(type, pos, VMath.randPos()*(float) (2*Math.PI), level), false);
    	}
    }
}
