/*
 * Configures a STANDARD line-shot turret by overriding the LineShotTurret hooks with fixed values
 * for range, beam width and colour, screen shake, damage and muzzle offset distance, and by
 * building a new shell object on each call.
 */
package com.mivoza.sandboxzombies.terrain;

import com.mivoza.androidutil.ColoredTextured;
import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.Atlas;
import com.mivoza.sandboxzombies.BulletShell;
import com.mivoza.sandboxzombies.Level;

public class StandardTurret extends LineShotTurret {

  public StandardTurret(int gridX, int gridY, Alliance alliance, Level level) {
    super(gridX, gridY, alliance, 1, TurretType.STANDARD, (float) Math.PI * 0.06f, level);
  }

  @Override
  protected float range() {
    return 9999;
  }

  @Override
  protected float effectWidth() {
    return 2f;
  }

  @Override
  protected float[] effectColor() {
    return new float[] {1, 1, 0.5f, 0.4f};
  }

  @Override
  protected float screenShake() {
    return 3.5f;
  }

  @Override
  protected float damage() {
    return 100f;
  }

  @Override
  float shotOffsetDist() {
    return 26;
  }

  @Override
  protected BulletShell bulletShell() {
    // Each call returns a new shell at the turret centre, turned a quarter turn from the current
    // rot, with a 5 by 1 textured sprite.
    return new BulletShell(
        center,
        rot + (float) Math.PI / 2,
        new ColoredTextured(Atlas.BULLET_SHELL_RECT, new float[] {5, 1}),
        level);
  }

}
