/*
 * A water projectile that first runs the inherited Water hit handling on a hostile hit, then adds
 * extra effects when a unit was actually struck. Every struck unit is pushed along the flight
 * direction, and six listed monster kinds are killed outright whatever their health.
 */
package com.mivoza.sandboxzombies.projectiles;

import android.support.annotation.Nullable;

import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.Push;
import com.mivoza.sandboxzombies.units.Demon;
import com.mivoza.sandboxzombies.units.Ghoul;
import com.mivoza.sandboxzombies.units.MortalUnit;
import com.mivoza.sandboxzombies.units.Mummy;
import com.mivoza.sandboxzombies.units.Unit;
import com.mivoza.sandboxzombies.units.Vampire;
import com.mivoza.sandboxzombies.units.Werewolf;
import com.mivoza.sandboxzombies.units.Zombie;

public class HolyWater extends Water {

	public HolyWater(Alliance alliance, float[] pos, float rot, Level lev, boolean aggros) {
		super(alliance, pos, rot, lev, aggros);
	}

    @Override
	protected void onHitHostile(@Nullable Unit h) {
		super.onHitHostile(h);
		
		if (h != null){
            // The push uses the projectile's heading, so the target is shoved the way the water
            // was travelling; Push defines what 50 and 2.25f mean.
            h.pushes.add(new Push(rot, 50, 2.25f));
			// The cast below relies on each of these six types being a MortalUnit, and kill(true)
			// ends the unit regardless of its remaining health.
			if (h instanceof Zombie || h instanceof Werewolf || h instanceof Vampire || h instanceof Demon || h instanceof Ghoul || h instanceof Mummy){
                ((MortalUnit)h).kill(true);
			}
		}
	}

    @Override
    protected ProjectileType getType() {
        return ProjectileType.HOLY_WATER;
    }
}
