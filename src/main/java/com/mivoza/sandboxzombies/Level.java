/*
 * Holds and drives one game world on a grid of tiles: a terrain object per cell, units grouped by
 * alliance, projectiles, two layers of visual effects, decals and screen shakes. simulate advances
 * everything each frame. New units, projectiles, effects and alliance moves are queued by the add
 * and spawn methods and merged only at the end of simulate, so callers may add while the lists are
 * being iterated. setTerrain keeps three movement bitmask grids, neighbour notifications and the
 * power network in step with each placement. render draws fixed layers over a lazily built
 * offscreen decal texture, and save and load write and read a byte-based autosave file.
 */
package com.mivoza.sandboxzombies;

import android.content.Context;
import android.opengl.Matrix;
import android.support.annotation.Nullable;

import com.mivoza.androidutil.BufferedTexture;
import com.mivoza.androidutil.EraseTextured;
import com.mivoza.androidutil.IOHelper;
import com.mivoza.androidutil.Textured;
import com.mivoza.androidutil.VLogger;
import com.mivoza.androidutil.VMath;
import com.mivoza.androidutil.Vector2;
import com.mivoza.sandboxzombies.projectiles.BlunderbussBullet;
import com.mivoza.sandboxzombies.projectiles.Flame;
import com.mivoza.sandboxzombies.projectiles.Projectile;
import com.mivoza.sandboxzombies.terrain.EdgeCrate;
import com.mivoza.sandboxzombies.terrain.Fog;
import com.mivoza.sandboxzombies.terrain.PowerConnector;
import com.mivoza.sandboxzombies.terrain.PowerProvider;
import com.mivoza.sandboxzombies.terrain.PowerSource;
import com.mivoza.sandboxzombies.terrain.PowerUser;
import com.mivoza.sandboxzombies.terrain.SpookyMark;
import com.mivoza.sandboxzombies.terrain.Terrain;
import com.mivoza.sandboxzombies.units.Ghost;
import com.mivoza.sandboxzombies.units.MortalUnit;
import com.mivoza.sandboxzombies.units.Unit;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Coordinates are world units: cell (x, y) spans x*PX_PER_TILE to (x+1)*PX_PER_TILE on each axis,
 * and the outer ring of cells holds edge crates that setTerrain never replaces.
 */
public class Level {

    /**
     * Direction bits for the path grids, counting anticlockwise from east. A set bit in a cell's
     * byte marks that the neighbour in that direction holds SHORT or TALL terrain or is the border
     * ring. SOUTHEAST needs a cast because 0b10000000 does not fit a signed byte.
     */
    public static final byte
        EAST_PATH       = 0b00000001,
        NORTHEAST_PATH  = 0b00000010,
        NORTH_PATH      = 0b00000100,
        NORTHWEST_PATH  = 0b00001000,
        WEST_PATH       = 0b00010000,
        SOUTHWEST_PATH  = 0b00100000,
        SOUTH_PATH      = 0b01000000,
        SOUTHEAST_PATH  = (byte)0b10000000;

    /** times of day as a fraction of the day cycle completed */
    public static final float
        MIDNIGHT    = 0f,
        DAWN_START  = .175f,
        DAY_START   = .325f,
        NOON        = .5f,
        DUSK_START  = .675f,
        NIGHT_START = .825f,
        DUSK_DAWN_LENGTH = .150f;

    /**
     * Compared against VMath.randPos() once per unpaused frame after scaling by dt, so creatures
     * arrive on average about once every 1/0.015 ≈ 67 seconds whatever the frame rate.
     */
    private static final float CREATURE_CHANCE_PER_SECOND = .015f;

    public static final float INFREQUENT_TICK_DELAY = 1/4f;
    /**
     * Starts full, so the first simulate call with a positive dt already fires an infrequent tick.
     */
    private float timeSinceInfrequentTick = INFREQUENT_TICK_DELAY;
    /**
     * True while at least one SpookyMark sits on the grid; recomputed by every setTerrain call.
     */
    private boolean marked = false;

    /**
     * RGBA colour that addExplosion gives its scorch decals.
     */
    public static final float[] SCORCH_COLOR = new float[] { .167f, .167f, .167f, .4f };

    /**
     * Name of the single autosave file inside Context.getFilesDir(); save overwrites it and load
     * and canLoad read it.
     */
    private static final String AUTO_SAVE_FILENAME = "autosave.sbz";

    /**
     * load rejects a file whose first byte is below this value; only this lower bound is checked.
     */
    public static final int LAST_SUPPORTED_FILE_VERION = 13;

    /**
     * Written as the first byte of every save and passed on to Unit.load so units can read older
     * layouts.
     */
    public static final int FILE_VERSION = 14;

    /** World units per grid cell, the same as Terrain.BASE_SIZE. */
    public static final int PX_PER_TILE = 42;

    /**
     * Width in cells, including the one-cell border ring on each side.
     */
    public final int width;
    public final int height;
    /**
     * Cap on unitCount checked by spawnUnit; set in the constructor and public so other code can
     * change it.
     */
    public int maxUnits;

    /**
     * Fraction of the day cycle completed, kept in [0, 1) by the wrap in simulate.
     */
    private float time;
    /**
     * Counts merged units plus bones from addBones. Units waiting in unitsToAdd are not counted
     * until simulate merges them.
     */
    private int unitCount = 0;

    /**
     * One list per alliance, all created in the constructor; UnitIterator walks these lists,
     * optionally filtered to chosen alliances.
     */
    private EnumMap<Alliance, List<Unit>> units;
    private LinkedList<Projectile> projectiles;
    private LinkedList<VisualEffect> highVisualEffects;
    private LinkedList<VisualEffect> lowVisualEffects;

    /**
     * Pending additions, filled by the add and spawn methods and drained at the end of simulate so
     * no live list changes while it is iterated.
     */
    private List<Unit> unitsToAdd;
    private List<Projectile> projectilesToAdd;
    private List<VisualEffect> highVisualEffectsToAdd;
    private List<VisualEffect> lowVisualEffectsToAdd;
    /**
     * Each entry is {x, y, radius}; render consumes and clears them when drawing into the decal
     * buffer.
     */
    private List<float[]> eraseLocations;

    /**
     * Queued moves of units between alliance lists, applied at the end of simulate.
     */
    private List<AllianceChangeOrder> allianceChanges;

    /**
     * Full-size grid indexed [x][y]; null means an empty cell.
     */
    private Terrain[][] terrain;
    /**
     * The path grids cover only the interior, so cell (x, y) is stored at [x - 1][y - 1].
     */
    private byte[][] groundPaths;
    private byte[][] hoverPaths;
    private byte[][] ghostPaths;

    /**
     * Updated every simulate call, even while paused, and dropped once inactive.
     */
    public LinkedList<ScreenShake> screenShakes;

    @Nullable
    public Tutorial tutorial;

    private Textured concreteTile;
    /**
     * Symmetric table: setAlliance always writes both directions.
     */
    private EnumMap<Alliance, EnumMap<Alliance, Boolean>> allianceChart;
    /**
     * Mirror lists of the chart, kept in sync by setAlliance, so hostile or friendly alliances can
     * be listed without scanning the chart.
     */
    private EnumMap<Alliance, ArrayList<Alliance>> hostilities;
    private EnumMap<Alliance, ArrayList<Alliance>> friendships;
    /**
     * Null until the first render, which needs a renderer to create them.
     */
    @Nullable private BufferedTexture decalsBuffer;
    @Nullable private Textured decalsTextured;
    /**
     * Public erase circles created in onCreate; render repositions and rescales eraseCircle for
     * each queued erase location.
     */
    public EraseTextured eraseCircle;
    public EraseTextured waterEraseCircle;
    /**
     * Drained with poll in render; a concurrent queue, so adding does not conflict with that
     * draining.
     */
    private final ConcurrentLinkedQueue<DecalTextured> pendingDecals;

    /**
     * Projection used for drawing into the decal buffer.
     */
    public float[] decalMatrix;

    /**
     * UI switches; enableAll resets all of them except healthbarEnabled.
     */
    public boolean
        sidebarEnabled = true,
        removalButtonEnabled = true,
        mopButtonEnabled = true,
        placementEnabled = true,
        terrainDragEnabled = true,
        healthbarEnabled = true;

