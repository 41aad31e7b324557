/*
 * A survivor-allied walking armable unit with fixed 4000 health and speed 98. Its constructor is
 * package-private, so only code in the units package can create one.
 */
package com.mivoza.sandboxzombies.units;

import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.Mobile;
import com.mivoza.sandboxzombies.UnitType;

public class Robot extends ArmableUnit{
  private static final float MAX_HEALTH = 4_000, SPEED=98;
  Robot(float[] pos, float rot, Level level) {
    super(pos, rot, null, Alliance.SURVIVOR, Mobile.Mobility.WALK, MAX_HEALTH, 12, SPEED, level);
  }

  @Override protected float[] bloodColor() {
    return new float[0];
  }

  @Override public UnitType getType() {
    return null;
  }
}
