/*
 * Power source that is enabled during the day and disabled at night, redrawing itself with one of
 * two atlas rectangles on each change. The constructor reads the level's current daylight to set
 * its first state. Simulate does nothing, since the day and night callbacks drive all state.
 */
package com.mivoza.sandboxzombies.terrain;

import com.mivoza.androidutil.Drawable;
import com.mivoza.androidutil.Textured;
import com.mivoza.sandboxzombies.Atlas;
import com.mivoza.sandboxzombies.DaylightSensitive;
import com.mivoza.sandboxzombies.Level;

public class SolarPanel extends PowerSource implements DaylightSensitive {

	public SolarPanel(int gridX, int gridY, Level level) {
		super(gridX, gridY, Palpability.GROUND, TerrainType.SOLAR_PANEL, level);
		if(level.isDay()) onTurnToDay();
		else onTurnToNight();
	}

	@Override
	public void simulate(float dt) {
		//Do nothing.
	}

	@Override
	protected Drawable doSetDrawable() {
		return new Textured(
				Atlas.getRectangle(isEnabled() ? 
						65 : 66), 
				new float[] { BASE_SIZE, 
						BASE_SIZE});
	}

	@Override
	public void onTurnToDay() {
		setEnabled(true);
		setDrawable();
	}

	@Override
	public void onTurnToNight() {
		setEnabled(false);
		setDrawable();
	}
}
