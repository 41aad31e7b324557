/*
 * Walking melee werewolf tied to a Humanoid day form; it is in the zombie alliance when the day
 * form is a Zombie, and otherwise in the WEREWOLF alliance. infrequentAITick picks the closest
 * hostile, limited by injectorTargetRule for zombies, and doAI chases and bites that target or
 * wanders when there is none. At daybreak it hands health ratio, position and possession back to
 * the day form and transforms away, and saving writes only the day form.
 */
package com.mivoza.sandboxzombies.units;

import android.support.annotation.Nullable;

import com.mivoza.androidutil.ColoredTextured;
import com.mivoza.androidutil.VMath;
import com.mivoza.androidutil.Vector2;
import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.AssetLoader;
import com.mivoza.sandboxzombies.DaylightSensitive;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.Lycanthropy;
import com.mivoza.sandboxzombies.SearchRule;
import com.mivoza.sandboxzombies.SmokeEffect;
import com.mivoza.sandboxzombies.UnitType;
import com.mivoza.sandboxzombies.WolfInfection;
import com.mivoza.sandboxzombies.terrain.Spawner;

import java.io.BufferedOutputStream;
import java.io.IOException;

public class Werewolf extends MortalUnit implements DaylightSensitive {

    /**
     * 2 * 100 = 200 health.
     */
    private static final float MAX_HEALTH = 2f * STANDARD_HEALTH;
    private static final float SPEED = 140f;
    private static final float SPEED_VARIATION = 26f;
    private static final float DPS = 100f;

    public Humanoid dayForm;

    @Nullable
    private Unit target;

    public Werewolf(float[] position, float rotation, @Nullable Spawner spawner,
                    Humanoid dayForm,Level lvl){
        super(position, rotation, spawner, 10f, dayForm instanceof Zombie ? Alliance.ZOMBIE : Alliance.WEREWOLF,
                Mobility.WALK, MAX_HEALTH, variedSpeed(SPEED, SPEED_VARIATION), lvl);

        this.dayForm = dayForm;
    }

    public void zombify(){
        level.changeAlliance(this, alliance, Alliance.ZOMBIE);
        alliance = Alliance.ZOMBIE;
        dayForm = Zombie.turn(dayForm);
        // The new zombie day form carries Lycanthropy.
        dayForm.afflict(new Lycanthropy());
        generateImage();
    }

    @Override
    protected float[] bloodColor() {
        // A zombie werewolf bleeds with its zombie day form's colour.
        if (dayForm instanceof Zombie){
            return dayForm.bloodColor();
        }
        return new float[]{0.25f, 0.25f, 0.25f, 1};
    }

    @Override
    public UnitType getType() {
        return UnitType.WEREWOLF;
    }

    @Override
    protected void infrequentAITick() {
        if (alliance == Alliance.ZOMBIE){
            target = level.findClosestHostile(this, true, SearchRule.injectorTargetRule);
        }else{
            target = level.findClosestHostile(this, true);
        }
    }

    @Override
    protected void doAI(float dt) {
        if (target != null){
            turnTowards(target, dt);
            // The range check comes first, and within range damage depends on the melee roll,
            // while infection does not.
            if (Vector2.squaredDist(pos, target.pos) < (radius + target.radius) * (radius + target.radius) * 1.1f && target instanceof MortalUnit) {
                MortalUnit mortUnit = (MortalUnit)target;
                if (mortUnit.canMelee(pos) || VMath.randPos() < 3.5f * dt){
                    mortUnit.damage(DPS * dt, rot, pos);
                }

                // Infects only humanoids that can be infected and have no affliction yet.
                if (target instanceof Humanoid && mortUnit.canInfect() && ((Humanoid) mortUnit).getAffliction() == null){
                    mortUnit.infect(new WolfInfection((Humanoid)target));
                }
            }
            float[] vel = Vector2.scale(Vector2.unit(rot), dt * getSpeed());
            Vector2.addTo(pos, vel);
        }else {
            wander(dt);
        }
    }

    @Override
    public void onTurnToDay() {
        // Example: a werewolf at 100 of 200 health gives a day form with 100 max health 50 health.
        dayForm.health = dayForm.maxHealth * (health / maxHealth);
        dayForm.pos = pos;
        dayForm.rot = rot;
        dayForm.reactivate();

        if (this.isPossessed() && !dayForm.isPossessed()){
            dayForm.preSpawnPossess(ghostSource());
        }
        level.spawnUnitPastLimit(dayForm);
        // transform keeps the spawner slot occupied for the day form.
        transform();

        for (int s = 0; s < 5; s++) {
            level.addVisualEffect(new SmokeEffect(pos, SmokeEffect.SmokeColor.GREY), true);
        }
    }

    @Override
    public boolean canInfect() {
        return false;
    }

    @Override
    public void onTurnToNight() {

    }

    @Override
    public final void generateImage() {
        // The texture depends on the day form's type, so zombify replaces the day form before
        // calling this.
        if (dayForm instanceof Zombie){
            drawable = new ColoredTextured(AssetLoader.zombieWerewolf);
        }else{
            drawable = new ColoredTextured(AssetLoader.werewolf);
        }
        drawable.setColorElement(3, 1);
    }

    @Override
    public void save(BufferedOutputStream stream) throws IOException{
       // Writes only the day form, so the stored type is the day form's and Werewolf-specific
       // state is not saved.
       dayForm.save(stream);
    }
}
