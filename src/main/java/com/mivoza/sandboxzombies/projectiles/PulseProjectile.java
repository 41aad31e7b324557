/*
 * A large projectile that deals 50 damage and then kills any mortal hostile it hits. On every unit
 * hit it splits into three new pulse projectiles at the impact point, with headings scattered
 * around its own, so hits can chain through a crowd. The screen shakes strongly on each hostile
 * hit.
 */
package com.mivoza.sandboxzombies.projectiles;

import android.support.annotation.Nullable;

import com.mivoza.androidutil.VMath;
import com.mivoza.androidutil.Vector2;
import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.ScreenShake;
import com.mivoza.sandboxzombies.units.MortalUnit;
import com.mivoza.sandboxzombies.units.Unit;

public class PulseProjectile extends Projectile {
    private static final float SPEED = 160f;
    private static final int CHILD_SPAWNS = 3;

    public PulseProjectile(Alliance alliance, float[] p, float r, Level lev) {
        super(alliance, p, r, 7f, SPEED, lev, false);
    }

    @Override
    protected float onHitDamage() {
        return 50f;
    }

    @Override
    protected void onHitHostile(@Nullable Unit u){
        super.onHitHostile(u);

        if (u != null){
            if (u instanceof MortalUnit)
                ((MortalUnit)u).kill(true);

            for (int i = 0; i < CHILD_SPAWNS; i++){
                // Each child is a full PulseProjectile with the same alliance and position, and
                // its heading is offset by 2π/3 times VMath.rand(). Any child that hits spawns
                // three more.
                level.addProjectile(new PulseProjectile(this.alliance, this.pos, this.rot + (float)(2 * Math.PI / 3.0) * VMath.rand(),
                        this.level));
            }
        }

        // Strength 12 is the largest shake in this package, and it is added even when u is null.
        level.screenShakes.add(new ScreenShake(Vector2.scale(Vector2.unit(rot), 12f), 0.2f));
    }

    @Override
    protected ProjectileType getType() {
        return ProjectileType.PULSE;
    }
}
