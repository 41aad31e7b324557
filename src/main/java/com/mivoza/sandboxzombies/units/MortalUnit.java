/*
 * Base for units that have health and can be hurt, burned, frozen, crazed, possessed by a ghost or
 * infected. damage() either shatters a unit that is frozen solid or subtracts health and sprays
 * blood decals; at zero health it calls kill(), which runs death effects and onDeath() before
 * deactivate(). Each frame, AI() slows time by the freeze level before handing it to doTick(),
 * which thaws, burns and ticks the infection, and to the subclass's doAI(). Possession and craze
 * each have a live variant that tells the level about the alliance change and a pre-spawn variant
 * used while loading.
 */
package com.mivoza.sandboxzombies.units;

import android.support.annotation.Nullable;

import com.mivoza.androidutil.ColoredTextured;
import com.mivoza.androidutil.IOHelper;
import com.mivoza.androidutil.VLogger;
import com.mivoza.androidutil.VMath;
import com.mivoza.androidutil.Vector2;
import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.AssetLoader;
import com.mivoza.sandboxzombies.Atlas;
import com.mivoza.sandboxzombies.Bones;
import com.mivoza.sandboxzombies.BulletShell;
import com.mivoza.sandboxzombies.Damagable;
import com.mivoza.sandboxzombies.DecalTextured;
import com.mivoza.sandboxzombies.Infection;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.Mobile;
import com.mivoza.sandboxzombies.Stencil;
import com.mivoza.sandboxzombies.ZRenderer;
import com.mivoza.sandboxzombies.terrain.Spawner;
import com.mivoza.sandboxzombies.terrain.Terrain;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;

