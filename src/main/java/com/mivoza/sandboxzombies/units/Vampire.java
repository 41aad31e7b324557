/*
 * Hovering armable vampire that is tied to a Humanoid day form, which it becomes again at
 * daybreak. zombify switches it to the zombie alliance, turns the day form into a zombie carrying
 * Vampirism, and rebuilds the sprite with a zombie body and green wings. onTurnToDay passes health
 * ratio, position, weapon and possession to the day form, spawns it, and transforms this unit
 * away. Saving writes only the day form, so a saved vampire loads as its day form.
 */
package com.mivoza.sandboxzombies.units;

import android.support.annotation.Nullable;

import com.mivoza.androidutil.ColoredTextured;
import com.mivoza.androidutil.ColoredTexturedGroup;
import com.mivoza.androidutil.VMath;
import com.mivoza.androidutil.Vector2;
import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.Atlas;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.SearchRule;
import com.mivoza.sandboxzombies.SmokeEffect;
import com.mivoza.sandboxzombies.UnitType;
import com.mivoza.sandboxzombies.VampireInfection;
import com.mivoza.sandboxzombies.Vampirism;
import com.mivoza.sandboxzombies.terrain.Spawner;
import com.mivoza.sandboxzombies.weapons.LoadableWeapon;

import java.io.BufferedOutputStream;
import java.io.IOException;

public class Vampire extends ArmableUnit {

    /**
     * 1.2 * 100 = 120 health.
     */
    private static final float MAX_HEALTH = 1.2f * STANDARD_HEALTH;
    private static final float SPEED = 140f;
    private static final float SPEED_VARIATION = 26f;

    private static final float DPS = 100f;

    public Humanoid dayForm;

    public Vampire(float[] position, float rotation, @Nullable Spawner spawner,
                   Humanoid dayForm,Level lvl){
        super(position, rotation, spawner, Alliance.VAMPIRE, Mobility.HOVER,
                MAX_HEALTH, 19, variedSpeed(SPEED, SPEED_VARIATION), lvl);

        this.dayForm = dayForm;
    }

    @Override
    public boolean canInfect() {
        return false;
    }

    @Override
    protected SearchRule losRule(final LoadableWeapon weapon) {
        return new SearchRule(){
            @Override
            public boolean accept(Unit unit) {
                return Vampire.this.level.checkNinjaLOS(weapon.shotOrigin(), unit.pos);
            }
        };
    }

    public void zombify(){
        // changeAlliance receives the old alliance before the field is overwritten.
        level.changeAlliance(this, alliance, Alliance.ZOMBIE);
        alliance = Alliance.ZOMBIE;
        dayForm = Zombie.turn(dayForm);
        dayForm.afflict(new Vampirism());
        // 5 matches the value body() returns for the zombie alliance.
        body = 5;
        // Rebuilds the sprite so the body and green wings match the new alliance.
        generateImage();
    }

    @Override
    protected SearchRule[] getRules() {
        SearchRule[] superRules = super.getRules();
        SearchRule[] rules;
        // A zombie vampire gets a copy of the parent's rules with injectorTargetRule appended;
        // otherwise the parent's array is returned as is.
        if (alliance == Alliance.ZOMBIE){
            rules = new SearchRule[superRules.length + 1];
            for (int i = 0; i < superRules.length; i++){
                rules[i] = superRules[i];
            }

            rules[rules.length - 1] = SearchRule.injectorTargetRule;
        }else{
            rules = superRules;
        }
        return rules;
    }

    @Override
    protected float[] bloodColor() {
        return new float[]{0.398f, 0, 0, 1};
    }

    @Override
    public UnitType getType() {
        return UnitType.VAMPIRE;
    }

    @Override
    protected int hair() {
        return 21;
    }

    @Override
    protected int body() {
        return alliance == Alliance.ZOMBIE ? 5 : 7;
    }

    @Override
    protected ColoredTexturedGroup addComponent() {
        ColoredTexturedGroup root = super.addComponent();

        // The wing texture follows the alliance at the time the image is built.
        root.add(new ColoredTextured((alliance == Alliance.ZOMBIE ?
                Atlas.GREEN_WINGS_RECT : Atlas.BLACK_WINGS_RECT), Atlas.WINGS_SIZE, Atlas.WINGS_OFFSET, null));

        return root;
    }

    @Override
    public void onTurnToDay() {
        // Keeps the health fraction. Example: a vampire at 60 of 120 gives a day form with 100 max
        // health 50 health.
        dayForm.health = dayForm.maxHealth * (health / maxHealth);
        // The day form is given the same position array, not a copy.
        dayForm.pos = pos;
        dayForm.rot = rot;
        dayForm.reactivate();

        // The weapon is handed over only when the day form is armable and this vampire holds a
        // weapon.
        if (dayForm instanceof ArmableUnit){
            if (getWeapon() != null){
                ((ArmableUnit)dayForm).setWeapon(getWeapon(), false);
            }
        }

        if (this.isPossessed() && !dayForm.isPossessed()){
            dayForm.preSpawnPossess(ghostSource());
        }
        level.spawnUnitPastLimit(dayForm);
        // transform, not deactivate, is used so the spawner slot stays taken by the day form.
        transform();

        for (int s = 0; s < 5; s++) {
            level.addVisualEffect(new SmokeEffect(pos, SmokeEffect.SmokeColor.GREY), true);
        }
    }

    @Override
    public void onTurnToNight() {
    }

    @Override
    public void unarmedAI(float dt) {
        if (target != null){
            turnTowards(target, dt);
            // Melee happens when canMelee allows it, or with a per-tick chance of 3.5 * dt (0.07
            // at dt 0.02). Contact also requires the squared distance to be under 1.1 times the
            // squared sum of the radii.
            if (target instanceof MortalUnit && (((MortalUnit)target).canMelee(pos) || VMath.randPos() < 3.5f * dt)) {
                if (Vector2.squaredDist(pos, target.pos) < (radius + target.radius) * (radius + target.radius) * 1.1f) {
                    MortalUnit mortTarget = (MortalUnit)target;
                    // Example: 100 * 0.02 = 2 damage in a tick.
                    mortTarget.damage(DPS * dt, rot, pos);
                    if (mortTarget instanceof Humanoid && mortTarget.canInfect()){
                        mortTarget.infect(new VampireInfection((Humanoid)mortTarget));
                    }
                }
            }
            // The vampire keeps advancing along its facing at full speed, even while in contact.
            float[] vel = Vector2.scale(Vector2.unit(rot), dt * getSpeed());
            Vector2.addTo(pos, vel);
        }else {
            wander(dt);
        }
    }

    @Override
    public void save(BufferedOutputStream stream) throws IOException{
        // Writes only the day form, so the stored type is the day form's and Vampire-specific
        // state is not saved.
        dayForm.save(stream);
    }
}
