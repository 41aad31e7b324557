/*
 * An abstract projectile that only touches living allies. Collision checks run over units allied
 * with its alliance, skipping ghosts. Each friendly mortal it hits is healed by 50/15 ≈ 3.33 and
 * has its fire put out.
 */
package com.mivoza.sandboxzombies.projectiles;

import com.mivoza.androidutil.VMath;
import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.UnitIterator;
import com.mivoza.sandboxzombies.units.Ghost;
import com.mivoza.sandboxzombies.units.MortalUnit;
import com.mivoza.sandboxzombies.units.Unit;

public abstract class Healing extends LimitedLifeProjectile {
    private static final float BASE_SPEED = 170f;
    private static final float SPEED_VARIATION = 30f;
    private static final float BASE_LIFESPAN = 1f;
    private static final float LIFESPAN_VARIATION = .5f;

    public Healing(Alliance alliance, float[] pos, float rot, Level level) {
        super(alliance, pos, rot, 5f, BASE_SPEED + VMath.rand() * SPEED_VARIATION,
                BASE_LIFESPAN + VMath.rand() * LIFESPAN_VARIATION, level, false);
    }

    @Override
    protected float onHitDamage() {
        return 0f;
    }

    @Override
    protected void onHitFriendly(Unit target) {
        // Non-mortal friendly targets are ignored.
        if (target instanceof MortalUnit) {
            ((MortalUnit) target).heal(50f/15f);
            ((MortalUnit) target).putOutFire();
        }
    }

    @Override
    protected void checkUnitCollisions() {
        UnitIterator unitsIterator = level.alliedWithUnitIterator(alliance);
        Unit target;
        // The scan stops once the projectile is no longer active. Each hit calls collide on both
        // sides.
        while (isActive() && unitsIterator.hasNext()) {
            if ((target = unitsIterator.next()).isActive() && !(target instanceof Ghost) &&
                    VMath.circlesIntersect(pos, target.pos, radius, target.radius)) {
                target.collide(this);
                this.collide(target);
            }
        }
    }
}
