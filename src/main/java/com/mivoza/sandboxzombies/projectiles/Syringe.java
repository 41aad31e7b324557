/*
 * A small, fast projectile that converts instead of wounding. Its hostile-hit handler fully
 * replaces the base one and never calls super, so struck units take no damage and onHitAny does
 * not run for them.
 */
package com.mivoza.sandboxzombies.projectiles;

import android.support.annotation.Nullable;

import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.ZedInfection;
import com.mivoza.sandboxzombies.units.Demon;
import com.mivoza.sandboxzombies.units.Humanoid;
import com.mivoza.sandboxzombies.units.Unit;
import com.mivoza.sandboxzombies.units.Vampire;
import com.mivoza.sandboxzombies.units.Werewolf;

public class Syringe extends Projectile {
	private static final float SPEED = 250;

    public Syringe(Alliance alliance, float[] p, float r, Level lev) {
		super(alliance, p, r, 2, SPEED, lev, false);
	}

    @Override
	protected void onHitHostile(@Nullable Unit u) {
        // Werewolves, vampires and demons zombify. Other Humanoids get a new ZedInfection only
        // when canInfect() is true, and null or other units are ignored.
        if (u instanceof Werewolf) {
            ((Werewolf)u).zombify();
        } else if (u instanceof Vampire){
            ((Vampire)u).zombify();
        } else if (u instanceof Demon){
            ((Demon)u).zombify();
        } else if (u instanceof Humanoid && ((Humanoid)u).canInfect())
            ((Humanoid) u).infect(new ZedInfection(((Humanoid) u), 0));
	}

    @Override
	protected float onHitDamage() {
		return 5;
	}

    @Override
    protected ProjectileType getType() {
        return ProjectileType.SYRINGE;
    }
}
