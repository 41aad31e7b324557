/*
 * Abstract base for powered turret terrain. Each simulate step while the turret is on, it counts
 * down a shot cooldown and finds the closest hostile unit using the subclass's search rules, plus
 * an extra rule for werewolf and vampire turrets. It then turns toward that unit at a limited rate
 * and calls the subclass's fire once it is aimed and the cooldown is spent. createTurret maps each
 * TurretType to its concrete subclass. doSetDrawable builds a ground group (wire stubs and base)
 * and a separate overlay of body, barrel and red lights that simulate keeps rotated and
 * renderOverUnits draws. The aim angle rot is the only value persisted through extraSave and
 * extraLoad.
 */
package com.mivoza.sandboxzombies.terrain;

import android.support.annotation.Nullable;

import com.mivoza.androidutil.Direction;
import com.mivoza.androidutil.Drawable;
import com.mivoza.androidutil.IOHelper;
import com.mivoza.androidutil.Textured;
import com.mivoza.androidutil.TexturedGroup;
import com.mivoza.androidutil.VLogger;
import com.mivoza.androidutil.VMath;
import com.mivoza.androidutil.Vector2;
import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.Atlas;
import com.mivoza.sandboxzombies.BulletShell;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.SearchRule;
import com.mivoza.sandboxzombies.ZRenderer;
import com.mivoza.sandboxzombies.units.Unit;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;

public abstract class Turret extends BasicPowerUser {

    /**
     * Kinds of turret createTurret can build, one constant per concrete class; each carries a flag
     * read through isIap, false only for STANDARD and ROCKET.
     */
    public static enum TurretType {
        STANDARD(false), ROCKET(false), FLAME(true), WATER(true), FROST(true), PULSE(true), BAT(true), INJECTOR(true), MIND_STEALER(true), TELEPORTER(true);

        private final boolean iap;

        TurretType(boolean iap) {
            this.iap = iap;
        }

        public boolean isIap() {
            return iap;
        }
    }

    public final TurretType turretType;

    public static final Alliance[] EXCLUDED_ALLIANCES = new Alliance[] {Alliance.GHOST};

    public final Alliance alliance;

    protected final float accuracy;

    /**
     * Maximum turning rate in radians per unit of simulated time: 3π/4, so a half turn of π takes
     * 4/3 time units.
     */
    private final static float ROT_SPEED = 3f * (float)Math.PI / 4f;

    //The maximum angle error from a target that a turret is willing to shoot, in radians
    private final static float SHOOT_PRECISION = (float)Math.PI / 60f;

    /**
     * Full cooldown restored after each shot, copied from the constructor's baseCooldown.
     */
    private final float maxCooldown;
    /**
     * Time left before the next shot, in the same units as simulate's time argument; it starts at
     * the full cooldown, is clamped at zero and becomes maxCooldown after a shot, so it stays
     * within 0 to maxCooldown.
     */
    private float cooldown;

    /**
     * Factory that builds the subclass matching turretType at the given grid cell.
     */
    public static Terrain createTurret(int turretX, int turretY, TurretType turretType, Alliance alliance, Level level) {
        Turret newTurret;
        switch(turretType) {
            // This branch has no break: after logging, it falls through into STANDARD, so an
            // unmatched type still yields a StandardTurret and newTurret is always assigned.
            default:
                VLogger.w("Turret", "Could not recognize turret type: " + turretType);
            case STANDARD:
                newTurret = new StandardTurret(turretX, turretY, alliance, level);
                break;
            case ROCKET:
                newTurret = new RocketTurret(turretX, turretY, alliance, level);
                break;
            case FLAME:
                newTurret = new FlameTurret(turretX, turretY, alliance, level);
                break;
            case WATER:
                newTurret = new WaterTurret(turretX, turretY, alliance, level);
                break;
            case FROST:
                newTurret = new FrostTurret(turretX, turretY, alliance, level);
                break;
            case PULSE:
                newTurret = new PulseTurret(turretX, turretY, alliance, level);
                break;
            case BAT:
                newTurret = new BatTurret(turretX, turretY, alliance, level);
                break;
            case INJECTOR:
                newTurret = new InjectorTurret(turretX, turretY, alliance, level);
                break;
            case MIND_STEALER:
                newTurret = new MindStealerTurret(turretX,turretY,alliance,level);
                break;
            case TELEPORTER:
                newTurret = new TeleporterTurret(turretX,turretY,alliance,level);
                break;
        }
        return newTurret;
    }

    /**
     * Aim angle in radians, offset by π/2 from the angle Vector2.angle reports: simulate subtracts
     * π/2 and shotOrigin adds it back.
     */
    protected float rot;

