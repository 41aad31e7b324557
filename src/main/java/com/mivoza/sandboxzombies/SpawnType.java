package com.mivoza.sandboxzombies;

/**
 * What a tap in the level places: nothing, a unit or a terrain tile.
 */
public enum SpawnType {
    /**
     * The tutorial checks for UNIT to tell that a unit button was tapped.
     */
    NONE, UNIT, TERRAIN
}
