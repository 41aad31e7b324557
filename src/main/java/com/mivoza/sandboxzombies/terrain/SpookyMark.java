/*
 * Terrain with ground palpability and no behaviour beyond what Terrain provides.
 */
package com.mivoza.sandboxzombies.terrain;

import com.mivoza.sandboxzombies.Level;

public class SpookyMark extends Terrain{

	public SpookyMark(int gridX, int gridY, Level level) {
		super(gridX, gridY, Palpability.GROUND, TerrainType.SPOOKY_MARK, level);

	}

}
