/*
 * A fire projectile whose speed is scaled by speedMult. While flying it sometimes leaves scorch
 * decals. On hitting a mortal unit it ignites it, and applies the base hit of 50/15 ≈ 3.33 damage
 * only when the unit is not frozen.
 */
package com.mivoza.sandboxzombies.projectiles;

import android.support.annotation.Nullable;

import com.mivoza.androidutil.VMath;
import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.AssetLoader;
import com.mivoza.sandboxzombies.DecalTextured;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.Stencil;
import com.mivoza.sandboxzombies.units.MortalUnit;
import com.mivoza.sandboxzombies.units.Unit;

/** A burning projectile that ignites units it hits. */
public class Flame extends LimitedLifeProjectile {

    private static final float BASE_SPEED = 170f;
    private static final float SPEED_VARIATION = 30f;
    private static final float BASE_LIFESPAN = 1f;
    private static final float LIFESPAN_VARIATION = .5f;

    public Flame(Alliance alliance, float[] pos, float rot, float speedMult, Level level, boolean aggros) {
        super(alliance, pos, rot, 3.5f, (BASE_SPEED + VMath.rand() * SPEED_VARIATION) * speedMult,
                BASE_LIFESPAN + VMath.rand() * LIFESPAN_VARIATION, level, aggros);
    }

    @Override
    protected void tick(float dt) {
        super.tick(dt);
        // On ticks where randPos exceeds .85, a random small stencil is stamped in the scorch
        // colour. It is rotated off the heading by VMath.rand() times a tenth of a full turn.
        if (VMath.randPos() > .85f) {
            Stencil stencil = AssetLoader.smallBloodStencil[(int) (VMath.randPos() * AssetLoader.smallBloodStencil.length)];
            DecalTextured d = stencil.createDecal(pos, rot + (VMath.rand() * 6.2831855f * .1f), Level.SCORCH_COLOR, level);
            level.addDecal(d);
        }
    }

    @Override
    protected void onHitHostile(@Nullable Unit target) {
        // Non-mortal and null targets get neither ignition nor the base hit handling.
        if (target instanceof MortalUnit) {
            ((MortalUnit) target).ignite(0.015f);
            if ((((MortalUnit) target).getFreezeLevel() == 0)) {
                super.onHitHostile(target);     // do the same except no damage is dealt if it hits a frozen unit
            }
        }
    }

    @Override
    protected float onHitDamage() {
        return 50f/15f;
    }

    @Override
    protected ProjectileType getType() {
        return ProjectileType.FLAME;
    }
}
