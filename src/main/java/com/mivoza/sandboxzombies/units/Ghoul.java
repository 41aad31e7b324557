/*
 * Ghoul is a zombie melee unit that grows through four stages, 0 to 3, as its kill count reaches
 * the KILLS thresholds. Health, damage, speed, size and blood colour are read from per-stage
 * tables indexed by stage. Each kill either advances a stage, which restores full health, or heals
 * an eighth of max health. The kill count is saved as one byte, and on load the stage increases
 * are replayed from it.
 */
package com.mivoza.sandboxzombies.units;

import android.support.annotation.Nullable;

import com.mivoza.androidutil.ColoredTextured;
import com.mivoza.androidutil.VMath;
import com.mivoza.androidutil.Vector2;
import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.AssetLoader;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.Mobile;
import com.mivoza.sandboxzombies.UnitType;
import com.mivoza.sandboxzombies.terrain.Spawner;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;

public class Ghoul extends MortalUnit {
    /**
     * Every per-stage table is indexed by stage and has four entries, one per stage.
     */
    private static final float[] MAX_HEALTH = new float[]{75.0f, 250.0f, 750.0f, 1500.0f};
    private static final float[] DPS = new float[]{250.0f, 250.0f, 750.0f, 3000.0f};
    private static final float[] SPEED = new float[]{175.0f, 140.0f, 105.0f, 70.0f};
    private static final float[] SPEED_VARIATION = new float[]{50.0f, 50.0f, 30.0f, 20.0f};

    private static final float[][] BLOOD = new float[][]{
            new float[]{0.55f, 0.55f, 0.40f, 1.0f},
            new float[]{0.6f, 0.6f, 0.45f, 1.0f},
            new float[]{0.65f, 0.65f, 0.5f, 1.0f},
            new float[]{0.7f, 0.7f, 0.55f, 1.0f}
    };

    public static final float[] SIZE_MULT = new float[]{0.8f, 1.1f, 1.5f, 2.0f};

    /**
     * These are the kill counts at which each stage is reached. A ghoul created at stage s starts
     * with KILLS[s] kills: for example, stage 1 starts at 1 and reaches stage 2 at 3 kills, two
     * more.
     */
    private static final int[] KILLS = new int[]{0, 1, 3, 6};

    @Nullable
    private Unit target;

    private int kills = 0;
    private int stage = 0;

    public Ghoul(float[] pos, float rot, @Nullable Spawner source, Level level, int initialSize) {
        // initialSize must be 0 to 3, or the table lookups throw ArrayIndexOutOfBoundsException.
        super(pos, rot, source, 10 * SIZE_MULT[initialSize], Alliance.ZOMBIE, Mobile.Mobility.WALK, MAX_HEALTH[initialSize], variedSpeed(SPEED[initialSize], SPEED_VARIATION[initialSize]), level);
        this.stage = initialSize;
        kills = KILLS[initialSize];
    }

    @Override
    protected void extraSave(BufferedOutputStream fw) throws IOException {
        super.extraSave(fw);
        // OutputStream.write keeps only the low 8 bits, so counts above 255 wrap.
        fw.write(kills);
    }

    @Override
    protected void extraLoad(BufferedInputStream fr, int dataVersion) throws IOException {
        super.extraLoad(fr, dataVersion);

        kills = fr.read();

        while (checkForStageIncrease());
    }

    @Override
    public boolean canInfect() {
        return false;
    }

    private void onDevour() {
        this.kills++;
        // A stage increase already restores full health, so the 1/8 heal applies only when the
        // stage does not change.
        if (!checkForStageIncrease()) {
            this.heal(maxHealth / 8);
        }
    }

    private boolean checkForStageIncrease() {
        // At most one stage per call. The speed is re-randomised within the new stage's variation.
        if (stage < KILLS.length - 1 && kills >= KILLS[stage + 1]) {
            stage += 1;
            maxHealth = MAX_HEALTH[stage];
            health = maxHealth;
            speed = variedSpeed(SPEED[stage], SPEED_VARIATION[stage]);
            radius = 10 * SIZE_MULT[stage];
            generateImage();
            return true;
        }
        return false;
    }

    @Override
    public final void generateImage() {
        this.drawable = new ColoredTextured(AssetLoader.ghoul[stage]);
        this.drawable.setColorElement(3, 1.0f);
    }

    @Override
    public void doAI(float dt) {
        if (target == null || !target.isActive()) {
            wander(dt);
        } else {
            turnTowards(target, dt);

            // The ghoul hits when the target allows melee from this position, or when
            // VMath.randPos() falls below 3.5*dt*stage (0.14 at stage 2 with dt 0.02; never at
            // stage 0). It must also be within 1.25 times the squared sum of radii.
            if (target instanceof MortalUnit && (((MortalUnit) target).canMelee(pos) || VMath.randPos() < 3.5f * dt * stage) &&
                    Vector2.squaredDist(pos, target.pos) < (1.25f * ((radius + target.radius) * (radius + target.radius)))) {
                MortalUnit mU = (MortalUnit) target;
                mU.damage(DPS[stage] * dt, rot, pos);

                // A target made inactive by this hit counts as a kill. On later frames the
                // isActive check sends the ghoul to wander instead.
                if (!mU.isActive()) {
                    onDevour();
                }
            }

            float[] dir = Vector2.scale(Vector2.unit(rot), getSpeed() * dt);
            Vector2.addTo(pos, dir);
        }
    }

    @Override
    protected void infrequentAITick() {
        this.target = level.findClosestHostile(this, true);
    }

    @Override
    protected float[] bloodColor() {
        // Returns a copy so that callers cannot alter the shared colour table.
        return BLOOD[stage].clone();
    }

    @Override
    public UnitType getType() {
        return UnitType.GHOUL;
    }
}
