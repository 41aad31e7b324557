/*
 * Drives a priest that either attacks the nearest hostile, heals the nearest damaged friendly, or
 * converts the nearest convertible friendly. infrequentAITick caches all three targets with their
 * squared distances. Each frame, unarmedAI runs priestAI, which picks one target, turns toward it
 * and hands off to beamAI. beamAI fires through beam on one shared cooldown and holds the priest
 * at a set distance. The evil flag picks the alliance, the projectile types and the book weapon.
 */
package com.mivoza.sandboxzombies.units;

import android.support.annotation.Nullable;

import com.mivoza.androidutil.VLogger;
import com.mivoza.androidutil.VMath;
import com.mivoza.androidutil.Vector2;
import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.AssetLoader;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.Mobile;
import com.mivoza.sandboxzombies.UnitType;
import com.mivoza.sandboxzombies.projectiles.Conversion;
import com.mivoza.sandboxzombies.projectiles.DivineAttack;
import com.mivoza.sandboxzombies.projectiles.Healing;
import com.mivoza.sandboxzombies.projectiles.Projectile;
import com.mivoza.sandboxzombies.projectiles.ProjectileType;
import com.mivoza.sandboxzombies.terrain.Spawner;
import com.mivoza.sandboxzombies.weapons.EvilBook;
import com.mivoza.sandboxzombies.weapons.HolyBook;
import com.mivoza.sandboxzombies.weapons.Weapon;

public class Priest extends ArmableUnit {
  private static final float ACCURACY = (float) (Math.PI / 15),
      SPEED = 98, SPEED_VARIATION = 24;
  /**
   * All distances are kept squared so they compare directly with Vector2.squaredDist without a
   * square root; for example, 130*130 = 16900.
   */
  protected static final float
      THREAT_DIST_SQRD = 80*80, BEAM_START_DIST_SQRD = 200*200,
      RANGE_DIST_SQRD = 130*130, ATTACK_GUARANTEE_RANGE_SQRD = 600*600;
  protected static final float FIRE_COOLDOWN = .08f;
  protected static enum BeamType{ATTACK, HEAL, CONVERT}

  /**
   * Refreshed only in infrequentAITick, so between ticks these targets and their cached distances
   * can be stale. A distance is only updated when its target is non-null.
   */
  protected Unit attackTarget, healTarget, convertTarget;
  protected float attackTargetDistSqrd, healTargetDistSqrd, convertTargetDistSqrd;
  /**
   * Counts down by dt in beam; a shot is released once it drops below zero.
   */
  protected float fireCooldown = FIRE_COOLDOWN;

  protected final boolean evil;

  /**
   * Always builds a holy, hovering, non-evil priest, unlike the public constructor, which walks.
   */
  protected Priest(float[] pos, float rot, @Nullable Spawner source, Level level){
    super(pos, rot, source, Alliance.HOLY, Mobile.Mobility.HOVER,
        100, 18, SPEED + VMath.rand() * SPEED_VARIATION, level);
    evil = false;
  }

  public Priest(float[] pos, float rot, @Nullable Spawner source, boolean evil, Level level) {
    super(pos, rot, source, evil ? Alliance.DEMONIC : Alliance.HOLY, Mobile.Mobility.WALK, 100,
        evil ? 17 : 16, SPEED + VMath.rand() * SPEED_VARIATION, level);
    this.evil = evil;
  }

  public boolean isEvil() {
    return evil;
  }

  @Override void armedAI(float dt) {
    VLogger.e("Priest", "armedAI is being run. Wat. Why?");
  }
  @Override void unarmedAI(float dt){
    priestAI(dt);
  }

  protected void priestAI(float dt) {
    // An attack target farther than ATTACK_GUARANTEE_RANGE (600) always wins. Otherwise attack
    // needs to be strictly nearer than any heal or convert target. For example, a hostile at
    // squared 10000 loses to a damaged friendly at squared 2500, and equal distances go to
    // healing.
    if (attackTarget != null &&
        (attackTargetDistSqrd > ATTACK_GUARANTEE_RANGE_SQRD ||
            ((healTarget == null || healTargetDistSqrd > attackTargetDistSqrd) &&
                (convertTarget == null || convertTargetDistSqrd > attackTargetDistSqrd)))) {
      attackAI(dt);
    } else if (healTarget != null &&
        (convertTarget == null || convertTargetDistSqrd > healTargetDistSqrd)){
      healAI(dt);
    }else if (convertTarget != null){
      convertAI(dt);
    } else wander(dt);
  }

  private void attackAI(float dt) {
    turnTowards(attackTarget, dt);
    beamAI(dt, BeamType.ATTACK, attackTargetDistSqrd);
  }

