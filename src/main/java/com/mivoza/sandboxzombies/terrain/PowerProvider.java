package com.mivoza.sandboxzombies.terrain;

/**
 * Terrain that can pass power to its four neighbours.
 */
public interface PowerProvider extends ElectricTerrain {

    /**
     * Whether this provider currently passes power to its neighbours.
     */
    boolean isEnabled();
}
