/*
 * Base class for one grid tile of level terrain, where each cell covers BASE_SIZE world units. It
 * places the tile's drawable, uses its Palpability to decide whether mobiles collide with it or
 * step on it, and clips lines against its square. Construction builds the bounds and takes power
 * from any enabled orthogonal PowerProvider neighbour. The static create factory turns a
 * TerrainType and optional SpawnData into the concrete subclass. save and load store a tile as
 * single bytes in the order type, x, y, type-specific data, then subclass extras, and both sides
 * must keep that order.
 */
package com.mivoza.sandboxzombies.terrain;

import android.support.annotation.Nullable;

import com.mivoza.androidutil.Drawable;
import com.mivoza.androidutil.Textured;
import com.mivoza.androidutil.VLogger;
import com.mivoza.androidutil.VMath;
import com.mivoza.sandboxzombies.Affliction;
import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.Atlas;
import com.mivoza.sandboxzombies.Damagable;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.Mobile;
import com.mivoza.sandboxzombies.SpawnData;
import com.mivoza.sandboxzombies.Tangible;
import com.mivoza.sandboxzombies.Team;
import com.mivoza.sandboxzombies.UnitType;
import com.mivoza.sandboxzombies.ZRenderer;
import com.mivoza.sandboxzombies.units.Unit;
import com.mivoza.sandboxzombies.weapons.WeaponType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;

public abstract class Terrain extends Tangible implements Damagable {
  /** The size of a single square. */
  public static final int BASE_SIZE = 42;

  /**
   * Indices into bounds, in the order setBounds fills it: RIGHT 0, TOP 1, LEFT 2, BOTTOM 3; TOP
   * holds the larger y value.
   */
  protected static final int TOP = 1, BOTTOM = 3, LEFT = 2, RIGHT = 0;

  /** How solid a tile is to units and bullets. */
  public static enum Palpability {
    /** The tile completely obstructs units and bullets. */
    TALL,
    /** The tile only impedes walking units. */
    SHORT,
    /**
     * Stepped on only by walking units and never collided with.
     */
    GROUND,
    /**
     * Stepped on by every unit, ghosts included, and never collided with.
     */
    AURA,
  }

  public final TerrainType terrainType;

  protected final int gridX, gridY;
  /**
   * corner holds the cell's minimum x and y in world units, and center sits half a cell further on
   * each axis; for cell (2, 3) they are (84, 126) and (105, 147).
   */
  private float[] corner;
  protected float[] center;
  private final float[] bounds;
  protected Drawable img;
  public final Palpability palp;

  public boolean blocksLineOfSight() {
    return palp == Palpability.TALL;
  }

  public boolean blocksProjectiles() {
    return palp == Palpability.TALL;
  }

  /**
   * Runs from both constructors. A PowerInflow tile enables itself when any of its four orthogonal
   * neighbours is an enabled PowerProvider, and then a PowerUser tile re-checks its independence.
   * Since this runs inside the Terrain constructor, subclass overrides reached from here run
   * before the subclass constructor has assigned its own fields.
   */
  private void checkAdjacentForPower() {
    if (this instanceof PowerInflow) {
      boolean hasPoweredNeighbour =
          checkForPower(gridX + 1, gridY)
              || checkForPower(gridX - 1, gridY)
              || checkForPower(gridX, gridY + 1)
              || checkForPower(gridX, gridY - 1);
      if (hasPoweredNeighbour) ((PowerInflow) this).enable();
    }

    if (this instanceof PowerUser) ((PowerUser) this).checkIndependence();
  }

  private boolean checkForPower(int gridX, int gridY) {
    // A null from getTerrain fails the instanceof test, so empty cells count as unpowered.
    Terrain t = level.getTerrain(gridX, gridY);
    return t instanceof PowerProvider && ((PowerProvider) t).isEnabled();
  }

  public Terrain(
      int gridX, int gridY, Palpability palp, Drawable img, TerrainType terrainType, Level level) {
    super(level);
    this.terrainType = terrainType;
    this.img = img;
    // The supplied drawable is moved from its own origin to the cell centre.
    img.translate(new float[] {(gridX + 0.5f) * BASE_SIZE, (gridY + 0.5f) * BASE_SIZE});
    this.gridX = gridX;
    this.gridY = gridY;
    this.palp = palp;
    corner = new float[] {gridX * BASE_SIZE, gridY * BASE_SIZE};
    center = new float[] {(gridX + 0.5f) * BASE_SIZE, (gridY + 0.5f) * BASE_SIZE};
    bounds = setBounds();
    checkAdjacentForPower();
  }

  public Terrain(int gridX, int gridY, Palpability palp, TerrainType terrainType, Level level) {
    super(level);
    this.terrainType = terrainType;
    this.gridX = gridX;
    this.gridY = gridY;
    this.palp = palp;
    corner = new float[] {gridX * BASE_SIZE, gridY * BASE_SIZE};
    center = new float[] {(gridX + 0.5f) * BASE_SIZE, (gridY + 0.5f) * BASE_SIZE};
    bounds = setBounds();
    checkAdjacentForPower();
    // The drawable is built last, so doSetDrawable overrides run after the power check but still
    // before the subclass constructor body.
    setDrawable();
  }

