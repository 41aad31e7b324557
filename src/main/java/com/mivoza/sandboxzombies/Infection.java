package com.mivoza.sandboxzombies;

/**
 * A condition caught from a bite or shot that turns its host once the incubation has run out.
 * The host's MortalUnit ticks it, slowed by freezing, and zombie contact ticks a ZedInfection
 * further.
 */
public abstract class Infection {
    private float incubation;
    /**
     * Latches before turnHost, so later ticks do nothing and a host is never turned twice.
     */
    private boolean turned = false;

    /**
     * @param incubation seconds until the host turns; 0 turns it on the next tick
     */
    protected Infection(float incubation) {
        this.incubation = incubation;
    }

    /**
     * Advances the incubation and turns the host, only once, when it runs out.
     */
    public void tick(float dt) {
        if (turned) return;
        // Overshoot is dropped, so one large dt can use up the whole incubation in a single tick.
        incubation -= dt;
        // <= rather than <, so an incubation of exactly 0 turns even on a tick with dt 0.
        if (incubation <= 0) {
            turned = true;
            turnHost();
        }
    }

    protected abstract void turnHost();
}