    /**
     * Private; use create, which also runs onCreate to fill the border and the erase circles.
     */
    private Level(int width, int height) {
        VLogger.i("Level", "Creating level");

        this.width = width;
        this.height = height;
        // One unit per three cells, capped at 99. For example, 12 x 10 gives 120 / 3 = 40, while
        // 20 x 20 gives 133, which is capped to 99.
        this.maxUnits = Math.min(99, (int) (this.width * this.height / 3f));
        // DAY_START is 0.325, inside the isDay window, so a new level starts in daylight.
        this.time = DAY_START;

        units = new EnumMap<>(Alliance.class);
        projectiles = new LinkedList<>();
        highVisualEffects = new LinkedList<>();
        lowVisualEffects = new LinkedList<>();
        unitsToAdd = new ArrayList<>();
        projectilesToAdd = new ArrayList<>();
        highVisualEffectsToAdd = new ArrayList<>();
        lowVisualEffectsToAdd = new ArrayList<>();

        eraseLocations = new ArrayList<>();

        allianceChanges = new ArrayList<>();

        this.terrain = new Terrain[width][height];
        // Interior-only grids, two cells smaller on each axis than the terrain grid.
        this.groundPaths = new byte[width - 2][height - 2];
        this.hoverPaths = new byte[width - 2][height - 2];
        this.ghostPaths = new byte[width - 2][height - 2];
        // Pre-block movement toward the border ring: the outermost interior cells get the bit that
        // points at the edge crates. Only cardinal bits are set here, so a corner cell gets two
        // bits, for example WEST and SOUTH.
        for(int x = 0; x < groundPaths.length; x++)
            for(int y = 0; y < groundPaths[x].length; y++) {
                groundPaths[x][y] = 0x00;
                hoverPaths[x][y] = 0x00;
                ghostPaths[x][y] = 0x00;
                if(x == 0) {
                    groundPaths[x][y] |= WEST_PATH;
                    hoverPaths[x][y] |= WEST_PATH;
                    ghostPaths[x][y] |= WEST_PATH;
                } else if(x == groundPaths.length - 1) {
                    groundPaths[x][y] |= EAST_PATH;
                    hoverPaths[x][y] |= EAST_PATH;
                    ghostPaths[x][y] |= EAST_PATH;
                }
                if(y == 0){
                    groundPaths[x][y] |= SOUTH_PATH;
                    hoverPaths[x][y] |= SOUTH_PATH;
                    ghostPaths[x][y] |= SOUTH_PATH;
                }else if(y == groundPaths[x].length - 1){
                    groundPaths[x][y] |= NORTH_PATH;
                    hoverPaths[x][y] |= NORTH_PATH;
                    ghostPaths[x][y] |= NORTH_PATH;
                }
            }

        screenShakes = new LinkedList<>();

        concreteTile = new Textured(Atlas.getRectangle(176), new float[]{43f, 43f});
        concreteTile.translate(new float[]{63f, 63f});

        allianceChart = new EnumMap<>(Alliance.class);
        hostilities = new EnumMap<>(Alliance.class);
        friendships = new EnumMap<>(Alliance.class);
        // Every pair starts non-hostile in the chart with empty lists, so isHostile never unboxes
        // a missing value before setDefaultAlliances fills in the real table.
        for(Alliance a : Alliance.values()) {
            allianceChart.put(a, new EnumMap<Alliance, Boolean>(Alliance.class));
            hostilities.put(a, new ArrayList<Alliance>());
            friendships.put(a, new ArrayList<Alliance>());
            units.put(a, new LinkedList<Unit>());
            for(int i = 0; i < Alliance.values().length; i++)
                allianceChart.get(a).put(Alliance.values()[i], false);
        }
        setDefaultAlliances();

        // Created before the first render can drain it.
        pendingDecals = new ConcurrentLinkedQueue<>();

        decalMatrix = new float[16];
        // Maps world x from PX_PER_TILE to (width - 1)*PX_PER_TILE, and likewise y, onto the
        // buffer. This is exactly the interior: with width 10, x runs from 42 to 378.
        Matrix.orthoM(decalMatrix, 0, PX_PER_TILE, (width - 1)*PX_PER_TILE, PX_PER_TILE, (height-1)*PX_PER_TILE, -1.0f, 1.0f);
    }

    public int getUnitCount() {
        return unitCount;
    }

    public boolean isMarked() {
        return marked;
    }

    public float getTime() {
        return time;
    }

    /**
     * The only way to obtain a Level; load goes through it as well.
     */
    public static Level create(int width, int height) {
        Level level = new Level(width, height);
        level.onCreate();
        return level;
    }

    /**
     * Fills the outer ring with EdgeCrate terrain; setTerrain refuses border cells, so these
     * crates stay in place.
     */
    private void onCreate() {
        // set up the edges
        for(int x = 0; x < width; x++)
            for(int y = 0; y < height; y++) {
                if(x == 0 || y == 0 || x == width - 1 || y == height - 1)
                    terrain[x][y] = new EdgeCrate(x, y, this);
            }
        // Erase circles drawn into the decal buffer; render rescales eraseCircle to twice each
        // queued radius before drawing.
        eraseCircle = new EraseTextured(Atlas.LARGE_CIRCLE_RECT, new float[]{84f, 84f}, this);
        waterEraseCircle = new EraseTextured(Atlas.LARGE_CIRCLE_RECT, new float[]{10f, 10f}, this);
    }

    /**
     * Builds an offscreen texture at twice the interior's world size. For example, a 12 x 10 level
     * has a 10 x 8 cell interior, so 420 x 336 world units and an 840 x 672 texture.
     */
    private void createDecalsTextured(ZRenderer renderer) {
        decalsBuffer = new BufferedTexture((width - 2)*PX_PER_TILE*2, (height - 2)*PX_PER_TILE*2, BufferedTexture.ImageType.THIRTY_TWO_BIT, false, renderer);

        // A v start of 1 with a height of -1 flips the buffer vertically when it is shown.
        final float[] texCoords = new float[4];
        texCoords[0] = 0;
        texCoords[1] = 1;
        texCoords[2] = 1;
        texCoords[3] = -1;
        // Shown at the interior's world size and centred on the level, so the buffer lines up with
        // decalMatrix.
        decalsTextured = new Textured(decalsBuffer.texture, texCoords, new float[]{(width - 2)*PX_PER_TILE, (height - 2)*PX_PER_TILE});
        decalsTextured.setPos(new float[]{width*PX_PER_TILE/2.f, height*PX_PER_TILE/2.f});
    }

    /**
     * Returns 0 during full day, 1 at night, and a linear ramp across
     * dawn and dusk. For example, time 0.25 gives 1 - (0.075 / 0.15) = 0.5.
     */
    public float darkness(){
        // The checks run in order, so the last two branches see only dawn [0.175, 0.325) and dusk
        // [0.675, 0.825]. At dusk, for example, time 0.75 gives (0.75 - 0.675) / 0.15 = 0.5.
        if(time >= DAY_START && time < DUSK_START)
            return 0.0f;
        else if(time < DAWN_START || time > NIGHT_START)
            return 1.0f;
        else if(time < DAY_START)
            return 1.0f - (time - DAWN_START)/DUSK_DAWN_LENGTH;
        else
            return (time - DUSK_START) / DUSK_DAWN_LENGTH;
    }

    /**
     * Called by simulate only when isDay flips from false to true. Notifies DaylightSensitive
     * units and interior terrain; the border ring is skipped.
     */
    private void onTurnToDay(){
        UnitIterator unitIterator = new UnitIterator(units);
        while(unitIterator.hasNext()){
            Unit unit = unitIterator.next();
            if(unit instanceof DaylightSensitive)
                ((DaylightSensitive)unit).onTurnToDay();
        }
        for(int i = 1; i < width - 1; i++)
            for(int j = 1; j < height - 1; j++)
                if(terrain[i][j] instanceof DaylightSensitive)
                    ((DaylightSensitive) terrain[i][j]).onTurnToDay();
    }

    /**
     * Counterpart of onTurnToDay, called when isDay flips from true to false.
     */
    private void onTurnToNight(){
        UnitIterator unitIterator = new UnitIterator(units);
        while(unitIterator.hasNext()){
            Unit unit = unitIterator.next();
            if(unit instanceof DaylightSensitive)
                ((DaylightSensitive)unit).onTurnToNight();
        }
        for(int i = 1; i < width - 1; i++)
            for(int j = 1; j < height - 1; j++)
                if(terrain[i][j] instanceof DaylightSensitive)
                    ((DaylightSensitive) terrain[i][j]).onTurnToNight();
    }

