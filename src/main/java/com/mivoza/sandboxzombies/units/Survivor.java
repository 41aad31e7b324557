/*
 * A walking armable unit whose alliance and shirt both come from its team.
 */
package com.mivoza.sandboxzombies.units;

import android.support.annotation.Nullable;

import com.mivoza.androidutil.VLogger;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.Mobile;
import com.mivoza.sandboxzombies.Team;
import com.mivoza.sandboxzombies.UnitType;
import com.mivoza.sandboxzombies.terrain.Spawner;

public class Survivor extends ArmableUnit {

  private static final float MAX_HEALTH = 100, SPEED = 70, SPEED_VARIATION = 20;

  public Survivor(float[] pos, float rot, @Nullable Spawner source, Team team, Level level) {
    super(pos, rot, source, teamToAlliance(team), Mobile.Mobility.WALK,
            MAX_HEALTH, shirt(team), variedSpeed(SPEED, SPEED_VARIATION), level);
  }

  private static int shirt(Team team){
    // Yellow, green, blue and red map to fixed shirts 11, 13, 14 and 15. Because Math.random is in
    // [0,1), NONE, like any unrecognised team, gets a random shirt from 0 to 10, which never
    // collides with a team shirt.
    switch(team){
      case YELLOW:
        return 11;
      case RED:
        return 15;
      case BLUE:
        return 14;
      case GREEN:
        return 13;
      default:
        VLogger.w("Survivor", "shirt() could not recognize team " + team);
        // unknown teams get a random shirt like NONE
      case NONE:
        return (int)(Math.random() * 11);
    }
  }

  @Override protected float[] bloodColor() {return new float[]{.398f, 0, 0, 1};}

  @Override public UnitType getType() {
    return UnitType.SURVIVOR;
  }
}
