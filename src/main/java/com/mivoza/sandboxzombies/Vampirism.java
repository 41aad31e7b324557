/*
 * At nightfall, replaces an afflicted humanoid with a Vampire in the same spot. The vampire keeps
 * the unit's weapon, possession and health fraction, and grey smoke appears where the change
 * happened.
 */
package com.mivoza.sandboxzombies;

import com.mivoza.sandboxzombies.units.ArmableUnit;
import com.mivoza.sandboxzombies.units.Humanoid;
import com.mivoza.sandboxzombies.units.Vampire;

public class Vampirism extends Affliction {

    @Override
    public void turnToNight(Humanoid afflicted) {
        Vampire vampire = new Vampire(afflicted.pos, afflicted.rot, afflicted.source, afflicted, afflicted.level);
        if (afflicted instanceof ArmableUnit && ((ArmableUnit) afflicted).getWeapon() != null) {
            vampire.setWeapon(((ArmableUnit) afflicted).getWeapon(), false);
        }
        // onCreate runs after the weapon is copied but before possession is reapplied and the
        // vampire is spawned.
        vampire.onCreate();
        if (afflicted.isPossessed()) {
            vampire.preSpawnPossess(afflicted.ghostSource());
        }
        // The health fraction is kept: a unit at 50 of 100 becomes a vampire at 100 of 200.
        vampire.health = vampire.maxHealth * (afflicted.health/afflicted.maxHealth);
        afflicted.transform();
        afflicted.level.spawnUnitPastLimit(vampire);
        for (int s=0; s<SMOKE_EFFECT_COUNT; s++) {
            afflicted.level.addVisualEffect(new SmokeEffect(afflicted.pos, SmokeEffect.SmokeColor.GREY), true);
        }
    }

    @Override
    public AfflictionType getAfflictionType() {
        return AfflictionType.VAMPIRISM;
    }
}