    /**
     * Sets each unordered pair of the eleven alliances named here exactly once, including each
     * alliance with itself, which is always friendly. setAlliance mirrors every entry, so the
     * reverse direction needs no line.
     */
    private void setDefaultAlliances(){
        setAlliance(Alliance.SURVIVOR, Alliance.SURVIVOR, false);
        setAlliance(Alliance.SURVIVOR, Alliance.GREEN_GANG, false);
        setAlliance(Alliance.SURVIVOR, Alliance.YELLOW_GANG, false);
        setAlliance(Alliance.SURVIVOR, Alliance.BLUE_GANG, false);
        setAlliance(Alliance.SURVIVOR, Alliance.RED_GANG, true);
        setAlliance(Alliance.SURVIVOR, Alliance.ZOMBIE, true);
        setAlliance(Alliance.SURVIVOR, Alliance.HOLY, false);
        setAlliance(Alliance.SURVIVOR, Alliance.DEMONIC, true);
        setAlliance(Alliance.SURVIVOR, Alliance.WEREWOLF, true);
        setAlliance(Alliance.SURVIVOR, Alliance.VAMPIRE, true);
        setAlliance(Alliance.SURVIVOR, Alliance.GHOST, true);
        setAlliance(Alliance.GREEN_GANG, Alliance.GREEN_GANG, false);
        setAlliance(Alliance.GREEN_GANG, Alliance.YELLOW_GANG, true);
        setAlliance(Alliance.GREEN_GANG, Alliance.BLUE_GANG, true);
        setAlliance(Alliance.GREEN_GANG, Alliance.RED_GANG, true);
        setAlliance(Alliance.GREEN_GANG, Alliance.ZOMBIE, true);
        setAlliance(Alliance.GREEN_GANG, Alliance.HOLY, false);
        setAlliance(Alliance.GREEN_GANG, Alliance.DEMONIC, true);
        setAlliance(Alliance.GREEN_GANG, Alliance.WEREWOLF, true);
        setAlliance(Alliance.GREEN_GANG, Alliance.VAMPIRE, true);
        setAlliance(Alliance.GREEN_GANG, Alliance.GHOST, true);
        setAlliance(Alliance.YELLOW_GANG, Alliance.YELLOW_GANG, false);
        setAlliance(Alliance.YELLOW_GANG, Alliance.BLUE_GANG, true);
        setAlliance(Alliance.YELLOW_GANG, Alliance.RED_GANG, true);
        setAlliance(Alliance.YELLOW_GANG, Alliance.ZOMBIE, true);
        setAlliance(Alliance.YELLOW_GANG, Alliance.HOLY, false);
        setAlliance(Alliance.YELLOW_GANG, Alliance.DEMONIC, true);
        setAlliance(Alliance.YELLOW_GANG, Alliance.WEREWOLF, true);
        setAlliance(Alliance.YELLOW_GANG, Alliance.VAMPIRE, true);
        setAlliance(Alliance.YELLOW_GANG, Alliance.GHOST, true);
        setAlliance(Alliance.BLUE_GANG, Alliance.BLUE_GANG, false);
        setAlliance(Alliance.BLUE_GANG, Alliance.RED_GANG, true);
        setAlliance(Alliance.BLUE_GANG, Alliance.ZOMBIE, true);
        setAlliance(Alliance.BLUE_GANG, Alliance.HOLY, false);
        setAlliance(Alliance.BLUE_GANG, Alliance.DEMONIC, true);
        setAlliance(Alliance.BLUE_GANG, Alliance.WEREWOLF, true);
        setAlliance(Alliance.BLUE_GANG, Alliance.VAMPIRE, true);
        setAlliance(Alliance.BLUE_GANG, Alliance.GHOST, true);
        setAlliance(Alliance.RED_GANG, Alliance.RED_GANG, false);
        setAlliance(Alliance.RED_GANG, Alliance.ZOMBIE, true);
        setAlliance(Alliance.RED_GANG, Alliance.HOLY, true);
        setAlliance(Alliance.RED_GANG, Alliance.DEMONIC, true);
        setAlliance(Alliance.RED_GANG, Alliance.WEREWOLF, true);
        setAlliance(Alliance.RED_GANG, Alliance.VAMPIRE, true);
        setAlliance(Alliance.RED_GANG, Alliance.GHOST, true);
        setAlliance(Alliance.ZOMBIE, Alliance.ZOMBIE, false);
        setAlliance(Alliance.ZOMBIE, Alliance.HOLY, true);
        setAlliance(Alliance.ZOMBIE, Alliance.DEMONIC, true);
        setAlliance(Alliance.ZOMBIE, Alliance.WEREWOLF, true);
        setAlliance(Alliance.ZOMBIE, Alliance.VAMPIRE, true);
        setAlliance(Alliance.ZOMBIE, Alliance.GHOST, false);
        setAlliance(Alliance.HOLY, Alliance.HOLY, false);
        setAlliance(Alliance.HOLY, Alliance.DEMONIC, true);
        setAlliance(Alliance.HOLY, Alliance.WEREWOLF, true);
        setAlliance(Alliance.HOLY, Alliance.VAMPIRE, true);
        setAlliance(Alliance.HOLY, Alliance.GHOST, false);
        setAlliance(Alliance.DEMONIC, Alliance.DEMONIC, false);
        setAlliance(Alliance.DEMONIC, Alliance.WEREWOLF, false);
        setAlliance(Alliance.DEMONIC, Alliance.VAMPIRE, false);
        setAlliance(Alliance.DEMONIC, Alliance.GHOST, false);
        setAlliance(Alliance.WEREWOLF, Alliance.WEREWOLF, false);
        setAlliance(Alliance.WEREWOLF, Alliance.VAMPIRE, true);
        setAlliance(Alliance.WEREWOLF, Alliance.GHOST, true);
        setAlliance(Alliance.VAMPIRE, Alliance.VAMPIRE, false);
        setAlliance(Alliance.VAMPIRE, Alliance.GHOST, true);
        setAlliance(Alliance.GHOST, Alliance.GHOST, false);
    }

    /**
     * Symmetric: the order of the two alliances does not matter. Each alliance is added to one
     * list of the other only if absent and removed from the opposite list, so the lists stay
     * duplicate-free and consistent with the chart.
     */
    private void setAlliance(Alliance attacker, Alliance defender, boolean hostile){
        allianceChart.get(attacker).put(defender, hostile);
        allianceChart.get(defender).put(attacker, hostile);
        if(hostile){
            if(!hostilities.get(attacker).contains(defender))
                hostilities.get(attacker).add(defender);
            if (!hostilities.get(defender).contains(attacker))
                hostilities.get(defender).add(attacker);
            friendships.get(attacker).remove(defender);
            friendships.get(defender).remove(attacker);
        } else {
            if(!friendships.get(attacker).contains(defender))
                friendships.get(attacker).add(defender);
            if (!friendships.get(defender).contains(attacker))
                friendships.get(defender).add(attacker);
            hostilities.get(attacker).remove(defender);
            hostilities.get(defender).remove(attacker);
        }
    }

    /**
     * Unboxes the chart entry; the constructor gave every pair a value, so this does not hit a
     * missing entry for alliances in the enum.
     */
    public boolean isHostile(Alliance attacker, Alliance defender){
        return allianceChart.get(attacker).get(defender);
    }

    /**
     * Returns a new array built from the hostility list; UnitIterator uses such arrays to restrict
     * which alliance lists it walks.
     */
    public Alliance[] getAlliancesHostileTo(Alliance to){
        ArrayList<Alliance> hostiles = hostilities.get(to);
        return hostiles.toArray(new Alliance[hostiles.size()]);
    }

    public Alliance[] getAlliancesFriendlyTo(Alliance to){
        ArrayList<Alliance> friendlies = friendships.get(to);
        return friendlies.toArray(new Alliance[friendlies.size()]);
    }

    /**
     * Returns null both outside the grid and for an empty cell; border cells return their edge
     * crates.
     */
    @Nullable
    public Terrain getTerrain(int x, int y) {
        if(x < 0 || x > width - 1 || y < 0 || y > height - 1) return null;
        return terrain[x][y];
    }

    public void setTerrain(@Nullable Terrain t, int x, int y) {
        // Border cells and anything outside are ignored, so the edge crates cannot be replaced or
        // cleared here.
        if(x <= 0 || x >= width - 1 || y <= 0 || y >= height - 1) return;
        // Solid terrain is not placed while any unit's centre lies strictly inside the cell. Only
        // GROUND and AURA terrain, or clearing with null, skip this check, and the method returns
        // without changing anything.
        if(t != null && t.palp != Terrain.Palpability.GROUND && t.palp != Terrain.Palpability.AURA){
            UnitIterator unitIterator = new UnitIterator(units);
            while(unitIterator.hasNext()){
                Unit u = unitIterator.next();
                if(u.pos[0] > x*PX_PER_TILE && u.pos[1] > y*PX_PER_TILE && u.pos[0] < (x+1)*PX_PER_TILE && u.pos[1] < (y+1)*PX_PER_TILE)
                    return;
            }
        }
        // Checked before the cell is overwritten, so removing a power provider also triggers a
        // power update.
        boolean powerChange = (t instanceof PowerProvider) || (terrain[x][y] instanceof PowerProvider);
        // The old terrain is deactivated only if still active, so removing a tile that simulate
        // already found inactive does not deactivate it twice.
        if(terrain[x][y] != null && terrain[x][y].isActive())
            terrain[x][y].deactivate();
        terrain[x][y] = t;
        // inform adjacent terrain that something changed next to them
        updateTerrain(x - 1, y - 1);
        updateTerrain(x - 1, y);
        updateTerrain(x - 1, y + 1);
        updateTerrain(x, y + 1);
        updateTerrain(x, y - 1);
        updateTerrain(x + 1, y + 1);
        updateTerrain(x + 1, y);
        updateTerrain(x + 1, y - 1);

        // Runs after neighbours are notified, so the network is rebuilt from the new layout.
        if(powerChange) flashPower();

        // The pass byte is written into each neighbour's bit that points at this cell. TALL blocks
        // ground and hover but not ghosts, SHORT blocks only ground, and GROUND, AURA, null and
        // unknown values block nothing.
        byte groundPass, flightPass, ghostPass;
        if(t == null) {
            groundPass = flightPass = ghostPass = 0;
        } else {
            switch (t.palp) {
                case TALL:
                    groundPass = flightPass = (byte)0xff;
                    ghostPass = 0x00;
                    break;
                case SHORT:
                    groundPass = (byte)0xff;
                    flightPass = ghostPass = 0x00;
                    break;
                case GROUND: // fall through
                case AURA:
                    groundPass = flightPass = ghostPass = 0x00;
                    break;
                default:
                    groundPass = flightPass = ghostPass = 0x00;
                    VLogger.w("Level", "setTerrain could not recognize palpability: " + t.palp);
            }
        }
        updatePath(groundPaths, x, y, groundPass);
        updatePath(hoverPaths, x, y, flightPass);
        updatePath(ghostPaths, x, y, ghostPass);

        // Placing a SpookyMark sets the flag directly. Otherwise the whole grid is rescanned,
        // since the replaced tile may have been the last mark.
        marked = t instanceof SpookyMark || checkForMark();
    }

