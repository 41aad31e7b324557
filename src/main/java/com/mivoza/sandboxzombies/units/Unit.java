/*
 * Abstract base for simulated units, adding alliance, speed, an optional spawner link, queued
 * pushes and a one-tick mud flag to Mobile. Each tick runs doTick, then the subclass AI, then
 * applies or expires pushes, and finally clears the mud flag. createUnit builds a concrete
 * subclass from a UnitType and SpawnData, arms or afflicts it when the subclass allows, and then
 * calls onCreate to build the sprite. save and load share one byte layout in a fixed order: type,
 * position, rotation, optional team, priest flag, weapon, affliction, spawner cell, and then
 * subclass extras.
 */
package com.mivoza.sandboxzombies.units;

import android.support.annotation.Nullable;

import com.mivoza.androidutil.ColoredDrawable;
import com.mivoza.androidutil.ColoredTexturedGroup;
import com.mivoza.androidutil.IOHelper;
import com.mivoza.androidutil.VLogger;
import com.mivoza.androidutil.VMath;
import com.mivoza.androidutil.Vector2;
import com.mivoza.sandboxzombies.Affliction;
import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.Mobile;
import com.mivoza.sandboxzombies.Push;
import com.mivoza.sandboxzombies.SmokeEffect;
import com.mivoza.sandboxzombies.SpawnData;
import com.mivoza.sandboxzombies.Team;
import com.mivoza.sandboxzombies.UnitType;
import com.mivoza.sandboxzombies.ZRenderer;
import com.mivoza.sandboxzombies.terrain.Spawner;
import com.mivoza.sandboxzombies.terrain.Terrain;
import com.mivoza.sandboxzombies.weapons.Weapon;
import com.mivoza.sandboxzombies.weapons.WeaponType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;

public abstract class Unit extends Mobile {

    public static final float BASE_SPEED = 70f;
    public static final float BASE_SPEED_VARIATION = 20f;
    /**
     * Fraction of getSpeed used for the forward step in wanderPrep.
     */
    public static final float WANDER_SPEED_PERCENT = .4f;
    public static final float STANDARD_HEALTH = 100f;
    public static final float PATHFINDING_EDGE_BUFFER = 10.5f;
    /**
     * While mudSlowed is set, this factor halves both the unit's own speed in getSpeed and the
     * displacement from pushes in tick.
     */
    protected static final float MUD_SLOW_FACTOR = 0.5f;
    protected static final float ROT_SPEED = 6f;

    protected Alliance alliance;
    public ColoredDrawable drawable;

    /**
     * Spawner that produced this unit, or null. Its slot is released in deactivate and claimed
     * again in load.
     */
    @Nullable
    public Spawner source;
    protected float speed;
    protected float rotSpeed = ROT_SPEED;
    /**
     * Each push moves the unit every tick until its own tick reports it is finished, and is then
     * removed.
     */
    public LinkedList<Push> pushes;
    /**
     * Set through mudSlow and reset at the end of tick, so it lasts one tick unless terrain sets
     * it again.
     */
    protected boolean mudSlowed = false;

    public Unit(float[] position, float rotation, @Nullable Spawner spawner,
                float size, Alliance all, Mobility mob,
                float spd, Level lvl) {
        super(position, rotation, size, mob, lvl);
        alliance = all;
        speed = spd;
        source = spawner;
        pushes = new LinkedList<>();
    }

    /**
     * Per-frame behaviour, called from tick after doTick and before pushes are applied.
     */
    abstract void AI(float dt);


    public Alliance getAlliance(){
        return alliance;
    }


    public float getSpeed() {
        // Example: a speed of 80 while mudSlowed returns 0.5 * 80 = 40.
        return (mudSlowed ? MUD_SLOW_FACTOR : 1) * speed;
    }

    /**
     * Gets a speed randomly varied around a base speed.
     *
     * @param base The speed before randomness is applied
     * @param stdDev the amount of random variation applied to the base speed
     * @return the final randomized speed
     */
    protected static float variedSpeed(float base, float stdDev) {
        // Example: with a base of 70, a stdDev of 20 and a random draw of 0.5, the result is 70 +
        // 20 * 0.5 = 80. The spread depends on the range VMath.rand returns.
        return base + stdDev * VMath.rand();
    }

    /**
     * Put any steps required to get this unit ready for simulation here
     */
    public void onCreate() {
        generateImage();
    }

    public abstract UnitType getType();

