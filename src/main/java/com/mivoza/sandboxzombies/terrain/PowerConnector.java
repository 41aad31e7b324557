/*
 * Terrain that relays power: enabling it passes the enable call to each active power-accepting
 * neighbour in the four grid directions, so a chain of connectors lights up from one source.
 * Disabling only clears the flag and redraws; it does not reach any neighbour.
 */
package com.mivoza.sandboxzombies.terrain;

import com.mivoza.androidutil.Drawable;
import com.mivoza.sandboxzombies.Level;

/**
 * A piece of terrain that efficiently sends an input of power to another piece of terrain
 *
 */
public abstract class PowerConnector extends Terrain implements PowerProvider, PowerInflow {

	protected boolean enabled = false;


	/**
	 * Construct a powerConnector with the specified illustration
	 */
	public PowerConnector(int gridX, int gridY, Palpability palp,
			Drawable drawable, TerrainType terrainType, Level level) {
		super(gridX, gridY, palp, drawable, terrainType, level);
	}

	public PowerConnector(int gridX, int gridY, Palpability palp, TerrainType terrainType, Level level){
		super(gridX, gridY, palp, terrainType, level);
	}
	
	@Override
	public boolean isEnabled(){
		return enabled;
	}

	public void disable() {
		enabled = false;
		setDrawable();
	}

	@Override
	public void enable() {
		
		// The already-enabled check ends the recursion; without it two adjacent connectors would
		// keep enabling each other until the stack overflows.
		if(!enabled){
		
			enabled = true;
			
			causeUpdate(gridX + 1, gridY);
			causeUpdate(gridX - 1, gridY);
			causeUpdate(gridX, gridY + 1);
			causeUpdate(gridX, gridY - 1);
			
			setDrawable();
		}
	}
	
	private void causeUpdate(int gridX, int gridY){
		Terrain terrain = level.getTerrain(gridX, gridY);
		if(terrain instanceof PowerInflow && terrain.isActive()) ((PowerInflow)terrain).enable();
	}

	@Override
	public void deactivate() {
		super.deactivate();
	}

}
