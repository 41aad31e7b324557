/*
 * A slow rocket that turns toward the closest hostile each tick, at up to ROT_SPEED. On hitting
 * anything, it adds an explosion of radius 105 at its position, carrying its alliance and heading.
 */
package com.mivoza.sandboxzombies.projectiles;

import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.units.Unit;

public class HeatSeekingRocket extends Projectile {

    private static final float SPEED = 60f;
    private static final float ATTACK_RADIUS = 11f;
    protected static final float ROT_SPEED = 2.5f;
    private static final float EXPLOSION_RADIUS = 105f;

    public HeatSeekingRocket(Alliance alliance, float[] pos, float rot, Level level) {
        super(alliance, pos, rot, ATTACK_RADIUS, SPEED, level, false);
    }

    @Override
    public void tick(float dt) {
        super.tick(dt);
        Unit target = level.findClosestHostile(pos, alliance, true);
        // When no hostile is found, the rocket keeps its current heading.
        if (target != null) {
            turnTowards(target, dt, ROT_SPEED);
        }
    }

    @Override
    public float onHitDamage() {
        // This is the direct-hit damage; the explosion is added separately in onHitAny.
        return 300f;
    }

    @Override
    public ProjectileType getType() {
        return ProjectileType.HEAT_SEEKING_ROCKET;
    }

    @Override
    protected void onHitAny() {
        explode();
    }

    private void explode() {
        this.level.addExplosion(pos, alliance, EXPLOSION_RADIUS, rot);
    }
}
