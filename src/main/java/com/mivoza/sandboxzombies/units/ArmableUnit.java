/*
 * ArmableUnit is a Humanoid that may carry a Weapon, and its weapon decides how it behaves.
 * infrequentAITick picks the closest hostile, using search rules from the weapon, and caches
 * target and targetDistSqrd. Each frame doAI then drives armedAI if the weapon is a
 * LoadableWeapon, or unarmedAI otherwise. After the AI has set the firing flag, doAI ticks the
 * weapon with it. The weapon also adds sprites to the image, saves and loads its own state after
 * the unit's data, and limits melee when it is a Sword.
 */
package com.mivoza.sandboxzombies.units;

import android.support.annotation.Nullable;

import com.mivoza.androidutil.ColoredTexturedGroup;
import com.mivoza.androidutil.VMath;
import com.mivoza.androidutil.Vector2;
import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.Mobile;
import com.mivoza.sandboxzombies.SearchRule;
import com.mivoza.sandboxzombies.Stance;
import com.mivoza.sandboxzombies.terrain.Spawner;
import com.mivoza.sandboxzombies.weapons.LoadableWeapon;
import com.mivoza.sandboxzombies.weapons.Sword;
import com.mivoza.sandboxzombies.weapons.WaterThrower;
import com.mivoza.sandboxzombies.weapons.Weapon;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;

public abstract class ArmableUnit extends Humanoid {
    public static final float RETREAT_SPEED_PERCENT = 0.75f;
    /**
     * 400 * 400 = 160000, so an unarmed unit flees only from a target closer than 400 units.
     */
    private static final float UNARMED_FLEE_DIST_SQRD = 400 * 400;

    @Nullable
    private Weapon weapon;

    /**
     * Set only by infrequentAITick; it may be null, or a unit that is no longer active, between
     * searches.
     */
    protected @Nullable
    Unit target;
    /**
     * The square of the distance to the target, should only be assumed valid if target is not null and this value has been updated for the target.
     */
    protected float targetDistSqrd;

    /**
     * Recomputed by the AI every frame and passed to weapon.tick in doAI.
     */
    protected boolean firing = false;

    ArmableUnit(float[] pos, float rot, @Nullable Spawner source, Alliance alliance, Mobile.Mobility mobility,
                float maxHealth, int shirtColor, float speed, Level level) {
        super(pos, rot, source, alliance, mobility, maxHealth, shirtColor, speed, level);
    }

    @Nullable
    public Weapon getWeapon() {
        return weapon;
    }

    /**
     * The weapon's owner is set to this unit. Pass update=true once the unit is displayed, because
     * addComponent draws the weapon's sprites and the image must be rebuilt to show the change.
     */
    public void setWeapon(@Nullable Weapon wep, boolean update) {
        this.weapon = wep;
        if (wep != null) {
            wep.owner = this;
        }
        if (update) {
            generateImage();
        }
    }

    @Override
    public void ignite(float freezeRemove) {
        // A unit holding a WaterThrower ignores ignition entirely.
        if (!(weapon instanceof WaterThrower)) {
            super.ignite(freezeRemove);
        }
    }

    @Override
    public Stance stance() {
        return weapon == null ? Stance.NORMAL : weapon.stance();
    }

    @Override
    protected final void doAI(float dt) {
        // Only a LoadableWeapon gets the ranged AI. A unit with a null weapon, or any weapon that
        // is not a LoadableWeapon (for example a Sword), uses the wander-or-flee behaviour.
        if (weapon instanceof LoadableWeapon) {
            armedAI(dt);
        } else {
            unarmedAI(dt);
        }

        // The weapon is ticked after the AI so that it sees this frame's firing decision.
        if (weapon != null) {
            weapon.tick(dt, firing);
        }
    }

    protected SearchRule[] getRules() {
        // An unarmed unit gets an empty rule array, so the search uses no extra rules.
        return weapon != null ? weapon.searchRules() : new SearchRule[]{};
    }

