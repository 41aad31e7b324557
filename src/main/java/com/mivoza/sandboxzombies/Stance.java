package com.mivoza.sandboxzombies;

/**
 * How a humanoid holds its hands, which picks the shirt and hands sprites in Atlas.
 */
public enum Stance {
    /**
     * Each value needs its own shirt and hands sprites in Atlas.
     */
    NORMAL, SLANT, ARMED
}
