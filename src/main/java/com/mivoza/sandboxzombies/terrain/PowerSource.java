package com.mivoza.sandboxzombies.terrain;

import com.mivoza.androidutil.Drawable;
import com.mivoza.sandboxzombies.Level;

/**
 * An abstract class to represent power producing terrain such as switches,
 * pressure plates, generators, etc.<br>
 * 
 * A power producing terrain will either be enabled or disabled at any given
 * time. Adjacent terrain inputs will be checked to see if they should be
 * enabled or disabled whenever this block is enabled.
 */

public abstract class PowerSource extends Terrain implements PowerProvider{
	
	/** Whether or not this power source is enabled (actively sending power) */
	private boolean enabled = false;

	/** Construct a PowerSource with the specified Drawable. */
	public PowerSource(int gridX, int gridY, Palpability palp,Drawable drawable, TerrainType terrainType, Level level) {
		super(gridX, gridY, palp, drawable, terrainType, level);
	}

	/** Construct a generic PowerSource. */
	public PowerSource(int gridX, int gridY, Palpability palp, TerrainType terrainType, Level level) {
		super(gridX, gridY, palp, terrainType, level);
	}
	
	@Override
	public final boolean isEnabled(){
		return enabled;
	}

	/**
	 * Enable or disable this power source.
	 * @param toEnable The new state of the power source (enabled or disabled)
	 */
	protected void setEnabled(boolean toEnable){
				
		// Repeated calls with the same state do nothing, so callers may set it every frame.
		if (enabled != toEnable) {
			
			enabled = toEnable;
			// Turning on pushes power outward directly; turning off cannot undo that locally, so
			// the whole level's power is reflashed and recomputed.
			if(this.enabled) flash();
			else level.flashPower();
		}
	}
	
	/** Enables the adjacent power inputs, but only if this power source is on. */
	public void flash(){
		if(enabled){
			enableAdjacent(gridX + 1, gridY);
			enableAdjacent(gridX - 1, gridY);
			enableAdjacent(gridX, gridY + 1);
			enableAdjacent(gridX, gridY - 1);
		}
	}
	
	/**
	 * Enable an adjacent terrain block if applicable (e.g. this method does 
	 * nothing if the specified terrain does not accept inputs).
	 * 
	 * @param gridX
	 *            The X coordinate of the adjacent block
	 * @param gridY
	 *            The Y coordinate of the adjacent block
	 */
	private void enableAdjacent(int gridX, int gridY){
		Terrain terrain = level.getTerrain(gridX, gridY);
		if(terrain instanceof PowerInflow){
			((PowerInflow)terrain).enable();
		}
	}

	@Override
	public void deactivate() {
		super.deactivate();
		// Removing a source may leave connectors powered only by it, so the level's power is
		// reflashed.
		level.flashPower();
	}
}
