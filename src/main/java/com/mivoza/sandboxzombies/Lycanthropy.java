/*
 * At night, this swaps the afflicted humanoid for a werewolf at the same position and heading. It
 * carries over possession and the health fraction, marks the humanoid transformed, then spawns the
 * werewolf and smoke puffs.
 */
package com.mivoza.sandboxzombies;

import com.mivoza.sandboxzombies.units.Humanoid;
import com.mivoza.sandboxzombies.units.Werewolf;

/**
 * Infects a man with lycanthropy.  Transforms him into a werewolf at night.
 */
public class Lycanthropy extends Affliction {

    @Override
    public void turnToNight(Humanoid afflicted) {
        Werewolf werewolf = new Werewolf(afflicted.pos, afflicted.rot, afflicted.source, afflicted, afflicted.level);
        werewolf.onCreate();

        if (afflicted.isPossessed()) werewolf.preSpawnPossess(afflicted.ghostSource());//ported over possession

        // Keeps the health fraction. At 30 of 100 health, a werewolf with 200 maximum gets 60.
        werewolf.health = werewolf.maxHealth * (afflicted.health / afflicted.maxHealth);
        afflicted.transform();
        afflicted.level.spawnUnitPastLimit(werewolf);

        //poof effect
        for (int s = 0; s < SMOKE_EFFECT_COUNT; s++) {
            // Each puff starts at the humanoid's position.
            afflicted.level.addVisualEffect(new SmokeEffect(afflicted.pos, SmokeEffect.SmokeColor.GREY), true);
        }
    }

    @Override
    public AfflictionType getAfflictionType() {
        return AfflictionType.LYCANTHROPY;
    }
}