  /**
   * Each call replaces img with a fresh drawable and translates it to the cell centre, which
   * assumes doSetDrawable returns a drawable that has not yet been moved.
   */
  protected final void setDrawable() {
    img = doSetDrawable();
    img.translate(new float[] {(gridX + 0.5f) * BASE_SIZE, (gridY + 0.5f) * BASE_SIZE});
  }

  protected Drawable doSetDrawable() {
    // By default, a BASE_SIZE square textured with the atlas rectangle for this terrain type.
    return new Textured(Atlas.getRectangle(terrainType), new float[] {BASE_SIZE, BASE_SIZE});
  }

  protected float[] setBounds() {
    // Values are in index order RIGHT, TOP, LEFT, BOTTOM; for cell (2, 3) this gives {126, 168,
    // 84, 126}.
    final float[] bounds = {
      (gridX + 1) * BASE_SIZE, (gridY + 1) * BASE_SIZE, gridX * BASE_SIZE, gridY * BASE_SIZE
    };
    return bounds;
  }

  public float[] getCorner() {
    return corner;
  }

  public int getGridX() {
    return gridX;
  }

  public int getGridY() {
    return gridY;
  }

  public boolean canCollide(Mobile mob) {
    // Ghosts never collide. TALL tiles collide with every other mobility, SHORT tiles only with
    // walkers, and GROUND and AURA tiles with none.
    return mob.mobility != Mobile.Mobility.GHOST
        && (palp == Palpability.TALL
            || (palp == Palpability.SHORT && mob.mobility == Mobile.Mobility.WALK));
  }

  /** @see #canCollide */
  public boolean canStep(Unit mob) {
    // Complements canCollide: AURA tiles are stepped on by any unit, GROUND tiles only by walkers,
    // and TALL and SHORT tiles never.
    return palp == Palpability.AURA
        || (palp == Palpability.GROUND && mob.mobility == Mobile.Mobility.WALK);
  }

  /**
   * These empty hooks let subclasses react to neighbour changes, damage, collisions, steps, ticks
   * and a render pass drawn over units; the base tile ignores them all.
   */
  public void onAdjacentChange() {}

  @Override
  public void damage(float amount, float dir, float[] hitPos) {}

  public void collide(Mobile mob) {}

  public void step(Mobile mob) {}

  @Override
  public void simulate(float dt) {}

  @Override
  public void render(ZRenderer renderer) {
    img.render(renderer);
  }

  public void renderOverUnits(ZRenderer renderer) {}

  public float[] intersects(Mobile mob) {
    // Tests the mob's circle against this cell's square, built from corner with side BASE_SIZE,
    // and returns whatever VMath reports.
    return VMath.circleIntersectsRect(
        mob.pos, mob.radius, corner, BASE_SIZE, BASE_SIZE);
  }

  @Nullable
  public float[] intersectionPoint(final float[] o, final float[] p) {
    // Treats the line as a ray from o that uses p only for direction, and returns where the ray
    // enters this square, or null. The hit is not compared with the distance from o to p, so the
    // point may lie beyond p.
    final float m = (p[1] - o[1]) / (p[0] - o[0]);
    final float[] intersection;

    // A vertical line gives an infinite slope when p lies straight above or below o. Moving toward
    // smaller y enters through TOP and toward larger y through BOTTOM, but only when o's x lies
    // strictly between the side edges; otherwise control falls through to the general case.
    if (m == Float.NEGATIVE_INFINITY) {
      if (o[0] > bounds[LEFT] && o[0] < bounds[RIGHT]) {
        return new float[] {o[0], bounds[TOP]};
      }
    } else if (m == Float.POSITIVE_INFINITY) {
      if (o[0] > bounds[LEFT] && o[0] < bounds[RIGHT]) {
        return new float[] {o[0], bounds[BOTTOM]};
      }
    }

    final float b = o[1] - m * o[0];
    intersection = new float[2];

    final boolean goingRight = o[0] < p[0];

    // Solves y at the near vertical edge. For cell (2, 3), o = (0, 130) and p = (200, 150) give m
    // = 0.1 and b = 130; the ray goes right, so x = 84 and y = 138.4, which lies inside [126,
    // 168], and the result is (84, 138.4).
    intersection[1] = m * bounds[goingRight ? LEFT : RIGHT] + b;
    if (!(intersection[1] >= bounds[BOTTOM] && intersection[1] <= bounds[TOP])) {
      // The near side missed, so the code tries the near horizontal edge, BOTTOM when y increases
      // and TOP otherwise, and solves for x there; an x outside the side edges means the line
      // misses the square.
      final boolean goingUp = o[1] < p[1];

      intersection[0] = (bounds[goingUp ? BOTTOM : TOP] - b) / m;
      intersection[1] = bounds[goingUp ? BOTTOM : TOP];

      if (!(intersection[0] >= bounds[LEFT]) || !(intersection[0] <= bounds[RIGHT])) return null;
    } else {
      intersection[0] = bounds[goingRight ? LEFT : RIGHT];
    }

    return intersection;
  }

