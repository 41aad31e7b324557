/*
 * An icy projectile that trails faint frost decals and adds 1/20 freeze to mortal units it hits,
 * dealing no damage.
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

/** A projectile that freezes units it hits. */
public class Frost extends LimitedLifeProjectile {

    private static final float BASE_SPEED = 180f;
    private static final float SPEED_VARIATION = 30f;
    private static final float BASE_LIFESPAN = 1f;
    private static final float LIFESPAN_VARIATION = .5f;

    /**
     * This is an RGBA colour; its .3 alpha makes the trail decals translucent.
     */
    public static final float[] FROST_COLOR = new float[]{0.29f, 0.776f, 0.75f, .3f};

    public Frost(Alliance alliance, float[] pos, float rot, Level level, boolean aggros) {
        super(alliance, pos, rot, 3.5f, BASE_SPEED + VMath.rand() * SPEED_VARIATION,
                BASE_LIFESPAN + VMath.rand() * LIFESPAN_VARIATION, level, aggros);
    }

    @Override
    protected void tick(float dt) {
        super.tick(dt);
        if (VMath.randPos() > .85f) {
            Stencil stencil = AssetLoader.smallBloodStencil[(int) (VMath.randPos() * AssetLoader.smallBloodStencil.length)];
            // Decals are chosen and rotated as in Flame, but tinted with FROST_COLOR.
            DecalTextured d = stencil.createDecal(pos, rot + (VMath.rand() * 6.2831855f * .1f), FROST_COLOR, level);
            level.addDecal(d);
        }
    }

    @Override
    protected void onHitHostile(@Nullable Unit target) {
        // super.onHitHostile is never called here, so the base hostile-hit handling is skipped for
        // every target. Non-mortal units are unaffected.
        if (target instanceof MortalUnit) {
            ((MortalUnit) target).freeze(1f / 20f);
        }
    }

    @Override
    protected float onHitDamage() {
        return 0f;
    }

    @Override
    protected ProjectileType getType() {
        return ProjectileType.FROST;
    }
}