    /**
     * Full scan of the grid, border included; stops at the first SpookyMark.
     */
    private boolean checkForMark(){
        for(int i = 0; i < width; i++)
            for(int j = 0; j < height; j++)
                if(terrain[i][j] instanceof SpookyMark)
                    return true;
        return false;
    }

    /**
     * For the cell at interior index (x1, y1), rewrites in each of the up to eight neighbours the
     * single bit pointing back at this cell, taking its value from pass. For example, cell (3, 3)
     * maps to index (2, 2): neighbour (1, 2) gets EAST, (3, 2) gets WEST, (2, 1) gets NORTH. The
     * cell's own byte is untouched, and neighbours outside the interior are skipped.
     */
    private void updatePath(byte[][] path, int x, int y, byte pass) {
        int x1 = x - 1;
        int y1 = y - 1;
        // WEST neighbours
        if(x1 > 0) {
            path[x1 - 1][y1] &= ~EAST_PATH;
            path[x1 - 1][y1] |= (pass & EAST_PATH);
            if(y1 > 0) {
                path[x1 - 1][y1 - 1] &= ~NORTHEAST_PATH;
                path[x1 - 1][y1 - 1] |= (pass & NORTHEAST_PATH);
            }
            if(y1 < path[0].length - 1) {
                path[x1 - 1][y1 + 1] &= ~SOUTHEAST_PATH;
                path[x1 - 1][y1 + 1] |= (pass & SOUTHEAST_PATH);
            }
        }
        // EAST neighbours
        if(x1 < path.length - 1) {
            if(y1 > 0) {
                path[x1 + 1][y1 - 1] &= ~NORTHWEST_PATH;
                path[x1 + 1][y1 - 1] |= (pass & NORTHWEST_PATH);
            }
            if(y1 < path[0].length - 1) {
                path[x1 + 1][y1 + 1] &= ~SOUTHWEST_PATH;
                path[x1 + 1][y1 + 1] |= (pass & SOUTHWEST_PATH);
            }
            path[x1 + 1][y1] &= ~WEST_PATH;
            path[x1 + 1][y1] |= (pass & WEST_PATH);
        }
        // SOUTH neighbour
        if(y1 > 0) {
            path[x1][y1-1] &= ~NORTH_PATH;
            path[x1][y1-1] |= (NORTH_PATH & pass);
        }
        // NORTH neighbour
        if(y1 < path[0].length - 1) {
            path[x1][y1+1] &= ~SOUTH_PATH;
            path[x1][y1+1] |= (SOUTH_PATH & pass);
        }
    }

    /**
     * Bounds-checked, so setTerrain can notify neighbours of cells next to the grid edge without
     * overrun.
     */
    private void updateTerrain(int x, int y) {
        if(x >= 0 && x < width && y >= 0 && y < height && terrain[x][y] != null)
            terrain[x][y].onAdjacentChange();
    }

    /**
     * Returns the subset of the current cell's blocked bits for the sides the unit is close to.
     * Flyers get 0 (nothing set), and units in or beyond the border ring get 0xff (every bit set).
     */
    public byte directionsAllowed(Unit unit) {
        if(unit.mobility == Mobile.Mobility.FLY) return 0x00;
        else {
            // Truncation gives the cell index for positions inside the grid.
            int x1 = (int)(unit.pos[0] / PX_PER_TILE);
            int y1 = (int)(unit.pos[1] / PX_PER_TILE);
            if(x1 <= 0 || y1 <= 0 || x1 >= width - 1 || y1 >= height - 1) return (byte)0xff;

            // relative position within tile
            float xRel = unit.pos[0] - x1 * PX_PER_TILE;
            float yRel = unit.pos[1] - y1 * PX_PER_TILE;
            // A unit counts as near a side when its centre is within radius + 10.5 of it. For
            // example, radius 10 gives 20.5, so xRel 30 is near the east side (30 > 42 - 20.5) and
            // yRel 10 is near the south side.
            float dist = unit.radius + 10.5f;

            byte relPaths;
            if(unit.mobility == Mobile.Mobility.HOVER)
                relPaths = hoverPaths[x1 - 1][y1 - 1];
            else if(unit.mobility == Mobile.Mobility.GHOST)
                relPaths = ghostPaths[x1 - 1][y1 - 1];
            else
                relPaths = groundPaths[x1 - 1][y1 - 1];

            byte paths = 0x00;

            boolean isEast = (xRel > PX_PER_TILE - dist);
            boolean isNorth = (yRel > PX_PER_TILE - dist);
            boolean isWest = (xRel < dist);
            boolean isSouth = (yRel < dist);

            // Diagonal bits are added only when the unit is near both adjoining sides; the
            // literals match the *_PATH constants.
            if(isEast) {
                paths |= (relPaths & 0b00000001);
                if(isNorth)
                    paths |= (relPaths & 0b00000010);
                if(isSouth)
                    paths |= (relPaths & 0b10000000);
            }
            if(isWest) {
                paths |= (relPaths & 0b00010000);
                if(isNorth)
                    paths |= (relPaths & 0b00001000);
                if(isSouth)
                    paths |= (relPaths & 0b00100000);
            }
            if(isNorth)
                paths |= (relPaths & 0b00000100);
            if(isSouth)
                paths |= (relPaths & 0b01000000);

            return paths;
        }
    }

    /**
     * Only deactivates things: units whose circles overlap the given circle, and the active
     * terrain in the cell containing loc. simulate removes them later from their lists and the
     * grid.
     */
    public void removeAt(float[] loc, float radius) {
        // remove units
        UnitIterator unitIterator = new UnitIterator(units);
        while(unitIterator.hasNext()) {
            Unit unit = unitIterator.next();
            if(VMath.circlesIntersect(loc, unit.pos, radius, unit.radius)) {
                unit.deactivate();
            }
        }
        // remove terrain
        int x = (int)(loc[0] / PX_PER_TILE);
        int y = (int)(loc[1] / PX_PER_TILE);
        if(x >= 0 && x < width && y >= 0 && y < height && terrain[x][y] != null && terrain[x][y].isActive())
            terrain[x][y].deactivate();
    }

    /**
     * Queued until the next render, which erases a circle of diameter 2 * radius from the decal
     * buffer.
     */
    public void addEraseLocation(float[] loc, float radius) {
        eraseLocations.add(new float[]{loc[0], loc[1], radius});
    }

