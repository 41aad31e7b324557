package com.mivoza.sandboxzombies.terrain;

/**
 * Terrain that can receive power from a neighbouring provider.
 */
public interface PowerInflow extends ElectricTerrain {

    /** Called by a powered neighbour to pass power in. */
    void enable();
}