    /**
     * Overlay sprites rebuilt by doSetDrawable and turned to rot in simulate; redLights is only
     * recreated while the turret is off.
     */
    Textured body;
    Textured barrel;
    TexturedGroup overUnitsImg;

    Textured redLights;



    /**
     * The final fields are assigned before setDrawable is called, because doSetDrawable reads
     * alliance, turretType and rot to build the sprites.
     */
    public Turret(int turretX, int turretY, Alliance alliance, float baseCooldown, TurretType turretType, float accuracy, Level level) {
        super(turretX, turretY, Palpability.SHORT, new TexturedGroup(), TerrainType.TURRET, level);
        this.alliance = alliance;
        this.maxCooldown = baseCooldown;
        this.accuracy = accuracy;
        this.turretType = turretType;
        this.cooldown = baseCooldown;
        setDrawable();
    }



    public Turret(int turretX, int turretY, Alliance alliance, float baseCooldown, TurretType turretType, float accuracy, Level level, float audioCooldown) {
        super(turretX, turretY, Palpability.SHORT, new TexturedGroup(), TerrainType.TURRET, level);
        this.alliance = alliance;
        this.maxCooldown = baseCooldown;
        this.accuracy = accuracy;
        this.turretType = turretType;
        this.cooldown = baseCooldown;
        setDrawable();
    }

    /**
     * Default target filter with no rules; subclasses can override it, and simulate still appends
     * one rule for werewolf and vampire turrets.
     */
    public SearchRule[] searchRules() {
        return new SearchRule[0];
    }

    /**
     * While off, nothing changes, including the cooldown; while on, the turret cools down, picks
     * the nearest hostile, turns toward it and fires when aimed and cooled.
     */
    @Override
    public void simulate(float time) {
        if(on) {
            if(cooldown > 0) {
                // Clamping at zero matters because the fire check compares cooldown to exactly 0f.
                // Example: cooldown 0.05 with steps of 0.016 goes 0.034, 0.018, 0.002, then turns
                // negative and clamps to 0, allowing a shot in that same step.
                cooldown -= time;
                if(cooldown < 0) {
                    cooldown = 0;
                }
            }
            SearchRule[] rules = searchRules();
            // Werewolf and vampire turrets copy the rules into an array one slot longer and put
            // their alliance's rule in the last slot; with the default empty rules, the result
            // holds just that rule.
            if(alliance == Alliance.WEREWOLF || alliance == Alliance.VAMPIRE) {
                SearchRule[] newRules = new SearchRule[rules.length + 1];
                for(int i = 0; i < rules.length; i++) {
                    newRules[i] = rules[i];
                }
                if(alliance == Alliance.WEREWOLF) {
                    newRules[newRules.length - 1] = SearchRule.wereRule;
                } else {
                    newRules[newRules.length - 1] = SearchRule.vampRule;
                }
                rules = newRules;
            }
            Unit closest = level.findClosestHostile(center, alliance, true, rules);
            if(closest != null) {
                // Subtracting π/2 moves the target direction into rot's frame: a target at Vector2
                // angle π/2 gives angleToTarget 0, matching rot 0, whose muzzle shotOrigin places
                // at angle π/2.
                float angleToTarget = Vector2.angle(Vector2.difference(closest.pos, center)) - (float) (Math.PI / 2);
                // The turn step passed is ROT_SPEED * time, about 0.236 rad when time is 0.1, so
                // facing a new target can take several steps.
                rot = VMath.turnTowards(angleToTarget, rot, ROT_SPEED * time);
                // A shot needs rot within SHOOT_PRECISION (π/60, 3 degrees) of the target and a
                // zero cooldown; while not yet aimed, cooldown stays at zero, so the shot comes on
                // the first aimed step.
                if (VMath.angleWithinPrecision(angleToTarget, rot, SHOOT_PRECISION)) {
                    //fire
                    if(cooldown == 0f) {
                        fire(time);
                        // Adding maxCooldown to a cooldown of exactly zero resets it to the full
                        // period.
                        cooldown += maxCooldown;
                    }
                }
                // The overlay follows rot only while a target exists; with none, rot and the
                // sprites keep their last angle.
                body.setRot(rot);
                barrel.setRot(rot);
                if(!on) {
                    redLights.setRot(rot);
                }
            }
        }
    }

    /**
     * Subclass hook called from simulate once per shot, receiving that step's time.
     */
    protected abstract void fire(float time);