    /**
     * Per-frame update. While paused only inactive terrain and disabled effects are cleared.
     * Screen shakes, the final unit sweep, the queued merges and the tutorial run in both cases.
     */
    public void simulate(float dt, boolean gamePaused) {
        boolean infrequentTick = false;
        timeSinceInfrequentTick += dt;
        // The timer is reset to zero, not reduced, so with dt = 0.1 a tick fires on every third
        // frame (0.1, 0.2, 0.3 > 0.25).
        if(timeSinceInfrequentTick > INFREQUENT_TICK_DELAY) {
            timeSinceInfrequentTick = 0f;
            infrequentTick = true;
        }

        if(!gamePaused) {
            // simulate units
            UnitIterator unitIterator = new UnitIterator(units);
            while(unitIterator.hasNext()) {
                Unit unit = unitIterator.next();
                if(infrequentTick)
                    unit.infrequentTick();
                unit.simulate(dt);
                // Units that end their own update inactive are dropped at once and the count is
                // kept from going negative.
                if(!unit.isActive()) {
                    unitIterator.remove();
                    unitCount--;
                    if(unitCount < 0) unitCount = 0;
                }
            }
            // simulate projectiles
            ListIterator<Projectile> projectileIterator = projectiles.listIterator();
            while(projectileIterator.hasNext()) {
                Projectile projectile = projectileIterator.next();
                projectile.simulate(dt);
                if(!projectile.isActive())
                    projectileIterator.remove();
            }
            // simulate terrains
            for(int i = 0; i < width; i++) {
                for(int j = 0; j < height; j++) {
                    if(terrain[i][j] != null) {
                        terrain[i][j].simulate(dt);
                        if(!terrain[i][j].isActive()) {
                            boolean flashPower = (terrain[i][j] instanceof PowerProvider);
                            setTerrain(null, i, j);
                            if(flashPower) { // the null tile provides less power to the connector network
                                flashPower();
                            }
                        }
                    }
                }
            }
            // simulate visual effects
            ListIterator<VisualEffect> visualEffectListIterator = highVisualEffects.listIterator();
            while(visualEffectListIterator.hasNext()) {
                VisualEffect visualEffect = visualEffectListIterator.next();
                visualEffect.simulate(dt);
                if(visualEffect.isDisabled())
                    visualEffectListIterator.remove();
            }
            visualEffectListIterator = lowVisualEffects.listIterator();
            while(visualEffectListIterator.hasNext()) {
                VisualEffect visualEffect = visualEffectListIterator.next();
                visualEffect.simulate(dt);
                if(visualEffect.isDisabled())
                    visualEffectListIterator.remove();
            }
            // advance time
            boolean lastIsDay = isDay();
            if(GameScreen.timeRate == 0.){
                time = NOON;
            } else if(GameScreen.timeRate < 0) {
                time = MIDNIGHT;
            } else {
                time += dt / GameScreen.timeRate;
                time %= 1f;
            }
            boolean currentIsDay = isDay();
            // Day and night hooks fire only on the frame where isDay changes, not every frame.
            if(lastIsDay != currentIsDay){
                if(currentIsDay)
                    onTurnToDay();
                else
                    onTurnToNight();
            }

            // chance of a creature spawning in
            if(VMath.randPos() < CREATURE_CHANCE_PER_SECOND * dt)
                spawnCreature();
        } else {
            // remove inactive terrains
            for(int i = 0; i < width; i++) {
                for(int j = 0; j < height; j++) {
                    if(terrain[i][j] != null) {
                        if(!terrain[i][j].isActive()) {
                            boolean flashPower = (terrain[i][j] instanceof PowerProvider);
                            setTerrain(null, i, j);
                            if(flashPower) { // the null tile provides less power to the connector network
                                flashPower();
                            }
                        }
                    }
                }
            }
            // remove disabled visual effects
            ListIterator<VisualEffect> visualEffectListIterator = highVisualEffects.listIterator();
            while(visualEffectListIterator.hasNext()) {
                VisualEffect visualEffect = visualEffectListIterator.next();
                if(visualEffect.isDisabled())
                    visualEffectListIterator.remove();
            }
            visualEffectListIterator = lowVisualEffects.listIterator();
            while(visualEffectListIterator.hasNext()) {
                VisualEffect visualEffect = visualEffectListIterator.next();
                if(visualEffect.isDisabled())
                    visualEffectListIterator.remove();
            }
        }

        // update screen shakes
        ListIterator<ScreenShake> screenShakeListIterator = screenShakes.listIterator();
        while(screenShakeListIterator.hasNext()) {
            ScreenShake shake = screenShakeListIterator.next();
            shake.update(dt);
            if(!shake.isActive())
                screenShakeListIterator.remove();
        }

        // remove units that became inactive
        UnitIterator unitIterator = new UnitIterator(units);
        while(unitIterator.hasNext()) {
            Unit u = unitIterator.next();
            if(!u.isActive()) {
                unitIterator.remove();
                unitCount--;
                if(unitCount < 0) unitCount = 0;
            }
        }

        // queued changes are applied here to avoid concurrent modification

        // apply alliance changes
        for(AllianceChangeOrder o : allianceChanges){
            units.get(o.from).remove(o.unit);
            units.get(o.to).add(o.unit);
        }
        allianceChanges.clear();
        // add new units
        for(Unit u : unitsToAdd) {
            units.get(u.getAlliance()).add(u);
            unitCount++;
        }
        unitsToAdd.clear();
        // add new visual effects
        for(VisualEffect r : highVisualEffectsToAdd)
            highVisualEffects.add(r);
        highVisualEffectsToAdd.clear();
        for(VisualEffect r : lowVisualEffectsToAdd)
            lowVisualEffects.add(r);
        lowVisualEffectsToAdd.clear();
        // add new projectiles
        for(Projectile p : projectilesToAdd)
            projectiles.add(p);
        projectilesToAdd.clear();

        // simulate tutor
        if(tutorial != null)
            tutorial.simulate(dt);

    }

    /**
     * Uses two independent draws: TURTLE when the first exceeds 0.98 (about 2%), otherwise
     * COCKROACH or RAT with about 49% each.
     */
    public void spawnCreature() {
    	Creature.CreatureType type;
    	if(VMath.randPos() > .98f) {
    		type = Creature.CreatureType.TURTLE;
    	} else if(VMath.randPos() > .5f) {
    		type = Creature.CreatureType.COCKROACH;
    	} else {
            type = Creature.CreatureType.RAT;
        }
        spawnCreature(type);
    }

    /**
     * Places the creature in the middle of a random border-ring side, at a random point along the
     * span of the interior, facing into the level. For example, the top side uses y = (height -
     * 0.5) * 42. The creature is added as a low visual effect, so it does not count toward
     * maxUnits.
     */
    public void spawnCreature(Creature.CreatureType type) {
        final float spawnDistFromEdge = 0.5f;
        final float[] spawnPos = new float[2];
        final float spawnRot;
        switch((int)(VMath.randPos() * 4f)) {
            // Any index outside 0 to 3 is logged and falls through to the top side.
            default:
            	VLogger.w("Level", "error determining wall for spawnCreature");
                // fall through
            case 0: // top
                spawnPos[1] = (height - spawnDistFromEdge) * PX_PER_TILE;
                spawnPos[0] = (VMath.randPos() * (width - 2) + 1) * PX_PER_TILE;
                spawnRot = -1.5707964f; //-90 degrees
                break;
            case 1: // left
                spawnPos[0] = spawnDistFromEdge * PX_PER_TILE;
                spawnPos[1] = (VMath.randPos() * (height - 2) + 1) * PX_PER_TILE;
                spawnRot = 0f; // 0 degrees
                break;
            case 2: // bottom
                spawnPos[1] = spawnDistFromEdge * PX_PER_TILE;
                spawnPos[0] = (VMath.randPos() * (width - 2) + 1) * PX_PER_TILE;
                spawnRot = 1.5707964f; // 90 degrees
                break;
            case 3: // right
                spawnPos[0] = (width - spawnDistFromEdge) * PX_PER_TILE;
                spawnPos[1] = (VMath.randPos() * (height - 2) + 1) * PX_PER_TILE;
                spawnRot = 3.1415927f; // 180 degrees
                break;
        }
        addVisualEffect(new Creature(type, spawnPos, spawnRot, this), false);
    }

    /**
     * The open window (0.25, 0.75) is centred on the dawn and dusk ramps: 0.175 + 0.075 and 0.675
     * + 0.075, where darkness is 0.5.
     */
    public boolean isDay() {
        return time > .25f && time < .75f;
    }


    public void render(ZRenderer renderer) {
        // The decal texture is built on the first render because it needs the renderer.
        if(decalsBuffer == null)
            createDecalsTextured(renderer);

        // render the default tile over the entire grid
        concreteTile.renderTiled(renderer, width - 2, height - 2, PX_PER_TILE, PX_PER_TILE);

        // render stencils/decals to texture
        if(!pendingDecals.isEmpty() || !eraseLocations.isEmpty()){
            decalsBuffer.renderTo();

            DecalTextured decal;
            while((decal = pendingDecals.poll()) != null){
                decal.render(renderer);
            }

            for(float[] loc : eraseLocations) {
                eraseCircle.setPos(new float[]{loc[0], loc[1]});
                eraseCircle.setScale(new float[]{loc[2]*2, loc[2]*2});
                eraseCircle.render(renderer);
            }
            eraseLocations.clear();

            renderer.renderToScreen();
        }

        // Layer order from here on: decal texture, low effects, terrain, units, terrain drawn over
        // units, tutorial, projectiles, high effects.
        decalsTextured.render(renderer);

        // render low visual effects
        for(VisualEffect effect : lowVisualEffects)
            effect.render(renderer);

        // render terrain
        for(int x = 0; x < width; x++)
            for(int y = 0; y < height; y++) {
                if(terrain[x][y] != null) {
                    terrain[x][y].render(renderer);
                }
            }
        // render units
        UnitIterator unitIterator = new UnitIterator(units);
        while(unitIterator.hasNext()) {
            unitIterator.next().render(renderer);
        }

        // render over units
        for(int x = 0; x < width; x++)
            for(int y = 0; y < height; y++) {
                if(terrain[x][y] != null) {
                    terrain[x][y].renderOverUnits(renderer);
                }
            }

        // render tutor
        if(tutorial != null)
            tutorial.render(renderer);

        // render projectiles
        for(Projectile projectile : projectiles)
            projectile.render(renderer);

        // render high visual effects
        for(VisualEffect effect : highVisualEffects)
            effect.render(renderer);
    }





