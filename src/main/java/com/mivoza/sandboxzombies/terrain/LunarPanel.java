/*
 * A power source that is enabled only at night. It sets its state from level.isDay() when it is
 * built and on the day/night callbacks. simulate() also compares that state with the clock every
 * step and corrects any mismatch. Every change is followed by a redraw.
 */
package com.mivoza.sandboxzombies.terrain;

import com.mivoza.androidutil.Drawable;
import com.mivoza.androidutil.Textured;
import com.mivoza.sandboxzombies.Atlas;
import com.mivoza.sandboxzombies.DaylightSensitive;
import com.mivoza.sandboxzombies.Level;

/**
 * Checks the time of day, and passes power if it is night.
 */
public class LunarPanel extends PowerSource implements DaylightSensitive {

    public LunarPanel(int x, int y, Level level) {

        super(x, y, Palpability.GROUND, TerrainType.LUNAR_PANEL, level);

        // The initial state is set straight away, so a panel placed at night starts out powered.
        if(level.isDay())
            onTurnToDay();

        else
            onTurnToNight();
    }

    @Override
    public void simulate(float dt) {

        boolean shouldOn = !level.isDay();

        // Redrawing only on a change avoids building a new drawable every frame.
        if(shouldOn != isEnabled()) {

            setEnabled(shouldOn);
            setDrawable();
        }
    }

    @Override
    protected Drawable doSetDrawable() {

        // Atlas rectangle 68 is shown while enabled and 69 while disabled.
        return new Textured(Atlas.getRectangle(isEnabled() ? 68 : 69), new float[]{BASE_SIZE, BASE_SIZE});
    }

    @Override
    public void onTurnToDay() {

        setEnabled(false);
        setDrawable();
    }

    @Override
    public void onTurnToNight() {

        setEnabled(true);
        setDrawable();
    }
}
