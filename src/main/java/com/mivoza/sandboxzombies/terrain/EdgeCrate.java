package com.mivoza.sandboxzombies.terrain;

import com.mivoza.sandboxzombies.Level;

/**
 * Crate of the indestructible border ring that Level lays around every level. It is never saved
 * or replaced.
 */
public class EdgeCrate extends ToughCrate {

    /**
     * Adds nothing to ToughCrate; the type alone marks a border cell.
     */
    public EdgeCrate(int gridX, int gridY, Level level) {
        super(gridX, gridY, level);
    }
}