    /**
     * Each call returns a new iterator over the live alliance lists.
     */
    public UnitIterator unitsIterator() {
       return new UnitIterator(units);
    }

    public UnitIterator hostileToUnitIterator(Alliance alliance){
        return new UnitIterator(units, getAlliancesHostileTo(alliance));
    }

    public UnitIterator alliedWithUnitIterator(Alliance alliance){
        return new UnitIterator(units, getAlliancesFriendlyTo(alliance));
    }

    public UnitIterator specificAllianceIterator(Alliance alliance){
        return new UnitIterator(units, alliance);
    }

    /**
     * Exposes the live projectile list iterator; projectiles queued with addProjectile appear only
     * after simulate merges them.
     */
    public ListIterator<Projectile> projectilesIterator() {
        return projectiles.listIterator();
    }

    /**
     * pos must lie inside the grid, since the terrain array is indexed directly. The unit is
     * queued only if its cell is empty or its terrain does not collide with it; otherwise it is
     * silently dropped.
     */
    public void spawnUnit(float[] pos, float rot, SpawnData data) {
        if(unitCount < maxUnits) {
            int x = (int) (pos[0] / PX_PER_TILE);
            int y = (int) (pos[1] / PX_PER_TILE);
            Unit u = Unit.createUnit(data.unitType, pos, rot, data, this);
            if (terrain[x][y] == null || !terrain[x][y].canCollide(u))
                spawnUnit(u);
        }
    }

    /**
     * Returns false at the unit limit. Otherwise the day or night state of DaylightSensitive units
     * is set using the same window as isDay, and the unit is queued; it counts toward the limit
     * only after the merge in simulate.
     */
    public boolean spawnUnit(Unit unit) {
        if(unitCount >= maxUnits)
            return false;
        else {
            if(unit instanceof DaylightSensitive){
                if(time > .25 && time < .75f)
                    ((DaylightSensitive) unit).onTurnToDay();
                else
                    ((DaylightSensitive) unit).onTurnToNight();
            }
            unitsToAdd.add(unit);
            return true;
        }
    }

    /**
     * Same as spawnUnit(Unit) but without the maxUnits check or a result.
     */
    public void spawnUnitPastLimit(Unit unit) {
        if(unit instanceof DaylightSensitive){
            if(time > .25 && time < .75f)
                ((DaylightSensitive) unit).onTurnToDay();
            else
                ((DaylightSensitive) unit).onTurnToNight();
        }
        unitsToAdd.add(unit);
    }

    /**
     * Bones hold one unit slot (see addBones); freeing it first lets the skeleton pass the limit
     * check in spawnUnit. The skeleton is created with null SpawnData and a random facing in [0,
     * 2π).
     */
    public void reviveSkeleton(float[] pos) {
        unitCount--;  // the bones being replaced were counted as a unit
        Unit u = Unit.createUnit(UnitType.SKELETON, pos, VMath.randPos() * 2*(float)Math.PI, null, this);
        spawnUnit(u);
    }

    /**
     * Queued; merged into the live list at the end of simulate.
     */
    public void addProjectile(Projectile proj) {
        projectilesToAdd.add(proj);
    }

    /**
     * High effects draw last, over everything; low effects draw just above the decals, under
     * terrain.
     */
    public void addVisualEffect(VisualEffect r, boolean high) {
        if(high)
            highVisualEffectsToAdd.add(r);
        else
            lowVisualEffectsToAdd.add(r);
    }

    /**
     * Drawn into the decal buffer on the next render.
     */
    public void addDecal(DecalTextured decalTextured) {
        pendingDecals.add(decalTextured);
    }

    /**
     * Counts toward the unit limit at once, unlike queued units, and is later drawn as a low
     * effect.
     */
    public void addBones(Bones bones) {
        unitCount++;  // bones count toward the unit limit
        lowVisualEffectsToAdd.add(bones);
    }

	public void addExplosion(float[] loc, Alliance alliance, float radius, float fireAngle) {
        // Only active units of alliances hostile to the exploding alliance within radius are
        // pushed and damaged; push direction points from the centre to the unit.
        LinkedList<Unit> toPush = hostileWithin(loc, radius, alliance);
        for(Unit unit : toPush) {
            float dir = Vector2.angle(Vector2.difference(unit.pos, loc));
            // Falloff is linear: 1 at the centre and 0 at the radius, e.g. half the radius gives a
            // push of 250 and damage of 15.
            float percent = 1f - Vector2.dist(loc, unit.pos)/radius;
            float boost = 500f * percent;
            unit.pushes.add(new Push(dir, boost, 3.75f));
            if(unit instanceof MortalUnit)
                ((MortalUnit)unit).damage(30*percent, dir, null);
        }
        // Adds a shake along fireAngle, then ten flames and ten blunderbuss bullets fired in
        // random directions from the centre.
        screenShakes.add(new ScreenShake(Vector2.scale(Vector2.unit(fireAngle), 24f), 1f));
        for(int i = 0; i < 10; i++)
            addProjectile(new Flame(alliance, loc, VMath.randPos()*2*(float)Math.PI, 1.5f, this, false));
        for(int i = 0; i < 10; i++)
            addProjectile(new BlunderbussBullet(alliance, loc, VMath.randPos()*2*(float)Math.PI, this, false));
        DecalTextured decal;
        Stencil stencil;
        // Thirty scorch decals at random angles: ten large, ten medium and ten small stencils.
        for(int i = 0; i < 30; i++) {
            if(i < 10)
                stencil = AssetLoader.largeBloodStencil[(int)(VMath.randPos()*AssetLoader.largeBloodStencil.length)];
            else if(i < 20)
                stencil = AssetLoader.mediumBloodStencil[(int)(VMath.randPos()*AssetLoader.mediumBloodStencil.length)];
            else
                stencil = AssetLoader.smallBloodStencil[(int)(VMath.randPos()* AssetLoader.smallBloodStencil.length)];
            decal = stencil.createDecal(loc, VMath.randPos() * 2*(float)Math.PI, Level.SCORCH_COLOR, this);
            addDecal(decal);
        }
    }

    /**
     * Only queued; the unit changes lists at the end of simulate, and this method does not alter
     * the unit itself.
     */
    public void changeAlliance(Unit unit, Alliance from, Alliance to){
        allianceChanges.add(new AllianceChangeOrder(unit, from, to));
    }

    /**
     * Frees the decal buffer if render ever created it.
     */
    public void destroy() {
        if(decalsBuffer != null)
            decalsBuffer.destroyAll();
    }

    /**
     * healthbarEnabled is not reset here.
     */
    public void enableAll() {
        sidebarEnabled = true;
        removalButtonEnabled = true;
        mopButtonEnabled = true;
        placementEnabled = true;
        terrainDragEnabled = true;
    }

    public void startTutorial(Tutorial tutorial){
        VLogger.i("Level", "start tutorial: " + tutorial);
        this.tutorial = tutorial;
    }

    /**
     * Disables every interior connector and user first, so power is rebuilt from the sources
     * rather than carried over. Each source then flashes and each user checks independence.
     * Because of the else-if order, a tile that is both connector and user is handled only as a
     * connector, and a user that is also a source is handled only as a user.
     */
    public void flashPower(){
        List<PowerSource> sources = new ArrayList<>();
        List<PowerUser> users = new ArrayList<>();
        for(int x = 1; x < width - 1; x++){
            for(int y = 1; y < height - 1; y++){
                if(terrain[x][y] instanceof PowerConnector)
                    ((PowerConnector)terrain[x][y]).disable();
                else if(terrain[x][y] instanceof PowerUser) {
                    ((PowerUser) terrain[x][y]).disable();
                    users.add((PowerUser) terrain[x][y]);
                } else if(terrain[x][y] instanceof PowerSource)
                    sources.add((PowerSource)terrain[x][y]);
            }
        }
        for(PowerSource source : sources)
            source.flash();
        for(PowerUser user : users)
            user.checkIndependence();
    }

    /**
     * Compares squared distances to avoid a square root; the edge counts as within. Returns at the
     * first active hostile found.
     */
    public boolean existsHostileWithin(float[] center, float radius, Alliance alliance) {
        float sqrdRadius = radius*radius;
        UnitIterator iterator = new UnitIterator(units, getAlliancesHostileTo(alliance));
        while(iterator.hasNext()) {
            Unit next = iterator.next();
            if(next.isActive() && Vector2.squaredDist(center, next.pos) <= sqrdRadius)
                return true;
        }
        return false;
    }

    /**
     * Collects active hostile units within radius, edge included, in alliance-list order; used by
     * addExplosion.
     */
    public LinkedList<Unit> hostileWithin(float[] center, float radius, Alliance alliance) {
        LinkedList<Unit> within = new LinkedList<>();
        float sqrdRadius = radius*radius;
        UnitIterator iterator = new UnitIterator(units, getAlliancesHostileTo(alliance));
        while(iterator.hasNext()) {
            Unit next = iterator.next();
            if(!next.isActive()) continue;
            else if(Vector2.squaredDist(center, next.pos) <= sqrdRadius)
                within.add(next);
        }
        return within;
    }

