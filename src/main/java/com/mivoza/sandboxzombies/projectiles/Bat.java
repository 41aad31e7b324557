/*
 * A flying projectile that steers toward the closest hostile matching the vampire search rule and
 * lasts for three distinct hits. Units it hits go into justHit, with their ages in hitDurations,
 * and cannot be hit again until NO_HIT_DURATION has passed.
 */
package com.mivoza.sandboxzombies.projectiles;

import com.mivoza.androidutil.Vector2;
import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.Mobile;
import com.mivoza.sandboxzombies.ScreenShake;
import com.mivoza.sandboxzombies.SearchRule;
import com.mivoza.sandboxzombies.units.Unit;

import java.util.LinkedList;

public class Bat extends Projectile {

    private static final float NO_HIT_DURATION = .8f;
    private static final int HEALTH = 3;
    private static final float SPEED = 110f;
    private static final float ATTACK_RADIUS = 9f;
    protected static final float ROT_SPEED = 2.5f;
    private int health = HEALTH;
    /**
     * This list runs parallel to hitDurations: index i there holds the age of entry i here.
     */
    private LinkedList<Unit> justHit;
    private LinkedList<Float> hitDurations;

    public Bat(Alliance alliance, float[] pos, float rot, Level level) {
        super(alliance, pos, rot, ATTACK_RADIUS, SPEED, Mobile.Mobility.FLY, level, false);
        justHit = new LinkedList<Unit>();
        hitDurations = new LinkedList<Float>();
    }

    @Override
    public void tick(float dt) {
        super.tick(dt);
        for (int i=0; i<justHit.size(); i++) {
            hitDurations.set(i, hitDurations.get(i) + dt);
            if (hitDurations.get(i) > NO_HIT_DURATION) {
                justHit.remove(i);
                hitDurations.remove(i);
                // Stepping back keeps the element shifted into slot i from being skipped.
                i--;
            }
        }
        Unit target;
        if ((target = level.findClosestHostile(pos, alliance, false, new SearchRule[] {SearchRule.vampRule})) != null) {
            turnTowards(target, dt, ROT_SPEED);
        }
    }

    @Override
    protected void onHitHostile(Unit target) {
        // A recently hit unit is passed on as null and costs the bat no health.
        super.onHitHostile(justHit.contains(target) ? null : target);
        if (!justHit.contains(target)) {
            // The third distinct hit deactivates the bat. Earlier hits start a cooldown and shake
            // the screen along its heading.
            health--;
            if (health <= 0) {
                deactivate();
            } else {
                justHit.add(target);
                hitDurations.add(0f);
                level.screenShakes.add(new ScreenShake(Vector2.scale(Vector2.unit(rot), 5f), .2f));
            }
        }
    }

    @Override
    public float onHitDamage() {
        return 100f/3;
    }

    @Override
    public ProjectileType getType() {
        return ProjectileType.BAT;
    }

    @Override
    protected boolean destroyOnMobCollision() {
        // The bat keeps flying through units instead of being destroyed on contact.
        return false;
    }
}