    /**
     * Turns the unit the desired angle if within the unit's max turning range
     *
     * @param goalAngle  The angle we want to turn towards
     * @param deltaTime  The change in time or amount we want to turn based on
     */
    public final void turnTowards(float goalAngle, float deltaTime) {
        // Subclasses change their turn rate by setting rotSpeed, which is passed on here.
        super.turnTowards(goalAngle, deltaTime, rotSpeed);
    }

    public final void turnTowards(Unit target, float deltaTime) {
        // The goal angle is the direction of the vector from this unit to the target.
        this.turnTowards(Vector2.angle(Vector2.difference(target.pos, pos)), deltaTime);
    }

    @Override
    public void deactivate() {
        // Only an active unit releases its spawner slot, so a repeated deactivate does not release
        // it twice.
        if (isActive()) {
            if (source != null) {
                source.freeSlot();
            }
        }
        super.deactivate();
    }

    /**
     * This variant of deactivate is called when the unit has turned into something else (zombie, ghost, etc)
     * The spawner that bore the unit isn't freed
     */
    public void transform(){
        // Calls Mobile's deactivate directly, which bypasses the slot release in the override
        // above.
        super.deactivate();
    }

    @Override
    public void render(ZRenderer zRenderer) {
        // The drawable is built in onCreate through generateImage, so render needs that step to
        // have run first.
        drawable.setPos(pos);
        drawable.setRot(rot);

        drawable.render(zRenderer);
    }

    @Override
    protected void tick(float dt) {
        doTick(dt);
        AI(dt);
        // Uses an index loop, and the i-- after a removal keeps the element that shifts into slot
        // i from being skipped.
        for (int i = 0; i < pushes.size(); i++) {
            Push p = pushes.get(i);
            if (p.tick(dt)) {
                pushes.remove(i);
                i--;
            } else {
                // Example: a push with force 50 over dt 0.02 while mudSlowed moves the unit 50 *
                // 0.02 * 0.5 = 0.5 units along the push angle.
                Vector2.addTo(pos, Vector2.scaleResult(Vector2.unit(p.angle),
                        p.force * dt * (mudSlowed ? MUD_SLOW_FACTOR : 1)));
            }
        }
        // Cleared after this tick's movement, so terrain must call mudSlow again for the slowdown
        // to continue next tick.
        mudSlowed = false;
    }

    public void infrequentTick() {
        infrequentAITick();
    }



    protected void doTick(float dt) {}

    protected abstract void infrequentAITick();

    /**
     * Creates the unit's sprite(s)
     */
    public void generateImage() {
        // Subclasses add sprite parts by overriding addComponent, and this method stores whatever
        // root it returns.
        drawable = addComponent();
    }

    /**
     * Places the colored texture in the desired part of the sprite hierarchy
     *
     * @return The root of a ColoredTextured hierarchy representing the sprite
     */
    protected ColoredTexturedGroup addComponent() {
        return new ColoredTexturedGroup();
    }

    @Override
    protected void checkTerrainCollision(Terrain ter) {
        // Collision and stepping are checked separately, and the costlier intersects test runs
        // only if either one applies.
        boolean collision = ter.canCollide(this);
        boolean on = ter.canStep(this);
        if (collision || on){
            float[] edgeVector = ter.intersects(this);
            if (edgeVector != null) {
                if (collision) {
                    ter.collide(this);
                    // Subtracting the edge vector moves the unit back out of the blocking terrain.
                    Vector2.subtractFrom(pos, edgeVector);
                }
                if (on) {
                    ter.step(this);
                }
            }

        }
    }

    public static Unit createUnit(UnitType ut, float[] position, float rotation,
                                  SpawnData spawnData, Level lvl) {
        // Creates a unit with no spawner link.
        return createUnit(ut, position, rotation, spawnData, null, lvl);
    }

