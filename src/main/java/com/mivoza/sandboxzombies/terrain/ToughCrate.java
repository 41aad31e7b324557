/*
 * A TALL tile that blocks units, line of sight and projectiles, drawn with the default atlas
 * texture.
 */
package com.mivoza.sandboxzombies.terrain;

import com.mivoza.sandboxzombies.Level;

public class ToughCrate extends Terrain {

  public ToughCrate(int gridX, int gridY, Level level) {
    super(gridX, gridY, Palpability.TALL, TerrainType.TOUGH_CRATE, level);
  }
}