public abstract class MortalUnit extends Unit
implements Damagable{
    /**
     * Thresholds for bleed(): above half of DMG_BLOOD_MAX a large stain becomes possible, and
     * below DMG_BLOOD_GUARANTEED a hit may leave no blood at all.
     */
    public static final float DMG_BLOOD_MAX = 100;
    public static final float DMG_BLOOD_GUARANTEED = .01f;
    public static final float FIRE_DMG_PER_SECOND = 12.5f;
    /**
     * freeze() caps freezeLevel at 2; any level of 1 or more counts as frozen solid, so damage()
     * shatters the unit and AI() gives it zero time.
     */
    private static final float MAX_FREEZE = 2;
    private static final float AGGRO_DURATION = .5f;
    private static final float THAW_RATE = .05f;

    public float maxHealth;
    public float health;
    @Nullable public float[] aggroPos = null;
    public float aggroTimer = 0;
    private boolean possessed;
    @Nullable private Spawner ghostSource;

    protected float freezeLevel;
    protected boolean insane;
    protected boolean onFire;
    @Nullable private Infection infection;

    public MortalUnit(float[] pos, float rot, @Nullable Spawner source, float radius, Alliance alliance, Mobile.Mobility mobility, float maxHealth, float speed, Level level){
        super(pos, rot, source, radius, alliance, mobility, speed, level);
        this.maxHealth = maxHealth;
        this.health = maxHealth;
    }

    @Nullable
    public Infection getInfection(){
        return infection;
    }

    public boolean isOnFire(){
        return onFire;
    }

    @Override
    protected void extraSave(BufferedOutputStream out) throws IOException{
        super.extraSave(out);

        IOHelper.saveFloat(out, health);
        IOHelper.saveBoolean(out, onFire);
        IOHelper.saveBoolean(out, insane);
        // The crazed alliance is written only when insane, as a single byte of its ordinal;
        // extraLoad reads it under the same flag.
        if(insane){
            out.write(alliance.ordinal());
        }
        IOHelper.saveFloat(out, freezeLevel);
        IOHelper.saveBoolean(out, possessed);
        if(possessed){
            // A possessed unit records whether it has a ghost source and, if it does, the source's
            // grid X and Y as one byte each.
            IOHelper.saveBoolean(out, ghostSource != null);
            if(ghostSource != null) {
                out.write(ghostSource.getGridX());
                out.write(ghostSource.getGridY());
            }
        }
    }

    @Override
    protected void extraLoad(BufferedInputStream in, int fileVersion) throws IOException{
        super.extraLoad(in, fileVersion);

        health = IOHelper.loadFloat(in);
        // ignite(99) removes far more freeze than the cap of 2, so any freeze present at that
        // point is cleared and the unit is set burning again.
        if(IOHelper.loadBoolean(in)) ignite(99);
        if(IOHelper.loadBoolean(in)) preSpawnCraze(Alliance.values()[in.read()]);
        freezeLevel = IOHelper.loadFloat(in);
        if(IOHelper.loadBoolean(in)){
            if(IOHelper.loadBoolean(in)){
                Spawner spawner = null;
                // The two bytes are read as grid X then Y, the order extraSave wrote them;
                // fillSlot() re-occupies the slot that deactivate() frees when this possessed unit
                // leaves, and a missing spawner is logged and leaves the unit possessed with no
                // source.
                Terrain terrain = level.getTerrain(in.read(), in.read());
                if(terrain instanceof Spawner) spawner = (Spawner) terrain;
                if(spawner == null) VLogger.e("MortalUnit", "Spawner not found. Terrain at location is: " + terrain);
                else spawner.fillSlot();
                preSpawnPossess(spawner);
            } else {
                preSpawnPossess(null);
            }
        }
    }

    public float getFreezeLevel(){
        return freezeLevel;
    }

    public void possess(@Nullable Spawner source){
        // changeAlliance receives the old alliance, so it must be called before the field is
        // overwritten.
        level.changeAlliance(this, alliance, Alliance.GHOST);
        possessed = true;
        alliance = Alliance.GHOST;
        ghostSource = source;
    }

    /** Use possess() if the game is already active. This method should only be used during unit
     loading, as it does not notify the level of the alliance change.
     */
    public void preSpawnPossess(@Nullable Spawner source){
        possessed = true;
        alliance = Alliance.GHOST;
        ghostSource = source;
    }

    public boolean isPossessed(){
        return possessed;
    }

    @Nullable
    public Spawner ghostSource(){
        return ghostSource;
    }

    @Override
    public void damage(float dmg, float direction, @Nullable float[] origin){
        if(dmg <= 0) return;

        // A frozen-solid unit dies from any positive hit, whatever its size, shattering into ice
        // and leaving no entrails.
        if(freezeLevel >= 1){
            onShatter(direction);
            kill(false);
        } else {
            health -= dmg;
            bleed(dmg, direction);
            if(health <= 0){
                kill(true);
            } else {
                onTakeDamage();
                // Only hits that leave the unit alive and carry an origin start aggro; fire damage
                // from doTick() passes null and does not.
                if(origin != null){
                    aggroPos = origin;
                    aggroTimer = AGGRO_DURATION;
                }
            }
        }
    }

    @Override
    public void deactivate(){
        // Returns the spawner slot only while the ghost source is still set; on death,
        // ejectGhost() has already handed the source to the new ghost and cleared it.
        if(isActive() && possessed && ghostSource != null){
            ghostSource.freeSlot();
        }
        super.deactivate();
    }

    protected void onTakeDamage(){}

    public void onShatter(float direction){
        for(int i=0; i < 10; i++){
            level.addVisualEffect(new BulletShell(pos, 1.5707964f + direction,
                    new ColoredTextured(Atlas.ICE_SHARD_RECT, new float[]{10, 5}), level), false);
        }
    }

    protected void bleed(float dmg, float direction){
        Stencil[] stencils;
        if(dmg > (DMG_BLOOD_MAX / 2)){
            // Above 50 damage, the chance of a large stain grows linearly: 75 damage compares the
            // draw against (75 - 50) / 50 = 0.5 and otherwise leaves a medium one.
            if(VMath.randPos() < ((dmg - DMG_BLOOD_MAX / 2) / (DMG_BLOOD_MAX / 2))){
                stencils = AssetLoader.largeBloodStencil;
            } else {
                stencils = AssetLoader.mediumBloodStencil;
            }
        } else if(dmg < DMG_BLOOD_GUARANTEED){
            // Hits under 0.01 leave a small stain only if the draw is below dmg / 0.01 (for
            // example 0.5 for 0.005 damage), and otherwise no decal at all.
            if(VMath.randPos() < (dmg / DMG_BLOOD_GUARANTEED)){
                stencils = AssetLoader.smallBloodStencil;
            } else {
                return;
            }
        } else if(VMath.randPos() < (dmg / (DMG_BLOOD_MAX / 2))){
            stencils = AssetLoader.mediumBloodStencil;
        } else {
            stencils = AssetLoader.smallBloodStencil;
        }
        Stencil stencil = stencils[(int) (VMath.randPos() * stencils.length)];
        float[] color;
        // A possessed unit uses ghost blood when the draw is at most .5; the ghost color is cloned
        // because the channels below are jittered in place.
        if(!possessed || VMath.randPos() > .5f) color = bloodColor();
        else color = Ghost.BLOOD_COLOR.clone();
        color[0] += VMath.rand() * .05f;
        color[1] += VMath.rand() * .05f;
        color[2] += VMath.rand() * .05f;
        DecalTextured decalTextured = stencil.createDecal(pos,
                VMath.rand() * 6.2831855f * .1f + direction, color, level);
        level.addDecal(decalTextured);
    }

    public final void heal(float amount){
        if(amount <= 0) return;

        health += amount;
        if (health > maxHealth) health = maxHealth;
    }

    public void ignite(float freezeRemove){
        if(freezeLevel > 0){
            // Fire first melts freezeLevel by freezeRemove, and the unit catches fire only if that
            // brings the level down to zero.
            freezeLevel -= freezeRemove;
            if(freezeLevel <= 0) freezeLevel = 0;
        }
        if(freezeLevel <= 0){
            onFire = true;
            onIgnition();
        }
    }

    public void onIgnition(){}

    public void craze(Alliance newAlliance){
        level.changeAlliance(this, alliance, newAlliance);
        alliance = newAlliance;
        insane = true;
    }

    /** Use craze() if the game is already active. This method should only be used during unit
     loading, as it does not notify the level of the alliance change.
     */
    public void preSpawnCraze(Alliance newAlliance){
        alliance = newAlliance;
        insane = true;
    }

    public boolean isInsane(){
        return insane;
    }

    public final void freeze(float increment){
        freezeLevel += increment;
        freezeLevel = Math.min(MAX_FREEZE, freezeLevel);
        onFire = false;
    }

    public final void putOutFire(){
        onFire = false;
    }

    public boolean canInfect(){
        return infection == null;
    }

    public void infect(Infection infection){
        if(this.infection != null){
            VLogger.w("Unit", "infect() failed: Infection already present. Did the infector not check canInfect()?");
        } else {
            this.infection = infection;
        }
    }

    public final void kill(boolean entrails){
        if(!isActive()) return;
        health = 0;
        if(entrails){
            shootEntrais();
            for(int i=0; i < 7; i++){
                // Seven bleeds at maxHealth damage; for a 100-health unit, the large-stain test
                // compares against (100 - 50) / 50 = 1.
                bleed(maxHealth, VMath.randPos() * 6.2831855f);
            }
        }
        // onDeath() runs before deactivate() so that ejectGhost() can pass the ghost source on
        // before deactivate() would free the spawner slot.
        onDeath();
        deactivate();
    }

    protected void shootEntrais(){}

    protected void onDeath(){
        ejectGhost();
        if(!(this instanceof Skeleton) && level.isMarked())
            level.addBones(new Bones(pos, level));
    }

    @Override
    public void render(ZRenderer renderer){
        super.render(renderer);
        if(possessed){
            AssetLoader.fadedGhost.setPos(pos);
            AssetLoader.fadedGhost.setRot(rot);
            AssetLoader.fadedGhost.render(renderer);
        }
        if(onFire){
            AssetLoader.fireGlow.setColorElement(3, .5f + VMath.randPos() * .5f);
            AssetLoader.fireGlow.setColorElement(1, VMath.randPos());
            AssetLoader.fireGlow.setPos(pos);
            AssetLoader.fireGlow.render(renderer);
        } else if(freezeLevel > 0){
            AssetLoader.frozenBlock.setPos(pos);
            AssetLoader.frozenBlock.setColorElement(3, Math.min(1, freezeLevel));
            AssetLoader.frozenBlock.setScale(new float[]{32 * radius / 10, 32 * radius / 10});
            AssetLoader.frozenBlock.render(renderer);
        }
        if(insane){
            AssetLoader.insaneGlow.setPos(pos);
            AssetLoader.insaneGlow.render(renderer);
        }
    }

    @Override
    protected final void AI(float dt){
        if(aggroPos != null){
            aggroTimer -= dt;
            if(aggroTimer <= 0) aggroPos = null;
        }
        // Freeze slows time linearly; for example, a freezeLevel of 0.4 runs doTick() and doAI()
        // at 60 percent, and any level of 1 or more gives them zero time.
        float slowedDT = dt * Math.max(0, 1 - freezeLevel);
        doTick(slowedDT);
        doAI(slowedDT);
    }

    @Override
    protected void doTick(float dt){
        if(freezeLevel > 0){
            freezeLevel -= THAW_RATE * dt;
            if(freezeLevel <= 0) freezeLevel = 0;
        } else if(onFire){
            damage(FIRE_DMG_PER_SECOND * dt, VMath.randPos() * 6.2831855f, null);
            // The chance to burn out grows with dt: at a dt of 0.1 the draw must exceed 0.99.
            if(VMath.randPos() > 1 - .1f * dt){
                onFire = false;
            } else if(VMath.randPos() > .85f){
                    Stencil stencil = AssetLoader.smallBloodStencil[(int) (VMath.randPos() *
                            AssetLoader.smallBloodStencil.length)];
                    DecalTextured decalTextured = stencil.createDecal(pos,
                            VMath.randPos() * 6.2831855f, Level.SCORCH_COLOR, level);
                    level.addDecal(decalTextured);
            }
        }
        // The infection gets the dt that AI() already slowed, scaled again by the freeze factor;
        // for example, freeze 0.5 and a frame of 0.1 give doTick 0.05 and the infection 0.025.
        if(infection != null) infection.tick(Math.max(0, 1 - freezeLevel) * dt);
    }

    @Override
    protected float[] wanderPrep(float dt){
        float[] result;

        // Burning units skip normal wandering: they veer by a small random turn, move forward at
        // full speed, and return their new heading as a unit vector.
        if(onFire){
            turnTowards(rot + VMath.rand() * .36f, dt);
            result = Vector2.unit(rot);
            float[] dir = Vector2.scaleResult(result, getSpeed() * dt);
            Vector2.addTo(pos, dir);
        } else {
            result = super.wanderPrep(dt);
        }

        return result;
    }

    public void ejectGhost(){
        if(possessed){
            Ghost spawnedGhost = new Ghost(pos, rot, ghostSource, level);
            spawnedGhost.onCreate();
            level.spawnUnit(spawnedGhost);
            ghostSource = null;
            possessed = false;
        }
    }

    protected abstract float[] bloodColor();

    protected abstract void doAI(float dt);

    public boolean canMelee(float[] from){
        return true;
    }
}
