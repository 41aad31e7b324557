package com.mivoza.sandboxzombies;

/**
 * Knock-back on a unit. Unit moves itself force * dt along angle on every tick, and the force
 * decays exponentially, so the whole push carries the unit about force / decay units: 500 at 3.75
 * gives about 133, 50 at 2.25 about 22.
 */
public class Push {
    /**
     * Once the force falls below this the push is spent.
     */
    private static final float NEGLIGIBLE_FORCE = 1f;

    public float angle;
    public float force;
    /**
     * Fraction of the force lost per second.
     */
    private final float decay;

    public Push(float angle, float force, float decay) {
        this.angle = angle;
        this.force = force;
        this.decay = decay;
    }

    /**
     * Decays the force by one time step.
     *
     * @return true once the push is spent and should be removed
     */
    public boolean tick(float dt) {
        // One step of exponential decay: 500 at 3.75 with dt 1/60 loses 31.25, leaving 468.75. A
        // step with decay * dt of 1 or more drops the force to zero or below, which ends the push
        // at once.
        force -= force * decay * dt;
        return force < NEGLIGIBLE_FORCE;
    }
}
