/*
 * Demon is a hovering MortalUnit whose alliance is either DEMONIC or ZOMBIE, and its texture,
 * infect ability and search rule follow that alliance. infrequentAITick refreshes a hostile target
 * and a friendly Ghost to convert. Each frame doAI chases the target, doing contact damage and
 * emitting Flame projectiles within range. It also fires EVIL_CONVERSION projectiles at the Ghost,
 * or seeks the Ghost when it has no target, and regenerates health. The zombie flag is persisted
 * as one boolean after the base data.
 */
package com.mivoza.sandboxzombies.units;

import android.support.annotation.Nullable;

import com.mivoza.androidutil.ColoredTextured;
import com.mivoza.androidutil.IOHelper;
import com.mivoza.androidutil.VMath;
import com.mivoza.androidutil.Vector2;
import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.AssetLoader;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.Mobile;
import com.mivoza.sandboxzombies.SearchRule;
import com.mivoza.sandboxzombies.UnitType;
import com.mivoza.sandboxzombies.projectiles.Conversion;
import com.mivoza.sandboxzombies.projectiles.Flame;
import com.mivoza.sandboxzombies.projectiles.ProjectileType;
import com.mivoza.sandboxzombies.terrain.Spawner;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;

public class Demon extends MortalUnit {
    private static final float MAX_HEALTH = 200.0f;
    private static final float SPEED = 147.0f;
    private static final float SPEED_VARIATION = 30.0f;
    private static final float REGEN_RATE = 10.0f;
    private static final float DPS = 100.0f;

    /**
     * With a 0.05 s cooldown, a demon emits 20 flames per second.
     */
    private static final float FIRE_COOLDOWN = 0.05f;
    /**
     * 294 squared: flames start when the target is within 294 units.
     */
    private static final float SQRD_FIREBREATH_START_RANGE = 294 * 294;
    private static final float SQRD_CONVERSION_START_RANGE = 294 * 294;
    private static final float ACCURACY = (float) (Math.PI / 17.5f);
    private static final float CONVERT_ACCURACY = (float) (Math.PI / 15.0);
    private static final float CONVERT_FIRE_COOLDOWN = 0.05f;

    private float fireCooldown = FIRE_COOLDOWN;
    private float convertFireCooldown = CONVERT_FIRE_COOLDOWN;

    /**
     * Refreshed in infrequentAITick; convert checks that it is still active before using it.
     */
    protected Ghost convertTarget;

    @Nullable
    private Unit target;

    public Demon(float[] pos, float rot, @Nullable Spawner source, Level level, boolean zombified) {
        super(pos, rot, source, 10.0f, zombified ? Alliance.ZOMBIE : Alliance.DEMONIC, Mobile.Mobility.HOVER, MAX_HEALTH, variedSpeed(SPEED, SPEED_VARIATION), level);
    }

    @Override
    protected void extraSave(BufferedOutputStream fw) throws IOException {
        super.extraSave(fw);
        // Written after the superclass data; extraLoad reads it back at the same position.
        IOHelper.saveBoolean(fw, alliance == Alliance.ZOMBIE);
    }

    @Override
    protected void extraLoad(BufferedInputStream fr, int dataVersion) throws IOException {
        super.extraLoad(fr, dataVersion);
        if (IOHelper.loadBoolean(fr)) {
            // When loading, the demon zombifies without notifying the level, unlike zombify, which
            // moves it between alliances via level.changeAlliance.
            preGameZombify();
        }
    }

    public void preGameZombify() {
        alliance = Alliance.ZOMBIE;
        generateImage();
    }

    public void zombify() {
        level.changeAlliance(this, alliance, Alliance.ZOMBIE);
        alliance = Alliance.ZOMBIE;
        generateImage();
    }

    @Override
    public void onIgnition() {
        // Clearing onFire as soon as the demon ignites keeps demons from staying alight.
        onFire = false;
    }

    @Override
    protected float[] bloodColor() {
        return new float[]{0.165f, 0.047f, 0.047f, 1.0f};
    }

    @Override
    public UnitType getType() {
        return UnitType.DEMON;
    }