  private void healAI(float dt) {
    turnTowards(healTarget, dt);
    beamAI(dt, BeamType.HEAL, healTargetDistSqrd);
  }

  private void convertAI(float dt) {
    turnTowards(convertTarget, dt);
    beamAI(dt, BeamType.CONVERT, convertTargetDistSqrd);
  }

  private void beamAI(float dt, BeamType beamType, float distSqrd){
    // Fires within 200 units, then keeps distance. Inside 80 it steps backwards along rot + PI,
    // beyond 130 it steps forward along rot, and between 80 and 130 it holds still. Movement
    // follows the current facing, not the exact bearing to the target.
    if (distSqrd < BEAM_START_DIST_SQRD) beam(beamType, dt, rot);
    if (distSqrd < THREAT_DIST_SQRD){
      float[] dir = Vector2.scale(Vector2.unit(rot + (float)Math.PI), getSpeed() * dt);
      Vector2.addTo(pos, dir);
    } else if (distSqrd > RANGE_DIST_SQRD){
      float[] dir = Vector2.scale(Vector2.unit(rot), getSpeed() * dt);
      Vector2.addTo(pos, dir);
    }
  }

  protected void beam(BeamType type, float dt, float dir) {
    fireCooldown -= dt;
    // Adding the period back instead of resetting keeps the leftover time. For example, with dt
    // 0.05 the cooldown goes 0.08, 0.03, -0.02, fires, then becomes 0.06. Only one projectile is
    // made per call, however large dt is.
    if (fireCooldown < 0){
      fireCooldown += FIRE_COOLDOWN;
      final int offset = 14;
      // Spawns the projectile 14 units ahead along dir so it starts clear of the priest's own
      // body.
      float[] projPos = Vector2.addTo(Vector2.scale(Vector2.unit(dir), offset), pos);
      float projRot = dir + VMath.rand() * ACCURACY;
      Projectile proj;
      switch(type){
        default:
          VLogger.w("Priest", "beam() cannot determine BeamType: " + type);
          // unknown types fall back to an attack beam
        case ATTACK:
          final ProjectileType attackType =
              evil ? ProjectileType.EVIL_ATTACK : ProjectileType.HOLY_ATTACK;
          // Each anonymous subclass overrides getType so the projectile reports the evil or holy
          // variant captured just above.
          proj = new DivineAttack(getAlliance(), projPos, projRot, level, true) {
            @Override protected ProjectileType getType() {
              return attackType;
            }
          };
          break;

        case HEAL:
          final ProjectileType healingType =
              evil ? ProjectileType.EVIL_HEALING : ProjectileType.HOLY_HEALING;
          proj = new Healing(getAlliance(), projPos, projRot, level) {
            @Override protected ProjectileType getType() {
              return healingType;
            }
          };
          break;

        case CONVERT:
          final ProjectileType conversionType =
              evil ? ProjectileType.EVIL_CONVERSION : ProjectileType.HOLY_CONVERSION;
          proj = new Conversion(getAlliance(), projPos, projRot, evil, level) {
            @Override protected ProjectileType getType() {
              return conversionType;
            }
          };
          break;
      }
      level.addProjectile(proj);
    }
  }

  @Override protected float[] bloodColor() {return new float[]{.398f, 0, 0, 1};}

  @Override public UnitType getType() {
    return UnitType.PRIEST;
  }

  @Override protected void infrequentAITick() {
    // The squared distances computed here are what priestAI and beamAI compare against the range
    // constants until the next infrequent tick.
    attackTarget = level.findClosestHostile(this, true);
    if (attackTarget != null) attackTargetDistSqrd = Vector2.squaredDist(pos, attackTarget.pos);
    healTarget = level.findClosestFriendly(this, true, AssetLoader.damagedSearchRule);
    if (healTarget != null) healTargetDistSqrd = Vector2.squaredDist(pos, healTarget.pos);
    convertTarget = level.findClosestFriendly(this, true, AssetLoader.convertibleSearchRule);
    if (convertTarget != null) convertTargetDistSqrd = Vector2.squaredDist(pos, convertTarget.pos);
  }

  @Override public void setWeapon(@Nullable Weapon wpn, boolean refreshImage){
    // Whatever weapon is passed is discarded unless this is an Angel. Plain priests always get an
    // EvilBook or HolyBook to match evil.
    if (this instanceof Angel) super.setWeapon(wpn, refreshImage);
    else if (evil) super.setWeapon(new EvilBook(), refreshImage);
    else super.setWeapon(new HolyBook(), refreshImage);
  }
}
