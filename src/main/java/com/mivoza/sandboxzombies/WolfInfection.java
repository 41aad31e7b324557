package com.mivoza.sandboxzombies;

import com.mivoza.sandboxzombies.units.Humanoid;

/**
 * Werewolf bite: the host gets lycanthropy when the incubation runs out, and turns at once if it
 * is night.
 */
public class WolfInfection extends Infection {
    /**
     * Seconds from the bite until lycanthropy takes hold.
     */
    private static final float INCUBATION = 5f;

    private final Humanoid host;

    public WolfInfection(Humanoid host) {
        super(INCUBATION);
        this.host = host;
    }

    @Override
    protected void turnHost() {
        // Afflicted before the night check, so the immediate onTurnToNight runs with lycanthropy
        // already added.
        host.afflict(new Lycanthropy());
        // Level only calls onTurnToNight when night falls, so a host bitten at night, or under
        // Always night, would otherwise wait for the next nightfall.
        if (!host.level.isDay()) host.onTurnToNight();
    }
}
