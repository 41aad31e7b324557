/*
 * A fast, fragile undead melee unit, using about 33 health and base speed 147. On each infrequent
 * tick it targets the closest hostile allowed by the injector search rule. Each frame it walks at
 * that target and damages it on contact. Instead of blood it scatters bone shards as visual
 * effects, and ignition does not leave it burning.
 */
package com.mivoza.sandboxzombies.units;

import android.support.annotation.Nullable;

import com.mivoza.androidutil.ColoredTextured;
import com.mivoza.androidutil.VMath;
import com.mivoza.androidutil.Vector2;
import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.AssetLoader;
import com.mivoza.sandboxzombies.Atlas;
import com.mivoza.sandboxzombies.BulletShell;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.Mobile;
import com.mivoza.sandboxzombies.SearchRule;
import com.mivoza.sandboxzombies.UnitType;
import com.mivoza.sandboxzombies.terrain.Spawner;

public class Skeleton extends MortalUnit {
  private static final float MAX_HEALTH = 100f/3f, SPEED = 49*3, DPS = 700,
          SPEED_VARIATION = 10 * 3;
  @Nullable private Unit target;

  public Skeleton(float[] pos, float rot, @Nullable Spawner source, Level level) {
    super(pos, rot, source, 10, Alliance.ZOMBIE, Mobile.Mobility.WALK,
            MAX_HEALTH, variedSpeed(SPEED, SPEED_VARIATION), level);
  }

  @Override protected void shootEntrais() {
    // Scales randPos by 3, adds 3, then truncates. For example, 0.7 gives int(5.1) = 5 shards,
    // each thrown in a random direction with zero damage.
    int shardCount = (int)(VMath.randPos() * 3f + 3);
    for (int i = 0; i < shardCount; i++) {
      bleed(0, VMath.randPos() * (float)(2 * Math.PI));
    }
  }

  @Override public void onIgnition() {
    // Overrides the ignition handling to clear onFire instead of letting it stay set.
    onFire = false;
  }

  @Override protected void bleed(float dmg, float direction) {
    // Ignores dmg. Builds one randomly chosen bone shard sprite, 2 to 8 units per side when
    // randPos is in [0,1), tinted with boneColor.
    ColoredTextured boneImg = new ColoredTextured(
            Atlas.BONE_SHARDS[(int)(VMath.randPos() * Atlas.BONE_SHARDS.length)],
            new float[]{VMath.randPos() * 6f + 2, VMath.randPos() * 6f + 2},
            null, boneColor());
    BulletShell entrails = new BulletShell(pos, direction, boneImg, level);
    level.addVisualEffect(entrails, true);
  }

  protected float[] boneColor(){return null;}
  @Override protected float[] bloodColor() {return new float[0];}

  @Override public UnitType getType() {
    return UnitType.SKELETON;
  }

  @Override protected void infrequentAITick() {
    target = level.findClosestHostile(this, true, SearchRule.injectorTargetRule);
  }

  @Override protected void doAI(float dt) {
    if (target != null){
      turnTowards(target, dt);
      // Damage needs both canMelee and closeness. Squared distance must be under 1.5 times the
      // squared radius sum, so radii of 10 and 10 give a limit of 600, about 24.5 units. At DPS
      // 700 and dt 0.016 a hit deals 11.2.
      if (target instanceof MortalUnit && ((MortalUnit)target).canMelee(pos)) {
        float sqrdDist = Vector2.squaredDist(pos, target.pos);
        if (sqrdDist < (radius + target.radius) * (radius + target.radius) * 1.5f) {
          ((MortalUnit) target).damage(DPS * dt, rot, pos);
        }
      }
      // Keeps walking forward even while hitting, so it presses into the target.
      float[] dir = Vector2.scale(Vector2.unit(rot), getSpeed() * dt);
      Vector2.addTo(pos, dir);
    } else {
      wander(dt);
    }
  }

  @Override public void generateImage() {
    drawable = new ColoredTextured(AssetLoader.skeleton);
    drawable.setColorElement(3, 1);
  }

  @Override public boolean canInfect() {
    return false;
  }
}
