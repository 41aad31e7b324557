/*
 * Plays a burst of bone shards that ends in a revived skeleton: a Bones scatters its BoneShards
 * from one start point, lets them lie, pulls them back and then asks the Level to revive a
 * skeleton there. simulate drives every phase from one accumulated time: tossing until 0.25 s, a
 * one-time rest() that records each shard's resting position, a wait until 3.25 s, a recall that
 * blends each shard from its rest point toward its origin, and the revive once time passes 5 s.
 */
package com.mivoza.sandboxzombies;

import com.mivoza.androidutil.Textured;
import com.mivoza.androidutil.VMath;
import com.mivoza.androidutil.Vector2;

import java.util.ArrayList;

public class Bones implements VisualEffect {

    private boolean skeleFormed = false;
    private boolean rest = false;
    private float time;
    private final Level level;
    private final ArrayList<BoneShard> shards;
    private final float[] pos;

    private static final float TOSS_DURATION = 0.25f;
    private static final float WAIT_DURATION = 3f;
    private static final float RECALL_DURATION = 2f;

    public Bones(float[] pos, Level level) {
        // Cloned so later changes to the caller's array cannot move the revive point.
        this.pos = pos.clone();
        this.level = level;
        this.shards = new ArrayList<>();

        // e.g. a random value of 0.63 gives (int) 3.15 = 3, plus 5 = 8 shards.
        int t = (int) (VMath.randPos()*5f) + 5; //shard count
        for (int i = 0; i < t; i++){
            shards.add(new BoneShard(pos));
        }
    }

    @Override
    public void simulate(float dt) {
        if (time > 5f){ //the skeleton forms after 5 seconds
            formSkeleton();
        } else{
            if (time < TOSS_DURATION){ //itll be thrown around for 0.25 seconds
                for (BoneShard shard : shards){
                    shard.toss(dt);
                }
            } else if (!rest){
                for (BoneShard shard : shards){
                    shard.rest();
                }
                rest = true;
            } else if (time > TOSS_DURATION + WAIT_DURATION){
                for (BoneShard shard: shards){
                    shard.recall((time - TOSS_DURATION - WAIT_DURATION)/ RECALL_DURATION);
                }
            }
            // Time advances only in this branch, so it stops changing once the skeleton forms.
            time += dt;
        }
    }

    private void formSkeleton(){
        // The flag makes reviveSkeleton run once, though simulate calls this on every frame after
        // 5 s; isDisabled then reports true.
        if (!skeleFormed) {
            level.reviveSkeleton(pos);
            skeleFormed = true;
        }
    }

    @Override
    public boolean isDisabled() {
        return skeleFormed;
    }

    @Override
    public void render(ZRenderer renderer) {
        for (BoneShard shard : shards){
            shard.render(renderer);
        }
    }

    private class BoneShard{
        private static final float MAX_SPEED = 150f;
        private static final float MIN_SPEED = 50f;
        public final Textured img;
        public float[] pos, restPoint;
        public final float[] origin;
        public float rot;
        public final float dir, speed, rotSpeed;
        private static final float
                ROT_SPEED_MAX = 0.5f,
                ROT_SPEED_MIN = 0.01f;

        /**
         * Skeleton is created in place, and as it returns to its origin, it will form a skeleton.
         */
        public BoneShard(float[] pos){
            this.pos = pos.clone();
            this.origin = pos.clone();

            this.rot = VMath.randPos()*6.2831855f;
            this.dir = VMath.randPos()*6.2831855f;
            // Picks a random image from Atlas.BONE_SHARDS and gives it a random width and height
            // of 6 times a random value plus 2, e.g. 0.5 gives 5.
            this.img = new Textured(Atlas.BONE_SHARDS[(int) (VMath.randPos() * Atlas.BONE_SHARDS.length)], new float[]{VMath.randPos()*6f+2f, VMath.randPos()*6f+2f});
            this.speed = VMath.randPos() * (MAX_SPEED - MIN_SPEED) + MIN_SPEED;
            this.rotSpeed = VMath.randPos() * (ROT_SPEED_MAX-ROT_SPEED_MIN) + ROT_SPEED_MIN;
        }

        public void toss(float dt){
            Vector2.addTo(pos, Vector2.scale(Vector2.unit(dir), speed*dt));
            rot += rotSpeed*dt;
        }

        public void recall(float percent) {
            // Reshapes the linear fraction with VMath.easeIn before blending; a fraction of 0
            // leaves the shard at restPoint and 1 puts it at origin.
            percent = VMath.easeIn(3, percent);
            // Replaces pos with a new array each call; restPoint must already be set by rest(), or
            // this throws NullPointerException.
            pos = new float[] {restPoint[0] + (origin[0]-restPoint[0])*percent, restPoint[1] + (origin[1] - restPoint[1])*percent};
        }

        public void rest() {
            // Snapshot taken once, when tossing ends, as the start point of recall.
            restPoint = pos.clone();
        }

        public void render(ZRenderer renderer){
            img.setPos(pos);
            img.setRot(rot);
            img.render(renderer);
        }
    }
}
