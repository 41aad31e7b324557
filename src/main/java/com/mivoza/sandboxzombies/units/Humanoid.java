/*
 * Gives human-like mortal units a look and an optional affliction. The constructor picks hair and
 * body indices through the overridable hair() and body() and keeps the given shirt index.
 * addComponent() then stacks stance-dependent sprites on top of what the parent builds. An
 * affliction can be attached once and is told when night falls; extraSave and extraLoad append its
 * type as one byte after the parent's data, so both must keep the same order.
 */
package com.mivoza.sandboxzombies.units;

import android.support.annotation.Nullable;

import com.mivoza.androidutil.ColoredTextured;
import com.mivoza.androidutil.ColoredTexturedGroup;
import com.mivoza.androidutil.VLogger;
import com.mivoza.androidutil.VMath;
import com.mivoza.sandboxzombies.Affliction;
import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.Atlas;
import com.mivoza.sandboxzombies.BulletShell;
import com.mivoza.sandboxzombies.DaylightSensitive;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.Mobile;
import com.mivoza.sandboxzombies.Stance;
import com.mivoza.sandboxzombies.terrain.Spawner;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;

public abstract class Humanoid extends MortalUnit
implements DaylightSensitive{
    private static final float[] HAIR_LOC = new float[]{-1, 0};
    private static final float[] HEAD_LOC = new float[]{-1, 0};
    public static final int HUMANOID_RADIUS = 10;

    protected int shirt;
    protected int hair;
    protected int body;
    @Nullable private Affliction affliction;

    public Humanoid(float[] pos, float rot, @Nullable Spawner source, Alliance alliance, Mobile.Mobility mobility,
                    float maxHealth, int shirt, float speed, Level level){
        super(pos, rot, source, HUMANOID_RADIUS, alliance, mobility, maxHealth, speed, level);
        // hair() and body() are overridable, so a subclass's version runs here during
        // construction, and its result picks the sprites used later by addComponent() and
        // shootEntrais().
        this.hair = hair();
        this.body = body();
        this.shirt = shirt;
    }

    protected int hair(){
        // Truncating Math.random() * 22 gives an index from 0 to 21; body() likewise gives 0 to 4.
        return (int) (Math.random() * 22);
    }

    protected int body(){
        return (int) (Math.random() * 5);
    }

    public Stance stance(){
        return Stance.NORMAL;
    }

    @Override
    protected void shootEntrais(){
        // Three plus a truncated random share of three; for example, a draw of 0.5 gives 3 + 1.5,
        // which is cast to 4 pieces.
        int entrailCount = (int) (3 + VMath.randPos() * 3);
        for(int i=0; i < entrailCount; i++){
            ColoredTextured entrailImg;
            if(onFire){
                entrailImg = new ColoredTextured(Atlas.CHARRED_SHARD_RECT, new float[]{10, 5});
            } else {
                entrailImg = new ColoredTextured(Atlas.head(body), new float[]{
                        3 + 5 * VMath.randPos(),
                        5 + 5 * VMath.randPos()
                });
            }
            BulletShell entrails = new BulletShell(pos, VMath.rand() * 6.2831855f, entrailImg, level);
            level.addVisualEffect(entrails, true);
        }
    }

    @Override
    public void onTurnToDay(){
        // Default does nothing.
    }

    @Override
    public void onTurnToNight(){
        if(affliction != null){
            affliction.turnToNight(this);
        }
    }

    @Override
    protected ColoredTexturedGroup addComponent(){
        ColoredTexturedGroup components = super.addComponent();

        // Layers are appended after the parent's components in the order shirt, head, hands, hair;
        // the size and offset of the shirt and hands come from Atlas for the current stance().
        components.add(new ColoredTextured(Atlas.shirt(shirt, stance()), new float[]{
                Atlas.shirtWidth(stance()),
                20
        }, Atlas.shirtOffset(stance()), null));

        components.add(new ColoredTextured(Atlas.head(body),
                new float[]{11, 20}, HEAD_LOC, null));


        components.add(new ColoredTextured(Atlas.hands(body, stance()),
                new float[]{Atlas.handsWidth(stance()), 20},
                Atlas.handsOffset(stance()), null));

        components.add(new ColoredTextured(Atlas.hair(hair),
                new float[]{15, 14}, HAIR_LOC, null));

        return components;
    }

    /**
     * Only the first affliction sticks; a second call just logs a warning and keeps the existing
     * one.
     */
    public void afflict(Affliction affliction){
        if(this.affliction != null){
            VLogger.w("Unit", "afflict() failed: Affliction already present");
        } else {
            this.affliction = affliction;
        }
    }

    @Nullable
    public Affliction getAffliction(){
        return affliction;
    }

    @Override
    protected void extraSave(BufferedOutputStream out) throws IOException{
        super.extraSave(out);
        // Writes a single byte: the affliction type's ordinal, or NONE's ordinal when there is
        // none, so the enum order must stay stable for saved data to load back.
        out.write(affliction != null ? affliction.getAfflictionType().ordinal() : Affliction.AfflictionType.NONE.ordinal());
    }

    @Override
    protected void extraLoad(BufferedInputStream in, int fileVersion) throws IOException{
        super.extraLoad(in, fileVersion);
        // Reads back the byte written by extraSave and rebuilds the affliction from that type.
        affliction = Affliction.createAffliction(Affliction.AfflictionType.values()[in.read()]);
    }
}