    @Override
    protected void infrequentAITick() {
        Weapon wep = getWeapon();
        SearchRule[] baseRules = getRules();
        SearchRule[] rules;

        // For loadable weapons the rules are copied into an array one longer, and losRule's result
        // goes last. With the base losRule that last entry is null.
        if (wep instanceof LoadableWeapon) {
            rules = new SearchRule[baseRules.length + 1];

            for (int i = 0; i < baseRules.length; i++) {
                rules[i] = baseRules[i];
            }

            rules[baseRules.length] = losRule((LoadableWeapon) wep);
        } else {
            rules = baseRules;
        }

        if (wep instanceof LoadableWeapon) {
            LoadableWeapon loadableWep = (LoadableWeapon) wep;
            // Loadable weapons search from the shot origin rather than the unit. The third
            // argument is false for Ninja and Vampire and true for every other class.
            target = level.findClosestHostile(loadableWep.shotOrigin(), alliance, !(this instanceof Ninja || this instanceof Vampire), rules);
        } else {
            target = level.findClosestHostile(this, true, rules);
        }

        // When no target is found, targetDistSqrd keeps its old value and aggroPos is left alone.
        // A found target clears aggroPos so that the real target takes precedence.
        if (target != null) {
            targetDistSqrd = Vector2.squaredDist(pos, target.pos);
            aggroPos = null;
        }
    }

    /**
     * A hook for subclasses to add a line-of-sight search rule; here it adds nothing.
     */
    @Nullable
    protected SearchRule losRule(LoadableWeapon wep) {
        return null;
    }

    /**
     * The order of precedence is the current target, then aggroPos, then wandering. For aggroPos
     * the squared distance is built from Vector2.dist.
     */
    void armedAI(float dt) {
        if (target != null) {
            attackPos(target.pos, dt, true, targetDistSqrd);
        } else if (aggroPos != null) {
            float dis = Vector2.dist(pos, aggroPos);
            attackPos(aggroPos, dt, false, dis * dis);
        } else {
            firing = false;
            // weapon.wanderAI returning true means the weapon handled this frame's idle movement,
            // so wander is skipped.
            if (weapon == null || !weapon.wanderAI(dt)) {
                wander(dt);
            }
        }
    }

    /**
     * First the unit turns toward the point. If the shot origin has no line of sight, it tries one
     * speed*dt sidestep to the left and then to the right, and keeps a step only when both the new
     * position and the shot origin can see the point. Then it retreats, holds, or advances by the
     * weapon's threat, range and fire distances. distSqrd is measured before any of this movement.
     */
    private void attackPos(float[] attackPos, float dt, boolean hasLOSToTarget, float distSqrd) {
        float goalAngle = Vector2.angle(Vector2.difference(attackPos, pos));
        turnTowards(goalAngle, dt);
        if (weapon instanceof LoadableWeapon) {
            if (!level.checkLOS(((LoadableWeapon) weapon).shotOrigin(), attackPos)) {
                // Keeps the starting position so that a failed sidestep can be undone.
                float[] oldPos = pos;
                // try left
                pos = Vector2.sum(pos, Vector2.scaleResult(Vector2.unit(rot - (float) (Math.PI / 2f)), getSpeed() * dt));
                if (!level.checkLOS(pos, attackPos) || !level.checkLOS(((LoadableWeapon) weapon).shotOrigin(), attackPos)) {
                    // Try right
                    pos = Vector2.sum(oldPos, Vector2.scaleResult(Vector2.unit(rot + (float) (Math.PI / 2f)), getSpeed() * dt));

                    if (!level.checkLOS(pos, attackPos) || !level.checkLOS(((LoadableWeapon) weapon).shotOrigin(), attackPos)) {
                        // All failed, revert
                        pos = oldPos;
                    }
                }
            }
        }

        // This local shadows the field. The cast holds because doAI only calls armedAI for a
        // LoadableWeapon.
        LoadableWeapon weapon = (LoadableWeapon) getWeapon();

        boolean lineOfFire;
        if (distSqrd < weapon.threatDistSqrd) {
            // Too close, so retreat
            float[] retreatLoc = Vector2.difference(pos, Vector2.scaleResult(Vector2.unit(rot), getSpeed() * RETREAT_SPEED_PERCENT * dt));
            // The unit steps back only if the target is still visible from the retreat point;
            // otherwise it stands its ground and keeps firing.
            if (level.checkLOS(retreatLoc, attackPos)) {
                pos = retreatLoc;
            }
            lineOfFire = true;
        } else if (distSqrd < weapon.rangeDistSqrd) {
            // If properly distanced, don't move
            lineOfFire = true;
        } else {
            // Too far, so close-in
            Vector2.addTo(pos, Vector2.scaleResult(Vector2.unit(rot), getSpeed() * dt));

            // if close enough to shoot at goal, shoot
            lineOfFire = distSqrd < weapon.fireDistSqrd;
        }

        firing = lineOfFire && VMath.angleWithinPrecision(goalAngle, rot, 0.01f);
    }