    public static Unit createUnit(UnitType ut, float[] position, float rotation,
                                  SpawnData spawnData, @Nullable Spawner spawner, Level lvl) {

        Unit unit;
        switch (ut) {
            // An unrecognised type is logged and then falls through, so a zombie is built.
            default:
                VLogger.e("Unit", "Unit type not recognized");
            case ZOMBIE:
                unit = new Zombie(position, rotation, spawner, lvl);
                break;
            case SURVIVOR:
                unit = new Survivor(position, rotation, spawner, spawnData.team, lvl);
                break;
            case GHOST:
                unit = new Ghost(position, rotation, spawner, lvl);
                break;
            case ANGEL:
                unit = new Angel(position, rotation, spawner, lvl);
                break;
            case PRIEST:
                unit = new Priest(position, rotation, spawner, spawnData.evil, lvl);
                break;
            case ROBOT:
                unit = new Robot(position, rotation, lvl);
                break;
            case MUMMY:
                unit = new Mummy(position, rotation, lvl);
                break;
            case GHOUL:
                unit = new Ghoul(position, rotation, spawner, lvl, 0);
                break;
            case SKELETON:
                unit = new Skeleton(position, rotation, spawner, lvl);
                break;
            case WEREWOLF:
                // Returns null for WEREWOLF, so callers using this type must handle a null result.
                VLogger.e("Unit", "Cannot create werewolf through createUnit!");
                return null;
            case VAMPIRE:
                VLogger.e("Unit", "Cannot create vampire through createUnit!");
            case NINJA:
                unit = new Ninja(position, rotation, spawner, lvl);
                break;
            case WITCH:
                unit = new Witch(position, rotation, spawner, lvl);
                break;
            case DEMON:
                unit = new Demon(position, rotation, spawner, lvl, false);
                break;
        }
        // Armable units receive the weapon named in spawnData, and humanoids receive its
        // affliction if one is set.
        if (unit instanceof ArmableUnit) {
            ((ArmableUnit) unit).setWeapon(Weapon.createWeapon(spawnData.weaponType), false);
        }
        if (unit instanceof Humanoid && spawnData.affliction != null) {
            ((Humanoid) unit).afflict(Affliction.createAffliction(spawnData.affliction));
        }

        // onCreate runs only after the weapon and affliction are applied.
        unit.onCreate();
        return unit;
    }

    protected void wander(float dt) {
        // wanderPrep has already moved the unit forward, and it returns the heading as a unit
        // vector.
        float[] mag = wanderPrep(dt);

        //Make sure we don't wander into obstacles
        byte dir = level.directionsAllowed(this);
        if (mag[0] > 0 && (dir & 1) == 1 ||
                mag[0] < 0 && (dir & 0x10) == 0x10) {
            mag[0] = 0;
        }
        if (mag[1] > 0 && (dir & 4) == 4 ||
                mag[1] < 0 && (dir & 0x40) == 0x40) {
            mag[1] = 0;
        }

        // This turn affects later ticks, because this tick's step has already been applied.
        turnTowards(Vector2.angle(mag), dt);
    }

    public void mudSlow(){
        mudSlowed = true;
    }

    /**
     * Maps a spawn team to an alliance: NONE gives SURVIVOR, and an unexpected team is logged and
     * also gives SURVIVOR.
     */
    protected static Alliance teamToAlliance(Team team) {
        Alliance all;
        switch (team) {
            default:
                VLogger.e("Unit", "teamToAlliance(): Alliance not accepted by SURVIVOR: " + team);
            case NONE:
                all = Alliance.SURVIVOR;
                break;
            case RED:
                all = Alliance.RED_GANG;
                break;
            case GREEN:
                all = Alliance.GREEN_GANG;
                break;
            case BLUE:
                all = Alliance.BLUE_GANG;
                break;
            case YELLOW:
                all = Alliance.YELLOW_GANG;
                break;
        }
        return all;
    }

    /**
     * Sets up variables prior to the unit's wandering
     * and returns the unit's unit vector it will be wandering on
     *
     * @param dt The change in time used to calculate unit's unit vector
     * @return The unit vector in the unit's wander direction
     */
    protected float[] wanderPrep(float dt) {
        // Nudges the heading by a small random amount scaled by 0.08, which makes the path drift.
        turnTowards(rot + VMath.rand() * 0.08f, dt);
        float[] unit = Vector2.unit(rot);
        // Example: at a speed of 100 with dt 0.05, the step length is 0.05 * 0.4 * 100 = 2.
        float[] moveAmount = Vector2.scaleResult(unit, dt * WANDER_SPEED_PERCENT * getSpeed());
        Vector2.addTo(pos, moveAmount);

        return unit;
    }

    /**
     * Collects interior tiles, skipping the outer ring, that are empty or steppable for this unit,
     * picks one at random, and adds smoke at both the start and the destination. The unit does
     * nothing if no tile qualifies.
     */
    public void teleport(boolean magic) {
        ArrayList<int[]> valid = new ArrayList<>();
        for (int x = 1; x < (level.width - 1); x++) {
            for (int y = 1; y < (level.height - 1); y++) {
                Terrain t = level.getTerrain(x, y);
                if (t == null || t.canStep(this)) {
                    valid.add(new int[]{x, y});
                }
            }
        }
        if (valid.size() != 0) {
            int[] dest = valid.get((int) (VMath.randPos() * valid.size()));
            for (int s = 0; s < 8; s++) {
                level.addVisualEffect(new SmokeEffect(pos, magic ? SmokeEffect.SmokeColor.ORANGE
                        : SmokeEffect.SmokeColor.GREY), true);
            }
            // Centres the unit on the chosen tile. Example: tile (3, 5) gives (3.5, 5.5) times
            // PX_PER_TILE. pos is replaced with a new array, not edited in place.
            pos = new float[]{(dest[0] + 0.5f) * Level.PX_PER_TILE, (dest[1] + 0.5f) * Level.PX_PER_TILE};
            for (int s = 0; s < 8; s++) {
                level.addVisualEffect(new SmokeEffect(pos, magic ? SmokeEffect.SmokeColor.BLUE
                        : SmokeEffect.SmokeColor.GREY), true);
            }
        }
    }

