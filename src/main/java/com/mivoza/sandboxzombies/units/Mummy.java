/*
 * Zombie-side melee unit with 500 health, a randomly varied walking speed and no spawner. It never
 * bleeds or takes infections; hits and death scatter paper and sarcophagus particles instead. Its
 * AI chases the closest hostile chosen in infrequentAITick(), damages it while in reach, and
 * wanders when it has no active target.
 */
package com.mivoza.sandboxzombies.units;

import android.support.annotation.Nullable;

import com.mivoza.androidutil.ColoredTextured;
import com.mivoza.androidutil.VMath;
import com.mivoza.androidutil.Vector2;
import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.AssetLoader;
import com.mivoza.sandboxzombies.Atlas;
import com.mivoza.sandboxzombies.BulletShell;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.Mobile;
import com.mivoza.sandboxzombies.SarcophagusParticle;
import com.mivoza.sandboxzombies.UnitType;

public class Mummy extends MortalUnit{
    private static final float MAX_HEALTH = 500;
    private static final float SPEED = 94.5f;
    private static final float SPEED_VARIATION = 24;
    private static final float DPS = 400;

    @Nullable private Unit target;

    public Mummy(float[] pos, float rot, Level level){
        super(pos, rot, null, 10, Alliance.ZOMBIE, Mobile.Mobility.WALK, MAX_HEALTH, variedSpeed(SPEED,
                SPEED_VARIATION), level);
    }

    @Override
    protected void shootEntrais(){
        // The parent's shootEntrais() is empty, so the death burst is made of 12 sarcophagus
        // particles and 16 paper scraps.
        super.shootEntrais();
        for(int i=0; i < 12; i++){
            level.addVisualEffect(new SarcophagusParticle(pos), true);
        }
        for(int i=0; i < 16; i++){
            shootPaper();
        }
    }

    @Override
    protected void bleed(float dmg, float direction){
        // No blood!
    }

    @Override
    protected void onTakeDamage(){
        super.onTakeDamage();
        shootPaper();
    }

    private void shootPaper(){
        // Picks a random paper sprite and uses the matching entry of MUMMY_PAPER_SIZE as its size.
        int paper = (int) (VMath.randPos() * Atlas.MUMMY_PAPER_RECT.length);
        ColoredTextured paperImg = new ColoredTextured(Atlas.MUMMY_PAPER_RECT[paper], Atlas.MUMMY_PAPER_SIZE[paper]);
        BulletShell entrails = new BulletShell(pos, VMath.rand() * 6.2831855f, paperImg, level);
        level.addVisualEffect(entrails, true);
    }

    @Override
    public boolean canInfect(){
        return false;
    }

    @Override
    public final void generateImage(){
        drawable = new ColoredTextured(AssetLoader.mummy);
        drawable.setColorElement(3, 1);
    }

    @Override
    public void doAI(float dt){
        if(target != null && target.isActive()){
            turnTowards(target, dt);
            // Melee lands when the target allows it from here, or else by a chance of 3.5 * dt per
            // tick, and only within 1.25 times the squared sum of radii; for example, two
            // radius-10 units must be under a squared distance of 500, about 22.4 apart.
            if(target instanceof MortalUnit &&
                    (((MortalUnit) target).canMelee(pos) || VMath.randPos() < 3.5f*dt) &&
                    Vector2.squaredDist(pos, target.pos) < ((radius + target.radius) * (radius + target.radius)) * 1.25f){
                MortalUnit mortalTarget = (MortalUnit) target;
                // Passing pos as the origin makes the target aggro toward the mummy, which keeps
                // walking forward whether or not it hits.
                mortalTarget.damage(DPS * dt, rot, pos);
            }
            float[] dir = Vector2.scale(Vector2.unit(rot), getSpeed() * dt);
            Vector2.addTo(pos, dir);
        } else {
            wander(dt);
        }
    }

    @Override
    protected void infrequentAITick(){
        target = level.findClosestHostile(this, true);
    }

    @Override
    protected float[] bloodColor(){
        return new float[]{0.98f, 0.95f, 0.9f, 1};
    }

    @Override
    public UnitType getType(){
        return UnitType.MUMMY;
    }
}