    void unarmedAI(float dt) {
        // Without a target, or with targetDistSqrd of 160000 or more, the unit wanders.
        if (target == null || targetDistSqrd >= UNARMED_FLEE_DIST_SQRD) {
            wander(dt);
        } else {
            flee(dt);
        }
    }

    /**
     * The unit heads directly away from the target (its angle + π). Any x or y component whose
     * matching bit is set in level.directionsAllowed is then zeroed: bit 0 for positive x, bit 4
     * for negative x, bit 2 for positive y, bit 6 for negative y. For example, direction (0.6,
     * 0.8) with bit 0 set becomes (0, 0.8).
     */
    private void flee(float dt) {
        float goalAngle = Vector2.angle(Vector2.difference(target.pos, pos)) + (float) Math.PI;
        float[] unitDir = Vector2.unit(goalAngle);

        byte directions = level.directionsAllowed(this);
        if (unitDir[0] > 0.0f && (directions & 1) == 1 ||
                unitDir[0] < 0.0f && (directions & 1 << 4) == 1 << 4) {
            unitDir[0] = 0.0f;
        }

        if (unitDir[1] > 0.0f && (directions & (1 << 2)) == (1 << 2) ||
                unitDir[1] < 0.0f && (directions & (1 << 6)) == (1 << 6)) {
            unitDir[1] = 0.0f;
        }

        float fleeAngle = Vector2.angle(unitDir);
        turnTowards(fleeAngle, dt);
        // The move re-normalises via Vector2.unit, so the unit still moves at full speed after a
        // component is zeroed.
        float[] dir = Vector2.scaleResult(Vector2.unit(fleeAngle), getSpeed() * dt);
        Vector2.addTo(pos, dir);
    }

    @Override
    protected ColoredTexturedGroup addComponent() {
        ColoredTexturedGroup grp = super.addComponent();
        if (weapon != null) {
            weapon.addComponents(grp);
        }

        return grp;
    }

    @Override
    protected void extraSave(BufferedOutputStream fw) throws IOException {
        super.extraSave(fw);
        // Weapon data follows the unit's data only when a weapon exists.
        if (weapon != null) {
            weapon.save(fw);
        }
    }

    @Override
    protected void extraLoad(BufferedInputStream fr, int dataVersion) throws IOException {
        super.extraLoad(fr, dataVersion);
        // The weapon must already be set before extraLoad runs, or its bytes are left unread.
        // Streams with data version below 14 carry no weapon data.
        if (weapon != null && dataVersion >= 14) {
            weapon.load(fr);
        }
    }

    @Override
    public boolean canMelee(float[] fromPos) {
        // With a Sword, melee from fromPos is refused when the direction to fromPos is within 2π/3
        // radians of the facing. Other weapons, or none, always allow it.
        if (weapon instanceof Sword) {
            return !VMath.angleWithinPrecision(rot, Vector2.angle(Vector2.difference(fromPos, pos)), (float) (2 * Math.PI / 3));
        } else {
            return true;
        }
    }
}