    @Override
    protected void infrequentAITick() {
        if (alliance == Alliance.ZOMBIE) {
            // Zombie demons limit their search with SearchRule.injectorTargetRule; demonic ones
            // search with no extra rule.
            target = level.findClosestHostile(this, true, SearchRule.injectorTargetRule);
        } else {
            target = level.findClosestHostile(this, true);
        }
        // The cast to Ghost relies on SearchRule.ghostRule accepting only Ghost units.
        convertTarget = (Ghost) level.findClosestFriendly(this, true, SearchRule.ghostRule);
    }

    @Override
    protected void doAI(float dt) {
        if (target != null) {
            turnTowards(target, dt);
            float sqrdDist = Vector2.squaredDist(pos, target.pos);
            if (sqrdDist < SQRD_FIREBREATH_START_RANGE) {
                // Contact damage requires a squared distance below 1.1 times the squared sum of
                // radii. For example, radii 10 and 10 give a limit of 440, about 21 units. The
                // damage applies only to MortalUnit targets.
                if (target instanceof MortalUnit &&
                        sqrdDist < 1.1f * ((radius + target.radius) * (radius + target.radius))) {
                    ((MortalUnit) target).damage(DPS * dt, rot, pos);
                }

                // The cooldown carries its overshoot. With 0.01 left and dt 0.016 it reaches
                // -0.006, one flame fires, and it becomes 0.044. A long frame still fires at most
                // one flame.
                fireCooldown -= dt;
                if (fireCooldown < 0) {
                    fireCooldown += FIRE_COOLDOWN;
                    float[] projPos = Vector2.addTo(Vector2.scale(Vector2.unit(rot), 14.0f), pos);
                    float projRot = rot + VMath.rand() * ACCURACY;

                    Flame proj = new Flame(getAlliance(), projPos, projRot, 2.5f, level, true);
                    level.addProjectile(proj);
                }
            }

            // The demon advances every frame it has a target, even when out of flame range.
            float[] dir = Vector2.scale(Vector2.unit(rot), getSpeed() * dt);
            Vector2.addTo(pos, dir);

            // With a target, the demon still shoots at a Ghost in range but does not turn toward
            // it.
            convert(dt, false);
        } else {
            if (!convert(dt, true)) {
                wander(dt);
            }
        }

        // Regeneration runs every tick at 10 health per second, up to maxHealth.
        heal(REGEN_RATE * dt);
    }

    /**
     * The cooldown runs down even when there is no Ghost, and adding to it preserves the timing
     * remainder. The method returns true whenever an active Ghost exists, in range or not. So a
     * demon without a hostile target steers toward the Ghost instead of wandering.
     */
    private boolean convert(float dt, boolean doTurn) {
        if (convertFireCooldown > 0) {
            convertFireCooldown -= dt;
        }

        if (convertTarget == null || !convertTarget.isActive()) {
            return false;
        }

        if (convertFireCooldown <= 0 && Vector2.squaredDist(pos, convertTarget.pos) < SQRD_CONVERSION_START_RANGE) {
            float dir = Vector2.angle(Vector2.difference(convertTarget.pos, pos));
            convertFireCooldown += CONVERT_FIRE_COOLDOWN;
            float projPos[] = Vector2.addTo(Vector2.scale(Vector2.unit(dir), 14.0f), pos);
            float projRot = dir + VMath.rand() * CONVERT_ACCURACY;

            // The anonymous subclass only relabels the conversion projectile as
            // ProjectileType.EVIL_CONVERSION.
            Conversion proj = new Conversion(getAlliance(), projPos, projRot, true, level) {
                @Override
                protected ProjectileType getType() {
                    return ProjectileType.EVIL_CONVERSION;
                }
            };
            level.addProjectile(proj);
        }

        if (doTurn) {
            turnTowards(convertTarget, dt);
            float[] dir = Vector2.scale(Vector2.unit(rot), getSpeed() * dt);
            Vector2.addTo(pos, dir);
        }

        return true;
    }

    @Override
    public final void generateImage() {
        // DEMONIC uses the demon texture; any other alliance uses the zombie demon texture.
        this.drawable = new ColoredTextured(alliance == Alliance.DEMONIC?AssetLoader.demon:AssetLoader.zombieDemon);
        this.drawable.setColorElement(3, 1.0f);
    }

    @Override
    public boolean canInfect() {
        // Only non-zombified demons can infect.
        return alliance == Alliance.DEMONIC;
    }

}
