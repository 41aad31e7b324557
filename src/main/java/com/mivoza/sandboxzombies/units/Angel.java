/*
 * Angel is a Priest variant that adds a wing sprite, sometimes bleeds a different colour, and
 * replaces the armed behaviour. When it has no attack target it falls back to Priest's own AI.
 * When it has one, it turns toward the target and keeps the weapon's preferred distance. It also
 * directs one beam at whichever target is within 200 units, checking attack, then convert, then
 * heal.
 */
package com.mivoza.sandboxzombies.units;

import android.support.annotation.Nullable;

import com.mivoza.androidutil.ColoredTextured;
import com.mivoza.androidutil.ColoredTexturedGroup;
import com.mivoza.androidutil.VMath;
import com.mivoza.androidutil.Vector2;
import com.mivoza.sandboxzombies.Atlas;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.UnitType;
import com.mivoza.sandboxzombies.terrain.Spawner;
import com.mivoza.sandboxzombies.weapons.LoadableWeapon;

public class Angel extends Priest {
    public Angel(float[] pos, float rot, @Nullable Spawner source, Level level) {
        super(pos, rot, source, level);
    }

    @Override
    protected ColoredTexturedGroup addComponent() {
        ColoredTexturedGroup grp = super.addComponent();
        // The wings are appended after Priest's components, so they draw on top of the body.
        grp.add(new ColoredTextured(Atlas.WHITE_WINGS_RECT, Atlas.WINGS_SIZE, Atlas.WINGS_OFFSET, null));
        return grp;
    }

    @Override
    protected float[] bloodColor() {
        // When VMath.randPos() exceeds 0.7, the blood uses this fixed RGBA colour; otherwise
        // Priest's colour is used.
        return (VMath.randPos() > 0.7f) ? new float[]{0.90f, 0.85f, 0.40f, 1.0f} : super.bloodColor();
    }

    @Override
    void armedAI(float dt) {
        // Clearing firing first stops a shot that was begun while a target existed from carrying
        // into the Priest fallback.
        if (attackTarget == null) {
            firing = false;
            super.priestAI(dt);
        } else {
            float goalAngle = Vector2.angle(Vector2.difference(attackTarget.pos, pos));
            turnTowards(goalAngle, dt);

            // The cast assumes the held weapon is a LoadableWeapon and throws ClassCastException
            // otherwise.
            LoadableWeapon weapon = (LoadableWeapon) getWeapon();

            boolean inRange;
            // Unlike ArmableUnit.attackPos, this backs away without checking line of sight from
            // the new spot.
            if (attackTargetDistSqrd < weapon.threatDistSqrd) {
                Vector2.subtractFrom(pos, Vector2.scaleResult(Vector2.unit(rot), getSpeed() * Priest.RETREAT_SPEED_PERCENT * dt));
                inRange = true;
            } else if (attackTargetDistSqrd < weapon.rangeDistSqrd) {
                inRange = true;
            } else {
                Vector2.addTo(pos, Vector2.scaleResult(Vector2.unit(rot), getSpeed() * dt));
                inRange = attackTargetDistSqrd < weapon.fireDistSqrd;
            }

            // A shot needs the target in range and the facing within 0.01 radians of the goal
            // angle.
            firing = inRange && VMath.angleWithinPrecision(goalAngle, rot, 0.01f);

            // 40000 is 200 squared, so each beam reaches 200 units; the else-if chain picks only
            // one beam per frame.
            if (attackTargetDistSqrd < 40000.0f) {
                beam(BeamType.ATTACK, dt, goalAngle);
            } else if (convertTarget != null && convertTargetDistSqrd < 40000.0f) {
                beam(BeamType.CONVERT, dt, Vector2.angle(Vector2.difference(convertTarget.pos, pos)));
            } else if (healTarget != null && healTargetDistSqrd < 40000.0f) {
                beam(BeamType.HEAL, dt, Vector2.angle(Vector2.difference(healTarget.pos, pos)));
            }
        }
    }

    @Override
    public UnitType getType() {
        return UnitType.ANGEL;
    }
}
