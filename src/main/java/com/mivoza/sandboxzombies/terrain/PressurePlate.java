package com.mivoza.sandboxzombies.terrain;

import com.mivoza.androidutil.Drawable;
import com.mivoza.androidutil.Textured;
import com.mivoza.sandboxzombies.Atlas;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.Mobile;

/**
 * A pressure plate that sends power to adjacent power inputs. 
 * Remains enabled while something is standing on it and stays enabled a little longer as well.
 *
 */
public class PressurePlate extends PowerSource {
	
	/**
	 * Seconds the plate stays on after the last step; 0.1 keeps it lit between frames while a unit
	 * stands on it.
	 */
	private static final float TIME_TO_DISABLE = 0.1f;
	private float timeSinceLastStep;
	
	public PressurePlate(int gridX, int gridY, Level level) {
		super(gridX, gridY, Palpability.AURA, TerrainType.PRESSURE_PLATE, level);
	}

	@Override
	protected Drawable doSetDrawable() {
		return new Textured(
				Atlas.getRectangle(isEnabled() ? 
						70 : 71), 
				new float[] { BASE_SIZE, 
						BASE_SIZE});
	}
	
	@Override
	public void simulate(float dt) {
		// Once past the limit the timer stops counting, so setEnabled(false) runs only once per
		// release.
		if(timeSinceLastStep < TIME_TO_DISABLE){
			timeSinceLastStep += dt;
			if(timeSinceLastStep >= TIME_TO_DISABLE){
				setEnabled(false);
				setDrawable();
			}
		}
	}

	@Override
	public void step(Mobile mob) {
		
		// Resetting the timer each step keeps the plate enabled as long as steps keep arriving.
		timeSinceLastStep = 0;
		if(!this.isEnabled()){
			setEnabled(true);
			setDrawable();
		}
	}
}
