/*
 * A water drop projectile with a small random spread in speed and lifespan that deals no damage.
 * When it hits a hostile unit it pushes that unit along the drop's heading, and when it hits a
 * friendly mortal unit it puts out that unit's fire. Each render also asks the level to erase the
 * area around the drop. Collision checking runs an extra pass over allied units before the
 * inherited pass.
 */
package com.mivoza.sandboxzombies.projectiles;

import android.support.annotation.Nullable;

import com.mivoza.androidutil.VMath;
import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.Push;
import com.mivoza.sandboxzombies.UnitIterator;
import com.mivoza.sandboxzombies.ZRenderer;
import com.mivoza.sandboxzombies.units.Ghost;
import com.mivoza.sandboxzombies.units.MortalUnit;
import com.mivoza.sandboxzombies.units.Unit;

public class Water extends LimitedLifeProjectile {

    private static final float SPEED_VARIATION = 30.0f;
    private static final float BASE_SPEED = 170.0f;
    private static final float LIFESPAN_VARIATION = 0.25f;
    private static final float BASE_LIFESPAN = 0.75f;
    //Radius of the area erased around the drop each frame.
    private static final float CLEAN_RADIUS = 7.0f;

    public Water(Alliance faction, float[] pos, float rot, Level level, boolean aggros) {
        // The radius is fixed at 3.5, while speed (170 plus 30 times VMath.rand()) and lifespan
        // (0.75 plus 0.25 times rand()) get fresh random values for each drop.
        super(faction, pos, rot, 3.5f, BASE_SPEED + SPEED_VARIATION * VMath.rand(), BASE_LIFESPAN + LIFESPAN_VARIATION * VMath.rand(), level, aggros);
    }

    @Override
    protected void onHitHostile(@Nullable Unit hit) {
        super.onHitHostile(hit);
        // The hit unit can be null, so the push is only added for a real unit, and it points along
        // the drop's own rotation.
        if(hit != null)
            hit.pushes.add(new Push(rot, 50.0f, 2.25f));
    }

    @Override
    protected void onHitFriendly(Unit hit) {
        // Friendly units that are not MortalUnit are ignored.
        if(hit instanceof MortalUnit)
            ((MortalUnit) hit).putOutFire();
    }

    @Override
    protected void checkUnitCollisions() {
        UnitIterator iter = level.alliedWithUnitIterator(alliance);

        // isActive() is checked again on each step, so once a collision leaves the drop inactive,
        // no more allies are touched.
        while(isActive() && iter.hasNext()) {
            Unit unit = iter.next();
            // Inactive units and ghosts are skipped, so neither can be extinguished.
            if(unit.isActive() && !(unit instanceof Ghost) && VMath.circlesIntersect(pos, unit.pos, radius, unit.radius)) {
                unit.collide(this);
                this.collide(unit);
            }
        }

        super.checkUnitCollisions();
    }

    @Override
    protected float onHitDamage() {
        // Zero damage means a hit only has the push or fire-extinguishing effect.
        return 0;
    }

    @Override
    public void render(ZRenderer renderer) {
        super.render(renderer);
        // Erasing is tied to rendering, so the area is cleaned once per rendered frame rather than
        // per simulation step.
        level.addEraseLocation(pos, CLEAN_RADIUS);
    }

    @Override
    protected ProjectileType getType() {
        return ProjectileType.WATER;
    }
}
