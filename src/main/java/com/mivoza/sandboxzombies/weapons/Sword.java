/*
 * Makes a melee weapon on the LoadableWeapon timer. Each time it fires, it damages mortal hostiles
 * near a point in front of the owner and starts a four-stage swing animation. tick first runs the
 * parent timer, which may call fire and reset the animation. It then moves animStage forward by
 * comparing the running animTimer with the cumulative times in ANIM_TIME. addComponents and stance
 * read animStage, and the owner's image is rebuilt at each stage change so the sprite and stance
 * stay in step.
 */
package com.mivoza.sandboxzombies.weapons;

import com.mivoza.androidutil.ColoredTextured;
import com.mivoza.androidutil.ColoredTexturedGroup;
import com.mivoza.androidutil.VMath;
import com.mivoza.androidutil.Vector2;
import com.mivoza.sandboxzombies.Atlas;
import com.mivoza.sandboxzombies.Stance;
import com.mivoza.sandboxzombies.units.MortalUnit;
import com.mivoza.sandboxzombies.units.Unit;

public class Sword extends LoadableWeapon{
    private static final float RANGE = 25;
    private static final float MIN_DAMAGE = 25, MAX_DAMAGE = 300;

    /**
     * These are cumulative end times: stage 0 ends at 0.03 s, stage 1 at 0.08, stage 2 at 0.2 and
     * stage 3 at 0.25.
     */
    private static final float[] ANIM_TIME = {
            0.03F, 0.08F, 0.2F, 0.25F
    };
    private float animTimer = ANIM_TIME[ANIM_TIME.length-1];//Start fully swung
    /**
     * A value of ANIM_TIME.length means the swing is over and idle.
     */
    private int animStage = ANIM_TIME.length;//Start fully swung

    public Sword(){
        // The cooldown equals the full animation length of 0.25. fireDist is 50 plus
        // VMath.rand()*5, rangeDist is 25 and threatDist is 12.5.
        super(ANIM_TIME[ANIM_TIME.length-1], 0, 2*RANGE + VMath.rand()*RANGE*ANIM_TIME[2],
                RANGE, RANGE/2);
    }

    @Override
    public void addComponents(ColoredTexturedGroup group) {
        // Texture 0 is used when idle or in stage 0, texture 2 in stage 2, and texture 1 in stages
        // 1 and 3.
        int texIndex = (animStage == 0 || animStage == ANIM_TIME.length) ?
                0 :
                (animStage == 2 ? //Third anim look
                        2 :
                        1
                );

        group.add(new ColoredTextured(
                Atlas.SWORD_RECT[texIndex],
                Atlas.SWORD_SIZE[texIndex],
                Atlas.SWORD_OFFSET[texIndex],
                null
        ));
    }

    @Override
    public void tick(float dt, boolean attemptFire) {
        super.tick(dt, attemptFire);

        if(animStage != ANIM_TIME.length){
            animTimer += dt;
            // At most one stage advances per tick, so a long frame can delay the later stages.
            if(animTimer >= ANIM_TIME[animStage]){
                animStage++;
                owner.generateImage();
            }
        }
    }

    @Override
    protected void fire(float extraTime) {
        animTimer = 0;
        animStage = 0;

        // The image is rebuilt at once so the restarted swing shows its first texture.
        owner.generateImage();

        // The hit circle has radius RANGE and sits 22.5 units ahead of the owner, along owner.rot.
        for(Unit target : owner.level.hostileWithin(Vector2.sum(
                owner.pos,
                Vector2.scale(Vector2.unit(owner.rot), 22.5F)
        ), RANGE, owner.getAlliance())){
            // Only MortalUnit targets take damage; other hostiles in the circle are skipped.
            if(target instanceof MortalUnit) {
                ((MortalUnit) target).damage(
                        MIN_DAMAGE + (MAX_DAMAGE - MIN_DAMAGE)*VMath.randPos(),
                        Vector2.angle(Vector2.difference(target.pos, owner.pos)),
                        owner.pos
                );
            }
        }
    }

    @Override
    protected float shotOffsetDist() {
        return 0;
    }

    @Override
    protected float shotOffsetAngle() {
        return 0;
    }

    @Override
    public WeaponType getType() {
        return WeaponType.SWORD;
    }

    @Override
    public Stance stance() {
        // The stance is ARMED only in stage 2 and SLANT at all other times, including idle.
        return animStage == 2 ? Stance.ARMED : Stance.SLANT;
    }
}