    /**
     * Like hostileWithin but over every alliance.
     */
    public LinkedList<Unit> allWithin(float[] center, float radius) {
        LinkedList<Unit> within = new LinkedList<>();
        float sqrdRadius = radius*radius;
        UnitIterator iterator = new UnitIterator(units);
        while(iterator.hasNext()) {
            Unit next = iterator.next();
            if(!next.isActive()) continue;
            else if(Vector2.squaredDist(center, next.pos) <= sqrdRadius)
                within.add(next);
        }
        return within;
    }

    @Nullable
    public Unit findClosestHostile(Unit unit, boolean checkLineOfSight) {
        // The searching unit is passed as the exception, so it is never returned.
        UnitIterator units = new UnitIterator(this.units, getAlliancesHostileTo(unit.getAlliance()));
        return findClosest(unit.pos, checkLineOfSight, new SearchRule[]{}, units, unit);
    }

    @Nullable
    public Unit findClosestHostile(Unit unit, boolean checkLineOfSight, SearchRule... rules) {
        UnitIterator units = new UnitIterator(this.units, getAlliancesHostileTo(unit.getAlliance()));
        return findClosest(unit.pos, checkLineOfSight, rules, units, unit);
    }

    /**
     * Position-based form for callers without a unit; nothing is excluded.
     */
    @Nullable
    public Unit findClosestHostile(float[] pos, Alliance alliance, boolean checkLineOfSight) {
        UnitIterator units = new UnitIterator(this.units, getAlliancesHostileTo(alliance));
        return findClosest(pos, checkLineOfSight, new SearchRule[]{}, units, null);
    }

    @Nullable
    public Unit findClosestHostile(float[] pos, Alliance alliance, boolean checkLineOfSight, SearchRule[] rules) {
        UnitIterator units = new UnitIterator(this.units, getAlliancesHostileTo(alliance));
        return findClosest(pos, checkLineOfSight, rules, units, null);
    }

    /**
     * Friendly searches include the unit's own alliance, which is always friendly to itself, so
     * excluding the unit itself matters here.
     */
    @Nullable
    public Unit findClosestFriendly(Unit unit, boolean checkLineOfSight, SearchRule... rules) {
        UnitIterator units = new UnitIterator(this.units, getAlliancesFriendlyTo(unit.getAlliance()));
        return findClosest(unit.pos, checkLineOfSight, rules, units, unit);
    }

    @Nullable
    public Unit findClosestFriendly(float[] pos, Alliance alliance, boolean checkLineOfSight, SearchRule[] rules) {
        UnitIterator units = new UnitIterator(this.units, getAlliancesFriendlyTo(alliance));
        return findClosest(pos, checkLineOfSight, rules, units, null);
    }

    /**
     * Linear scan keeping the nearest accepted unit. Inactive units and exception are skipped.
     * Null rules are ignored, and every remaining rule must accept, so an empty array accepts all.
     * Line of sight is tested only for a unit nearer than the current best, which limits the
     * costly line walks. Ties keep the first unit found, and null is returned when nothing
     * qualifies.
     */
    @SuppressWarnings({"StatementWithEmptyBody", "ConstantConditions"})
    @Nullable public Unit findClosest(float[] pos, boolean checkLineOfSight, SearchRule[] rules,
                                      UnitIterator unitIterator, @Nullable Unit exception){
        Unit closest = null;
        float squaredDist = 0f;
        while(unitIterator.hasNext()){
            Unit unit = unitIterator.next();
            if((!unit.isActive()) || unit == exception){
                // do nothing
            } else {
                boolean accepted = true;
                for(SearchRule r : rules){
                    if(r == null) continue;
                    accepted = r.accept(unit);
                    if(!accepted) break;
                }
                if(accepted){
                    float nextSquaredDist = Vector2.squaredDist(pos, unit.pos);
                    if(closest == null || nextSquaredDist < squaredDist) {
                        if(checkLineOfSight && !checkLOS(pos, unit)) {
                        } else {
                            closest = unit;
                            squaredDist = nextSquaredDist;
                        }
                    }
                }
            }
        }
        return closest;
    }

    /** @param to returns true when this unit is visible from point 'from' and false when something
     * dense sits on the path between the two locations
     */
    public boolean checkLOS(float[] from, Unit to) {
        // Only terrain is tested along the line; units in between never block sight.
        return firstTerrainHitInLine(Level.LineTest.VISION, from, to.pos, true) == null;
    }

    public boolean checkLOS(float[] from, float[] to) {
        return firstTerrainHitInLine(Level.LineTest.VISION, from, to, true) == null;
    }

    /**
     * Like checkLOS, except Fog never blocks.
     */
    public boolean checkNinjaLOS(float[] from, float[] to) {
        return firstTerrainHitInLine(Level.LineTest.NINJA_VISION, from, to, true) == null;
    }

