/*
 * Makes a weapon that never shoots and instead acts on the ground under its owner on every tick.
 * Most mops erase decals within CLEAN_RADIUS of the owner. A mop whose constructor roll beats 0.99
 * becomes colorful instead: it stamps a tinted circle decal each tick while cycling r, g and b
 * around a six-step color wheel. Only the colorful flag is saved, so after loading the stage and
 * cycle speed are rolled again.
 */
package com.mivoza.sandboxzombies.weapons;

import com.mivoza.androidutil.IOHelper;
import com.mivoza.androidutil.VMath;
import com.mivoza.androidutil.Vector2;
import com.mivoza.sandboxzombies.AssetLoader;
import com.mivoza.sandboxzombies.Stance;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;

public class Mop extends Weapon {
    public static final float CLEAN_RADIUS = 21;

    /**
     * This is the current step of cycle, from 0 to 5; only one color channel changes in each step.
     */
    public int stage = 0;
    public float r, g, b;
    public float cycleSpeed;
    public boolean colorful;

    public Mop(){
        if(VMath.randPos() > 0.99F){
            makeColorful();
        }
    }

    private void makeColorful(){
        colorful = true;
        // A random start stage and speed keep colorful mops from cycling in step with each other.
        stage = (int)(VMath.randPos()*6);
        cycleSpeed = 0.2F + VMath.randPos()*1.6F;
        // For a cycleSpeed of at least 0.2, five seconds' worth moves a channel by 1 or more. The
        // current stage's channel therefore snaps to its limit, and the stage advances once from
        // black.
        cycle(5);
    }

    @Override
    public WeaponType getType() {
        return WeaponType.MOP;
    }

    @Override
    public Stance stance() {
        return Stance.SLANT;
    }

    @Override
    public void tick(float dt, boolean attemptFire) {
        if(colorful){
            // A new decal is added on every tick, so the trail's density follows the frame rate.
            owner.level.addDecal(AssetLoader.mopColorCircle.createDecal(
                    Vector2.sum(owner.pos, new float[]{-CLEAN_RADIUS, 0}),
                    0,
                    new float[]{r, g, b, 0.3F},
                    owner.level
            ));
            // The cycle runs after the decal is stamped, so each decal uses the color from before
            // this tick's step.
            cycle(dt);
        }else {
            owner.level.addEraseLocation(owner.pos, CLEAN_RADIUS);
        }
    }

    @Override
    public void save(BufferedOutputStream out) throws IOException {
        // Only the flag is written; r, g, b, stage and speed are not kept.
        IOHelper.saveBoolean(out, colorful);
    }

    @Override
    public void load(BufferedInputStream in) throws IOException {
        if(IOHelper.loadBoolean(in)){
            // A loaded colorful mop gets a new random stage and speed, not the ones it had when
            // saved.
            makeColorful();
        }
    }

    /**
     * The steps are: raise blue, lower red, raise green, lower blue, raise red, lower green, and
     * then back to step 0. When a channel passes its limit it is clamped, and the leftover dt is
     * dropped, not carried into the next step.
     */
    private void cycle(float dt){
        switch(stage){
            case 0:
                b += cycleSpeed*dt;
                if(b >= 1){
                    b = 1;
                    stage++;
                }
                break;
            case 1:
                r -= cycleSpeed*dt;
                if(r <= 0){
                    r = 0;
                    stage++;
                }
                break;
            case 2:
                g += cycleSpeed*dt;
                if(g >= 1){
                    g = 1;
                    stage++;
                }
                break;
            case 3:
                b -= cycleSpeed*dt;
                if(b <= 0){
                    b = 0;
                    stage++;
                }
                break;
            case 4:
                r += cycleSpeed*dt;
                if(r >= 1){
                    r = 1;
                    stage++;
                }
                break;
            case 5:
                g -= cycleSpeed*dt;
                if(g <= 0){
                    g = 0;
                    stage = 0;
                }
                break;
        }
    }
}