  @Override
  public String toString() {
    return getClass().toString() + " at (" + gridX + ", " + gridY + ")";
  }

  /**
   * spawnData is read only for TURRET and SPAWNER, which need it non-null; other types ignore it,
   * so load can pass null for them. A type with no case logs a warning and becomes a ToughCrate.
   */
  public static Terrain create(
      TerrainType type, int gridX, int gridY, SpawnData spawnData, Level level) {
    final Terrain decal;
    switch (type) {
      case TOUGH_CRATE:
        decal = new ToughCrate(gridX, gridY, level);
        break;
      case BARRICADE:
        decal = new Barricade(gridX, gridY, level);
        break;
      case WIRE:
        decal = new Wire(gridX, gridY, level);
        break;
      case TURRET:
        decal = Turret.createTurret(gridX, gridY, spawnData.turretType, spawnData.turretAlliance, level);
        break;
      case SPAWNER:
        decal = new Spawner(gridX, gridY, spawnData.duplicate(), level);
        break;
      case SOLAR_PANEL:
        decal = new SolarPanel(gridX, gridY, level);
        break;
      case LUNAR_PANEL:
        decal = new LunarPanel(gridX, gridY, level);
        break;
      case PRESSURE_PLATE:
        decal = new PressurePlate(gridX, gridY, level);
        break;
      case MUD:
        decal = new Mud(gridX, gridY, level);
        break;
      case FOG:
        decal = new Fog(gridX, gridY, level);
        break;
      case MED_PLATE:
        decal = new MedPlate(gridX, gridY, level);
        break;
      case SPOOKY_MARK:
        decal = new SpookyMark(gridX, gridY, level);
        break;
      case SARCOPHAGUS:
        decal = new Sarcophagus(gridX, gridY, level);
        break;
      default:
        VLogger.w("Terrain", "createDecal() doesnt recognize " + type);
        decal = new ToughCrate(gridX, gridY, level);
        break;
    }
    return decal;
  }

  public final void save(final BufferedOutputStream out) throws IOException {
    // Each write(int) keeps only the low 8 bits, so ordinals and grid coordinates survive the
    // round trip only from 0 to 255; a grid x of 300 would load back as 44.
    out.write(terrainType.ordinal());
    out.write(gridX);
    out.write(gridY);
    saveData(out);
    extraSave(out);
  }

  protected void extraSave(final BufferedOutputStream out) throws IOException {}

  protected void extraLoad(final BufferedInputStream in) throws IOException {}

  public static Terrain load(final BufferedInputStream in, final Level level) throws IOException {
    // Fields are read in the same order save writes them. read returns -1 at end of stream, and
    // that -1 makes the values() lookup throw.
    final TerrainType terrainType = TerrainType.values()[in.read()];
    final int x = in.read(), y = in.read();
    final SpawnData spawnData = loadData(in, terrainType);
    final Terrain result = Terrain.create(terrainType, x, y, spawnData, level);
    // extraLoad runs after create has finished, so state restored here overwrites what the
    // constructor set.
    result.extraLoad(in);
    return result;
  }

  /**
   * A spawner writes seven single bytes: unit type, cooldown, max units, team, evil as 1 or 0,
   * weapon type and affliction. A turret writes two: turret type and alliance. Other types write
   * nothing.
   */
  private void saveData(final BufferedOutputStream out) throws IOException {
    switch (terrainType) {
      case SPAWNER:
        final Spawner spawner = (Spawner) this;
        final SpawnData spawnData = spawner.spawnData;
        out.write(spawnData.unitType.ordinal());
        out.write(spawnData.spawnerCooldown);
        out.write(spawnData.spawnerMaxUnits);
        out.write(spawnData.team.ordinal());
        out.write(spawnData.evil ? 1 : 0);
        out.write(spawnData.weaponType.ordinal());
        out.write(spawnData.affliction.ordinal());
        break;

      case TURRET:
        out.write(((Turret) this).turretType.ordinal());
        out.write(((Turret) this).alliance.ordinal());
        break;

      default:
        break;
    }
  }

  /**
   * Mirrors saveData and must read the same bytes in the same order, or every later field and tile
   * in the stream shifts; types with no extra data get null.
   */
  private static SpawnData loadData(final BufferedInputStream in, final TerrainType terrainType)
      throws IOException {
    final SpawnData spawnData;
    switch (terrainType) {
      case SPAWNER:
        spawnData =
            new SpawnData(
                UnitType.values()[in.read()],
                in.read(),
                in.read(),
                Team.values()[in.read()],
                in.read() == 1,
                WeaponType.values()[in.read()],
                Affliction.AfflictionType.values()[in.read()]);
        break;

      case TURRET:
        spawnData = new SpawnData(Turret.TurretType.values()[in.read()], Alliance.values()[in.read()]);
        break;

      default:
        spawnData = null;
        break;
    }
    return spawnData;
  }
}
