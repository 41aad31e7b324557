/*
 * Terrain that holds an on/off power flag and redraws itself whenever that flag changes.
 * checkIndependence switches the terrain on when none of its four side neighbours is a
 * PowerProvider, so a user with no provider next to it runs on its own.
 */
package com.mivoza.sandboxzombies.terrain;

import com.mivoza.androidutil.Drawable;
import com.mivoza.sandboxzombies.Level;

/**
 * Basic implementation of the PowerUser interface
 */
public abstract class BasicPowerUser extends Terrain implements PowerUser {

    /**
     * Read by subclasses when they draw or act. It is only set here through enable() and
     * disable().
     */
    protected boolean on;

    public BasicPowerUser(int x, int y, Palpability palp, Drawable drawable, TerrainType type, Level level) {

        super(x, y, palp, drawable, type, level);
    }

    public BasicPowerUser(int x, int y, Palpability palp, TerrainType terrainType, Level level) {

        super(x, y, palp, terrainType, level);
    }

    @Override
    public void enable() {

        on = true;
        // Redrawing right after the change keeps the drawable matching the flag.
        setDrawable();
    }

    @Override
    public void disable() {

        on = false;
        setDrawable();
    }

    @Override
    public void checkIndependence() {

        Terrain up = level.getTerrain(gridX, gridY + 1);
        Terrain down = level.getTerrain(gridX, gridY - 1);
        Terrain left = level.getTerrain(gridX - 1, gridY);
        Terrain right = level.getTerrain(gridX + 1, gridY);

        // Diagonal neighbours are not checked. Having a provider next to it does not disable the
        // user here; it just leaves the current state unchanged.
        if(!(up instanceof PowerProvider) && !(down instanceof PowerProvider) && !(left instanceof PowerProvider) && !(right instanceof PowerProvider))
            enable();
    }
}