    /**
     * A method to be overridden if Unit child classes have different save/load needs than normal
     */
    public void save(BufferedOutputStream stream) throws IOException {
        // The type ordinal is written as a single byte, and load reads it back with read().
        stream.write(getType().ordinal());
        IOHelper.saveVector2(stream, pos);
        IOHelper.saveFloat(stream, rot);

        Team team;
        if (this instanceof Survivor){
            // Survivors record a team taken from their shirt index, and any shirt value not listed
            // saves as NONE.
            switch (((Humanoid)this).shirt){

                case 13:
                    team = Team.GREEN;
                    break;
                case 15:
                    team = Team.RED;
                    break;
                case 14:
                    team = Team.BLUE;
                    break;
                case 11:
                    team = Team.YELLOW;
                    break;

                default:
                    team = Team.NONE;
            }

            stream.write(team.ordinal());
        }
        if (getType() == UnitType.PRIEST){
            IOHelper.saveBoolean(stream, ((Priest)this).evil);
        }

        // The fields below must stay in the same order as in load. load decides which of them to
        // read from type.armable and type.humanoid, while save uses instanceof, so the two must
        // agree.
        if (this instanceof ArmableUnit){
            Weapon weapon = ((ArmableUnit)this).getWeapon();
            if (weapon != null){
                stream.write(weapon.getType().ordinal());
            }else{
                stream.write(WeaponType.UNARMED.ordinal());
            }
        }
        if (this instanceof Humanoid){
            Affliction afflict = ((Humanoid) this).getAffliction();
            if (afflict != null){
                stream.write(afflict.getAfflictionType().ordinal());
            }else{
                stream.write(Affliction.AfflictionType.NONE.ordinal());
            }
        }

        // A spawner is recorded only while it is still active; otherwise the loaded unit has none.
        boolean hasSpawner = source != null && source.isActive();
        IOHelper.saveBoolean(stream, hasSpawner);

        if (hasSpawner){
            // Each grid coordinate is written as one byte, which keeps its low eight bits, and
            // load reads it back with read().
            stream.write(source.getGridX());
            stream.write(source.getGridY());
        }

        extraSave(stream);
    }

    /**
     * Hook for subclass data, written after all the base fields; the matching extraLoad must read
     * the same bytes.
     */
    protected void extraSave(BufferedOutputStream stream) throws IOException{}

    /**
     * Takes a file created using a save method and loads it as a Unit that can be tacked on to the level.
     */
    public static Unit load(BufferedInputStream stream, Level level, int version) throws IOException{
        // Reads the fields in the exact order save wrote them.
        UnitType type = UnitType.values()[stream.read()];
        float[] pos = IOHelper.loadVector2(stream);
        float rot = IOHelper.loadFloat(stream);
        Team team = type == UnitType.SURVIVOR ? Team.values()[stream.read()] : Team.NONE;
        boolean evil = (type == UnitType.PRIEST) && IOHelper.loadBoolean(stream);
        WeaponType weapon = type.armable ? WeaponType.values()[stream.read()] : WeaponType.UNARMED;
        Affliction.AfflictionType affliction = type.humanoid ? Affliction.AfflictionType.values()[stream.read()] : Affliction.AfflictionType.NONE;
        SpawnData data = new SpawnData(team, evil, weapon, affliction);

        boolean spawn = IOHelper.loadBoolean(stream);
        Spawner spawner = null;
        if (spawn){
            int x = stream.read();
            int y = stream.read();
            // The stored cell is cast to a Spawner, and fillSlot claims the slot again so that a
            // later deactivate has a matching slot to release.
            spawner = (Spawner)level.getTerrain(x, y);
            spawner.fillSlot();
        }

        // createUnit is called here without a spawner, so the source is assigned afterwards.
        Unit unit = createUnit(type, pos, rot, data, level);
        unit.source = spawner;

        // The version is passed along so subclass readers can vary what they read.
        unit.extraLoad(stream, version);

        return unit;
    }

    protected void extraLoad(BufferedInputStream stream, int version) throws IOException{}
}
