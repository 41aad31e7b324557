package com.mivoza.sandboxzombies;

import com.mivoza.sandboxzombies.units.Humanoid;
import com.mivoza.sandboxzombies.units.Zombie;

/**
 * Zombie bite: the host turns into a zombie when the incubation runs out, keeping its look,
 * health fraction, spawner, possession and affliction.
 */
public class ZedInfection extends Infection {
    /**
     * Seconds of incubation used when no other time is given.
     */
    private static final int DEFAULT_INCUBATION = 5;

    private final Humanoid host;

    public ZedInfection(Humanoid host) {
        this(host, DEFAULT_INCUBATION);
    }

    /**
     * @param incubation seconds until the host turns; 0 turns it on its next tick
     */
    public ZedInfection(Humanoid host, int incubation) {
        super(incubation);
        this.host = host;
    }

    @Override
    protected void turnHost() {
        // Zombies keep ticking the infection of the unit they are biting, which may already be
        // dead; a dead host does not rise.
        if (!host.isActive()) return;

        // The zombie is built and given the host's spawner, possession and affliction before the
        // host is transformed, so it copies the host's state first.
        Zombie zombie = Zombie.turn(host);
        // The zombie takes over the host's spawner slot, since transform does not free it.
        zombie.source = host.source;
        if (host.isPossessed()) zombie.preSpawnPossess(host.ghostSource());
        if (host.getAffliction() != null) zombie.afflict(host.getAffliction());

        host.transform();
        // Spawned past the unit limit, so the turn cannot fail on a full level.
        host.level.spawnUnitPastLimit(zombie);
    }
}
