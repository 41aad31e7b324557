package com.mivoza.sandboxzombies;

import com.mivoza.sandboxzombies.units.Demon;

/**
 * Zombie bite on a demon: it joins the zombies when the incubation runs out.
 */
public class DemonZedInfection extends Infection {
    /**
     * Seconds from the bite until the demon zombifies.
     */
    private static final float INCUBATION = 5f;

    private final Demon host;

    public DemonZedInfection(Demon host) {
        super(INCUBATION);
        this.host = host;
    }

    /**
     * Infection calls this at most once.
     */
    @Override
    protected void turnHost() {
        host.zombify();
    }
}
