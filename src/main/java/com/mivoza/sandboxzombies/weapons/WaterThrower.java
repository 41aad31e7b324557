/*
 * Fires water projectiles and gives its owner an AI routine that chases the closest friendly unit
 * matching SearchRule.onFireRule and sprays it. createBullet() chooses the projectile type from
 * the owner. wanderAI() turns the owner, moves it forward and, once the target is close enough,
 * calls tick() with the trigger pulled. Cooldown and two-shot bursts are left to the inherited
 * firing code.
 */
package com.mivoza.sandboxzombies.weapons;

import com.mivoza.androidutil.Vector2;
import com.mivoza.sandboxzombies.SearchRule;
import com.mivoza.sandboxzombies.Stance;
import com.mivoza.sandboxzombies.projectiles.HolyWater;
import com.mivoza.sandboxzombies.projectiles.Projectile;
import com.mivoza.sandboxzombies.projectiles.Water;
import com.mivoza.sandboxzombies.units.MortalUnit;
import com.mivoza.sandboxzombies.units.Priest;

public class WaterThrower extends ProjectileWeapon {
    /**
     * π/16 radians, which is about 0.196, or 11.25 degrees.
     */
    private static final float ACCURACY = (float) Math.PI / 16;
    private static final float COOLDOWN = 0.05f;

    public WaterThrower() {
        super(COOLDOWN, ACCURACY, 0f, 4f, 250f, 150, 60f);
    }

    @Override
    Projectile createBullet() {
        // Both checks must hold. An evil Priest, or any owner that is not a Priest, gets plain
        // Water.
        if(owner instanceof Priest && !((Priest) owner).isEvil())
            return new HolyWater(owner.getAlliance(), shotOrigin(), decideRot(), owner.level, true);
        return new Water(owner.getAlliance(), shotOrigin(), decideRot(), owner.level, true);
    }

    @Override
    public boolean wanderAI(float dt) {
        boolean acted = false;
        //Get a burning friendly. Chase them.
        MortalUnit target = (MortalUnit)owner.level.findClosestFriendly(owner, true, SearchRule.onFireRule);
        // A null result means no friendly matches the rule. In that case the owner is not moved or
        // turned, and the method returns false.
        if(target != null){
            owner.turnTowards(target, dt);
            //Keep moving forward
            Vector2.addTo(owner.pos, Vector2.scale(
                    Vector2.unit(owner.rot),
                    owner.getSpeed() * dt
            ));
            //If in range, shoot them.
            float dist = Vector2.dist(owner.pos, target.pos);
            // Compares squared distances, so no square root is needed. For example, a target 40
            // units away gives 1600, and tick is called only if fireDistSqrd exceeds 1600.
            if(dist * dist < this.fireDistSqrd){
                // Passing true lets tick fire once the cooldown allows it. When the target is out
                // of range, no tick happens here.
                this.tick(dt, true);
            }
            // Set whenever a target exists, even if it was out of range, so chasing alone counts
            // as acting.
            acted = true;
        }
        return acted;
    }

    @Override
    protected float shotOffsetDist() {
        return 25f;
    }

    @Override
    protected float shotOffsetAngle() {
        // A fixed negative angle, unlike the Uzi's alternating sign, so every shot leaves from the
        // same side of the owner.
        return -0.197f;
    }

    @Override
    public Stance stance() {
        return Stance.ARMED;
    }

    @Override
    public WeaponType getType() {
        return WeaponType.WATER_THROWER;
    }

    @Override
    public int burstCount() {
        return 2;
    }
}
