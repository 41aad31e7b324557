/*
 * Configures a TELEPORTER line-shot turret that deals no damage and teleports each target it hits
 * through onHitTarget instead. The other overrides set its range, beam width, shake and muzzle
 * offset, and pick its beam colour at random.
 */
package com.mivoza.sandboxzombies.terrain;

import com.mivoza.androidutil.VMath;
import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.units.Unit;

public class TeleporterTurret extends LineShotTurret {
  public TeleporterTurret(int gridX, int gridY, Alliance alliance, Level level) {
    super(
        gridX,
        gridY,
        alliance,
        1,
        TurretType.TELEPORTER,
        (float) Math.PI * 0.06f,
        level);
  }

  @Override
  protected float range() {
    return 9999;
  }

  @Override
  protected float effectWidth() {
    return 3f;
  }

  @Override
  protected float[] effectColor() {

    // Chooses one of two opaque colours on every call, depending on the sign of VMath.rand().
    return (VMath.rand() > 0)
        ? new float[] {0.93f, 0.63f, 0.28f, 1}
        : new float[] {0.2f, 0.5f, 0.55f, 1};
  }

  @Override
  protected float screenShake() {
    return 3.5f;
  }

  @Override
  protected float damage() {
    // Zero damage leaves teleporting as the only effect of a hit.
    return 0;
  }

  @Override
  float shotOffsetAngle() {
    return 1.6964601f;
  }

  @Override
  float shotOffsetDist() {
    return 29;
  }

  @Override
  protected void onHitTarget(Unit hit) {
    hit.teleport(true);
  }
}
