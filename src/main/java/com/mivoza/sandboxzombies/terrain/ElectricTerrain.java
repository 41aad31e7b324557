package com.mivoza.sandboxzombies.terrain;

/**
 * Marks terrain that takes part in the power network; wires draw a connection toward it.
 */
public interface ElectricTerrain {
}
