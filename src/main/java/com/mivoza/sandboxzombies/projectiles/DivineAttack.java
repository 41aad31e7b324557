/*
 * An abstract, slow projectile that deals 10 damage per hostile hit and pushes the target along
 * the projectile's heading. Its speed is 170 plus 30 × VMath.rand(), and its lifespan is 1 plus .5
 * × VMath.rand().
 */
package com.mivoza.sandboxzombies.projectiles;

import android.support.annotation.Nullable;

import com.mivoza.androidutil.VMath;
import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.Push;
import com.mivoza.sandboxzombies.units.Unit;

public abstract class DivineAttack extends LimitedLifeProjectile {

    private static final float BASE_SPEED = 170f;
    private static final float SPEED_VARIATION = 30f;
    private static final float BASE_LIFESPAN = 1f;
    private static final float LIFESPAN_VARIATION = .5f;

    public DivineAttack(Alliance alliance, float[] pos, float rot, Level level, boolean aggros) {
        super(alliance, pos, rot, 5f, BASE_SPEED + VMath.rand() * SPEED_VARIATION,
                BASE_LIFESPAN + VMath.rand() * LIFESPAN_VARIATION, level, aggros);
    }

    @Override
    protected float onHitDamage() {
        return 10f;
    }

    @Override
    protected void onHitHostile(@Nullable Unit target) {
        super.onHitHostile(target);
        // The base handler may receive null, so the push is guarded.
        if (target != null) {
            target.pushes.add(new Push(rot, 50f, 2.25f));
        }
    }
}
