/*
 * An abstract, zero-damage projectile that may replace a ghost or possessed mortal unit it touches
 * with a Demon or an Angel, depending on the evil flag. It only checks collisions against
 * GHOST-alliance units. Both hostile and friendly hits reach onHitTarget, and the hostile path
 * runs the base handling first.
 */
package com.mivoza.sandboxzombies.projectiles;

import android.support.annotation.Nullable;

import com.mivoza.androidutil.VMath;
import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.UnitIterator;
import com.mivoza.sandboxzombies.terrain.Spawner;
import com.mivoza.sandboxzombies.units.Angel;
import com.mivoza.sandboxzombies.units.ArmableUnit;
import com.mivoza.sandboxzombies.units.Demon;
import com.mivoza.sandboxzombies.units.Ghost;
import com.mivoza.sandboxzombies.units.MortalUnit;
import com.mivoza.sandboxzombies.units.Unit;
import com.mivoza.sandboxzombies.weapons.Weapon;

public abstract class Conversion extends LimitedLifeProjectile {

    private final boolean evil;

    private static final float BASE_SPEED = 270f;
    private static final float SPEED_VARIATION = 80f;
    private static final float BASE_LIFESPAN = 1f;
    private static final float LIFESPAN_VARIATION = .5f;

    public Conversion(Alliance alliance, float[] pos, float rot, boolean evil, Level level) {
        super(alliance, pos, rot, 5f, BASE_SPEED + VMath.rand() * SPEED_VARIATION,
                BASE_LIFESPAN + VMath.rand() * LIFESPAN_VARIATION, level, false);
        this.evil = evil;
    }

    @Override
    protected float onHitDamage() {
        return 0f;
    }

    @Override
    protected void onHitHostile(@Nullable Unit target) {
        super.onHitHostile(target);
        onHitTarget(target);
    }

    @Override
    protected void onHitFriendly(Unit target) {
        onHitTarget(target);
    }

    private void onHitTarget(Unit target) {
        // A null target fails both instanceof tests. Otherwise the swap happens only when
        // VMath.randPos() exceeds .85.
        if ((target instanceof Ghost || (target instanceof MortalUnit && ((MortalUnit) target).isPossessed())) && VMath.randPos() > .85f) {
            // The spawner is read and cleared on the old unit before it is deactivated, then
            // handed to the replacement.
            Spawner source = target.source;
            target.source = null;
            target.deactivate();
            if (evil) {
                Demon demon = new Demon(target.pos, target.rot, source, level, false);
                level.spawnUnit(demon);
                demon.onCreate();
            } else {
                Angel angel = new Angel(target.pos, target.rot, source, level);
                level.spawnUnit(angel);
                if (target instanceof ArmableUnit) {
                    Weapon weapon;
                    if ((weapon = ((ArmableUnit) target).getWeapon()) != null) {
                        // The angel gets a new weapon of the same type, not the old instance.
                        angel.setWeapon(Weapon.createWeapon(weapon.getType()), false);
                    }
                }
                angel.onCreate();
            }
        }
    }

    @Override
    protected void checkUnitCollisions() {
        UnitIterator unitsIterator = level.specificAllianceIterator(Alliance.GHOST);
        Unit target;
        // The scan stops once this projectile is no longer active. Each hit calls collide on both
        // sides.
        while (isActive() && unitsIterator.hasNext()) {
            if ((target = unitsIterator.next()).isActive() && VMath.circlesIntersect(pos, target.pos, radius, target.radius)) {
                target.collide(this);
                this.collide(target);
            }
        }
    }
}