    @Nullable
    public Hit firstTangibleHitInLine(Level.LineTest lineTest, float[] p1, float[] p2, Unit searcher){
        // Delegates with the searcher's alliance, so only hostile units can be hit.
        return firstTangibleHitInLine(lineTest, p1, p2, searcher.getAlliance());
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public Hit firstTangibleHitInLine(Level.LineTest lineTest, float[] p1, float[] p2, Alliance searchingAlliance) {
        // Returns the nearer of the first terrain hit and the first hostile unit hit. A unit wins
        // only when strictly nearer, so equal distances go to terrain. The raw cast lets the unit
        // hit return through the same variable.
        Hit<Terrain> terrainHit = firstTerrainHitInLine(lineTest, p1, p2, true);
        Hit<Unit> unitHit = firstUnitHitInLine(p1, p2, searchingAlliance);
        if(unitHit != null && (terrainHit == null || Vector2.squaredDist(p1, terrainHit.loc) > Vector2.squaredDist(p1, unitHit.loc)))
            terrainHit = (Hit<Terrain>) (Hit) unitHit;
        return terrainHit;
    }

    @Nullable
    public Hit<Unit> firstUnitHitInLine(float[] p1, float[] p2, Alliance searchingAlliance) {
        // Only hostile alliances are tested and Ghost units are skipped. The nearest entry point
        // along the segment wins by squared distance from p1; the 999999 start never matters
        // because the first hit is always taken.
        UnitIterator unitIterator = new UnitIterator(units, getAlliancesHostileTo(searchingAlliance));
        Hit<Unit> point = null;
        float distSqrd = 999999f;
        while(unitIterator.hasNext()) {
            Unit next = unitIterator.next();
            if(next instanceof Ghost) continue;
            float[] nextPoint = VMath.lineSegCircleIntersection(p1, p2, next.pos, next.radius);
            if(nextPoint != null) {
                float nextDist = Vector2.squaredDist(p1, nextPoint);
                if (point == null || nextDist < distSqrd) {
                    point = new Hit<Unit>(next, nextPoint);
                    distSqrd = nextDist;
                }
            }
        }
        return point;
    }

    @Nullable
    public Terrain firstTerrainInLine(Level.LineTest lineTest, float[] p1, float[] p2) {
        // Passes false, so checkColumn returns the first blocking tile without computing an
        // intersection point.
        Hit<Terrain> hit = firstTerrainHitInLine(lineTest, p1, p2, false);
        return hit != null ? hit.t : null;
    }

    /** @return the terrain that is hit first and the location where it is hit. This method is slightly
     * less performant than {@link #firstTerrainInLine(Level.LineTest, float[], float[])} because the
     * extra data requires the calculation reach an extra step.
     */
    @Nullable
    public Hit<Terrain> firstTerrainHitInLine(LineTest lineTest, float[] p1, float[] p2) {
        return firstTerrainHitInLine(lineTest, p1, p2, true);
    }

    @Nullable
    private Hit<Terrain> firstTerrainHitInLine(Level.LineTest lineTest, float[] p1, float[] p2, boolean findLocation) {
        // Walks the grid column by column from p1 toward p2. Each column gets the part of the
        // segment inside it, found from y = slope * x + intercept, and the first hit is returned.
        // For example, p1 (50, 10) to p2 (130, 90) has slope 1 and intercept -40, and visits
        // column 1 to (84, 44), column 2 to (126, 86), then column 3 to p2. A vertical segment has
        // an infinite slope but stays in one column, where p1 and p2 are used directly.
        float slope = (p2[1] - p1[1]) / (p2[0] - p1[0]);
        float intercept = p1[1] - p1[0]*slope;

        // Column indices are clamped into the grid so end points outside it do not index past the
        // array.
        int maxX = VMath.clamp(Math.max((int)(p2[0] / PX_PER_TILE), (int)(p1[0] / PX_PER_TILE)), width - 1, 0);
        int minX = VMath.clamp(Math.min((int)(p2[0] / PX_PER_TILE), (int)(p1[0] / PX_PER_TILE)), width - 1, 0);

        Hit<Terrain> t;
        // Equal x values take the else branch, where minX == maxX and the slope is never used.
        boolean goingRight = p2[0] > p1[0];

        float[] checkP1 = new float[2];
        float[] checkP2 = new float[2];

        if(goingRight) {
            if(minX == maxX)
                t = checkColumn(minX, p1, p2, findLocation, lineTest);
            else {
                checkP2[0] = (minX + 1) * PX_PER_TILE;
                checkP2[1] = (minX + 1) * slope * PX_PER_TILE + intercept;
                t = checkColumn(minX, p1, checkP2, findLocation, lineTest);
            }
            if(t != null)
                return t;
            for (int x = minX + 1; x < maxX; x++) {
                checkP1[0] = x * PX_PER_TILE;
                checkP1[1] = x * slope * PX_PER_TILE + intercept;
                checkP2[0] = (x + 1) * PX_PER_TILE;
                checkP2[1] = (x + 1) * slope * PX_PER_TILE + intercept;
                t = checkColumn(x, checkP1, checkP2, findLocation, lineTest);
                if (t != null)
                    return t;
            }
            if(minX != maxX) {
                checkP1[0] = maxX * PX_PER_TILE;
                checkP1[1] = maxX * slope * PX_PER_TILE + intercept;
                t = checkColumn(maxX, checkP1, p2, findLocation, lineTest);
                if (t != null)
                    return t;
            }
        } else {
            if(minX == maxX)
                t = checkColumn(maxX, p1, p2, findLocation, lineTest);
            else {
                checkP2[0] = maxX * PX_PER_TILE;
                checkP2[1] = maxX * slope * PX_PER_TILE + intercept;
                t = checkColumn(maxX, p1, checkP2, findLocation, lineTest);
            }
            if(t != null)
                return t;
            for (int x = maxX - 1; x > minX; x--) {
                checkP1[0] = (x + 1) * PX_PER_TILE;
                checkP1[1] = (x + 1) * slope * PX_PER_TILE + intercept;
                checkP2[0] = x * PX_PER_TILE;
                checkP2[1] = x * slope * PX_PER_TILE + intercept;
                t = checkColumn(x, checkP1, checkP2, findLocation, lineTest);
                if (t != null)
                    return t;
            }
            // The last column runs from just inside its right edge to p2, with p2's x kept at zero
            // or above.
            if(minX != maxX) {
                checkP1[0] = (minX + 1) * PX_PER_TILE - 1;
                checkP1[1] = (minX + 1) * slope * PX_PER_TILE + intercept;
                checkP2[0] = Math.max(0, p2[0]);
                checkP2[1] = checkP2[0]*slope + intercept;
                t = checkColumn(minX, checkP1, checkP2, findLocation, lineTest);
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    /**
     * Picks the blocking rule for the test type; an unrecognised type is logged and treated as not
     * blocking.
     */
    private boolean testTerrain(LineTest lineTest, Terrain t){
        boolean result = false;
        switch (lineTest){
            case VISION:
                result = t.blocksLineOfSight();
                break;
            case PROJECTILE:
                result = t.blocksProjectiles();
                break;
            case NINJA_VISION:
                result = t.blocksLineOfSight() && !(t instanceof Fog);
                break;
            default:
                VLogger.w("Level", "testTerrain() could not determine LineTest type: " + lineTest);
                break;
        }
        return result;
    }

    @Nullable
    private Hit<Terrain> checkColumn(int x, float[] p1, float[] p2, boolean findLocation, LineTest lineTest) {
        // Rows are visited in the segment's direction of travel, clamped to the grid, so within a
        // column the first blocking tile met is returned. For example, y from 44 to 86 covers rows
        // 1 and 2.
        int startY = (int)(p1[1] / PX_PER_TILE);
        int endY = (int)(p2[1] / PX_PER_TILE);
        boolean goingUp = p2[1] > p1[1];
        int maxY = Math.min(Math.max(startY, endY), height - 1);
        int minY = Math.max(Math.min(startY, endY), 0);
        if(goingUp) {
            for (int y = minY; y <= maxY; y++) {
                Terrain t = terrain[x][y];
                if (t == null) continue;
                if (testTerrain(lineTest, t)) {
                    if(!findLocation) return new Hit<>(t);
                    // With findLocation set, a blocking tile whose intersectionPoint returns null
                    // is passed over and the scan continues.
                    float[] location = t.intersectionPoint(p1, p2);
                    if(location != null)
                        return new Hit<>(t, location);
                }
            }
        } else {
            for (int y = maxY; y >= minY; y--) {
                Terrain t = terrain[x][y];
                if (t == null) continue;
                if (testTerrain(lineTest, t)) {
                    if(!findLocation) return new Hit<>(t);
                    float[] location = t.intersectionPoint(p1, p2);
                    if(location != null)
                        return new Hit<>(t, location);
                }
            }
        }
        return null; // no terrain found that blocks the line in this column
    }

    /**
     * Layout: version byte, width byte, height byte, terrain count byte, each terrain, unit count
     * byte, each unit, then the time as a float. OutputStream.write(int) keeps only the low 8
     * bits, so any value above 255 wraps. An IOException is logged and the method returns.
     */
    public void save(Context context) {
        VLogger.i("Level", "saving. Current file version: " + FILE_VERSION);
        try {
            File file = new File(context.getFilesDir(), AUTO_SAVE_FILENAME);
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));

            // save the level
            out.write(FILE_VERSION);
            out.write(width);
            out.write(height);

            // save the terrain
            List<Terrain> terrainList = new ArrayList<>();
            // Only interior terrain is saved; create rebuilds the border crates on load.
            for (int x = 1; x < width - 1; x++) {
                for (int y = 1; y < height - 1; y++)
                    if (terrain[x][y] != null)
                        terrainList.add(terrain[x][y]);
            }
            out.write(terrainList.size());
            for (Terrain t : terrainList)
                t.save(out);

            // save the units
            List<Unit> allUnits = new ArrayList<>();
            // Only merged units are written; units still queued in unitsToAdd are not part of the
            // save.
            UnitIterator ui = new UnitIterator(units);
            while (ui.hasNext())
                allUnits.add(ui.next());
            out.write(allUnits.size());
            for (Unit u : allUnits)
                u.save(out);

            // save time of day
            IOHelper.saveFloat(out, time);

            out.flush();
            out.close();
        } catch (IOException e) {
            VLogger.e("Level", "Error saving level");
            return;
        }
        VLogger.i("Level", "saved");
    }

    /**
     * Checks only that the file exists, not that its version is supported.
     */
    public static boolean canLoad(Context context) {
        File file = new File(context.getFilesDir(), Level.AUTO_SAVE_FILENAME);
        return file.exists();
    }

    @Nullable
    @SuppressWarnings("UnusedAssignment")
    public static Level load(Context context) {
        VLogger.i("Level", "Loading. Current file version: " + FILE_VERSION);
        Level loaded = null;
        try {
            File file = new File(context.getFilesDir(), AUTO_SAVE_FILENAME);
            if (!file.exists()) {
                VLogger.w("Level", "File does not exist");
                return null;
            }

            BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));

            // read returns -1 at end of stream, which is below the supported version, so an empty
            // file is rejected.
            int fileVersion = in.read();
            if (fileVersion < LAST_SUPPORTED_FILE_VERION) {
                VLogger.w("Level", "Invalid file version: " + fileVersion + "   Aborting load.");
                in.close();
                return null;
            }

            // Java evaluates arguments left to right, so width is read before height, matching
            // save.
            loaded = Level.create(in.read(), in.read());

            // load the terrain
            int terrainToLoad = in.read();
            // Terrain is loaded before units, so the unit-overlap check in setTerrain has no units
            // to block placement; each setTerrain call also updates paths and power.
            for (int i = 0; i < terrainToLoad; i++) {
                Terrain t = Terrain.load(in, loaded);
                loaded.setTerrain(t, t.getGridX(), t.getGridY());
            }

            // load the units
            int unitsToLoad = in.read();
            for (int i = 0; i < unitsToLoad; i++) {
                VLogger.i("Level", "Loading unit " + i);
                Unit u = Unit.load(in, loaded, fileVersion);
                VLogger.i("Level", "Unit loaded: " + u);
                // Units are only queued here, so unitCount stays zero during loading and the limit
                // check passes whenever maxUnits is positive. The time is restored after this
                // loop, so DaylightSensitive units are first set by the default DAY_START time.
                loaded.spawnUnit(u);
            }

            // load time of day
            loaded.time = IOHelper.loadFloat(in);

            in.close();
        } catch (IOException e) {
            VLogger.e("Level", "Error loading level");
        }

        return loaded;
    }

    /**
     * Chooses which blocking rule testTerrain applies along a line.
     */
    public static enum LineTest {
        VISION, PROJECTILE, NINJA_VISION
    }

    /**
     * One queued move of a unit between alliance lists, applied and discarded at the end of
     * simulate.
     */
    private class AllianceChangeOrder {
        public final Unit unit;
        public final Alliance from, to;

        public AllianceChangeOrder(Unit u, Alliance f, Alliance t){
            unit = u;
            from = f;
            to = t;
        }
    }
}