    /**
     * The returned ground group holds a wire stub toward each adjacent PowerProvider plus the base
     * sprite; overUnitsImg holds body, barrel and, when off, red lights. With a null alliance,
     * only an empty group is returned and no overlay is built.
     */
    @Override
    protected Drawable doSetDrawable() {
        TexturedGroup result;
        if(alliance == null) {
            result = new TexturedGroup();
        } else {
            result = new TexturedGroup();
            overUnitsImg = new TexturedGroup();

            if(level.getTerrain(gridX + 1, gridY) instanceof PowerProvider) {
                result.add(Wire.getWireSide(Direction.EAST));
            }
            if(level.getTerrain(gridX, gridY + 1) instanceof PowerProvider) {
                result.add(Wire.getWireSide(Direction.NORTH));
            }
            if(level.getTerrain(gridX -1, gridY) instanceof PowerProvider) {
                result.add(Wire.getWireSide(Direction.WEST));
            }
            if(level.getTerrain(gridX, gridY - 1) instanceof PowerProvider) {
                result.add(Wire.getWireSide(Direction.SOUTH));
            }
            result.add(new Textured(Atlas.getRectangle(76), new float[] {BASE_SIZE, BASE_SIZE}));
            int bodyAtlasIndex;
            // The alliance picks the body sprite index; alliances without a case, such as GHOST,
            // fall through to SURVIVOR's index 8 after a warning.
            switch (alliance) {
                default:
                    VLogger.w("Turret", "Alliance not recognized: " + alliance);
                case SURVIVOR:
                    bodyAtlasIndex = 8;
                    break;
                case GREEN_GANG:
                    bodyAtlasIndex = 9;
                    break;
                case RED_GANG:
                    bodyAtlasIndex = 4;
                    break;
                case BLUE_GANG:
                    bodyAtlasIndex = 3;
                    break;
                case ZOMBIE:
                    bodyAtlasIndex = 7;
                    break;
                case HOLY:
                    bodyAtlasIndex = 5;
                    break;
                case DEMONIC:
                    bodyAtlasIndex = 6;
                    break;
                case VAMPIRE:
                    bodyAtlasIndex = 2;
                    break;
                case WEREWOLF:
                    bodyAtlasIndex = 1;
                    break;
                case YELLOW_GANG:
                    bodyAtlasIndex = 0;
                    break;
            }

            // Body and barrel start at the current rot, so a rebuild keeps the turret's aim.
            body = new Textured(Atlas.getTurretBodyRect(bodyAtlasIndex), Atlas.TURRET_BODY_SIZE, Atlas.TURRET_BODY_OFFSET);
            body.setRot(rot);
            overUnitsImg.add(body);

            barrel = new Textured(Atlas.getTurretBarrelRect(turretType), Atlas.getTurretBarrelSize(turretType), Atlas.getTurretBarrelOffset(turretType));
            barrel.setRot(rot);
            overUnitsImg.add(barrel);

            if(!on) {
                redLights = new Textured(Atlas.TURRET_RED_LIGHT_RECT, Atlas.TURRET_RED_LIGHT_SIZE, Atlas.TURRET_RED_LIGHT_OFFSET);
                redLights.setRot(rot);
                overUnitsImg.add(redLights);
            }
            // Moves the overlay to the cell centre, e.g. cell (3, 0) gives (3.5 * BASE_SIZE, 0.5 *
            // BASE_SIZE).
            overUnitsImg.translate(new float[] {(gridX + 0.5f) * BASE_SIZE, (gridY + 0.5f) * BASE_SIZE});
        }
        return result;
    }

    /**
     * Draws only the overlay group, which doSetDrawable creates only for a non-null alliance.
     */
    @Override
    public void renderOverUnits(ZRenderer renderer) {
        overUnitsImg.render(renderer);
    }

    /**
     * Muzzle placement as an angle and distance relative to rot; subclasses in this package can
     * override either.
     */
    float shotOffsetAngle() {return (float) (Math.PI / 2);}

    float shotOffsetDist() {return 21f;}

    /**
     * With rot 0, the muzzle lies 21 units from center at Vector2 angle π/2.
     */
    protected float[] shotOrigin() {
        return Vector2.addTo(Vector2.scale(Vector2.unit(rot + shotOffsetAngle()), shotOffsetDist()), center);
    }

    /**
     * Only rot is written; extraLoad reads back exactly one float, so the two must change
     * together.
     */
    @Override
    protected void extraSave(BufferedOutputStream out) throws IOException {
        IOHelper.saveFloat(out, rot);
    }

    @Override
    protected void extraLoad(BufferedInputStream in) throws IOException {
        rot = IOHelper.loadFloat(in);
    }

    /**
     *
     * @return a shell to be used for each shot of this turret.
     * Defaults to null.
     */
    @Nullable
    protected BulletShell bulletShell() {
        return null;
    }
}
