package com.mivoza.sandboxzombies.terrain;

/**
 * Terrain that needs power to run. With no provider beside it, it runs on its own.
 */
public interface PowerUser extends PowerInflow {

    /**
     * Counterpart of enable: switches the user off.
     */
    void disable();

    /** Switches the user on if no power provider is next to it. */
    void checkIndependence();
}
