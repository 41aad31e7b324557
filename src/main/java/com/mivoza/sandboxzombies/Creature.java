/*
 * A wandering critter effect that walks until it leaves the level. Each simulate call flips
 * between two animation frames every IMG_DURATION seconds, nudges the heading by a small random
 * turn that leans left or right, and moves forward at a speed picked once at construction. Once
 * the position crosses a border half a tile in from any level edge, the creature reports itself
 * disabled. Render draws whichever frame is current at the current position and rotation.
 */
package com.mivoza.sandboxzombies;

import com.mivoza.androidutil.Textured;
import com.mivoza.androidutil.VLogger;
import com.mivoza.androidutil.VMath;
import com.mivoza.androidutil.Vector2;

/**
 * Simple non-interactive creature that can wander level aimlessly.
 */
public class Creature implements VisualEffect {


    /**
     * Seconds each animation frame stays on screen before switching.
     */
    private static final float IMG_DURATION = 0.4f;
    private boolean active = true;//false once go off screen
    private final float speed;
    private final CreatureType creatureType;
    private final Level level;
    final Textured img1, img2;
    /**
     * Starts false, so img2 is the first frame drawn.
     */
    private boolean firstImg;//whether we're showing img1

    /**
     * Flips on any tick where the random roll exceeds 0.8, so the turn bias changes often.
     */
    boolean wanderRight;//wandering turn preference

    private float[] pos;
    private float rot, animation;


    public Creature(CreatureType creatureType, float[] pos, float rot, Level level) {
        // Scales a random factor onto the type's min to max range, so a factor of 0.5 gives a rat
        // 2 tiles per second.
        this.speed = VMath.randPos() * (creatureType.maxSpeed - creatureType.minSpeed) + creatureType.minSpeed;
        this.creatureType = creatureType;
        // Copied because wanderPrep moves pos in place and would otherwise move the caller's
        // array.
        this.pos = pos.clone();
        this.rot = rot;
        this.level = level;

        switch (creatureType) {
            case RAT:
                img1 = AssetLoader.rat1;
                img2 = AssetLoader.rat2;
                break;
            case COCKROACH:
                img1 = AssetLoader.cockroach1;
                img2 = AssetLoader.cockroach2;
                break;
            case TURTLE:
                img1 = AssetLoader.turtle1;
                img2 = AssetLoader.turtle2;
                break;
            default:
                VLogger.w("Creature", "Creature type not recognized: " + creatureType);//default to rat
                img1 = AssetLoader.rat1;
                img2 = AssetLoader.rat2;
        }
    }

    @Override
    public void render(ZRenderer renderer) {
        if (firstImg) {
            img1.setRot(rot);
            img1.setPos(pos);
            img1.render(renderer);
        } else {
            img2.setRot(rot);
            img2.setPos(pos);
            img2.render(renderer);
        }

    }

    @Override
    public void simulate(float dt) {
        //update animation
        animation += dt;
        // Subtracting keeps the overshoot, so 0.45 becomes 0.05. A tick can flip the frame only
        // once, even if dt spans several durations.
        if (animation > IMG_DURATION) {
            firstImg = !firstImg;
            animation -= IMG_DURATION;
        }

        float[] unitDir = wanderPrep(dt);
        turnTowards(Vector2.angle(unitDir), dt);//make sure not going too far off of path

        //active only as long as on screen
        if (pos[0] < Level.PX_PER_TILE / 2 || pos[0] > (level.width - 0.5f) * Level.PX_PER_TILE
                || pos[1] < Level.PX_PER_TILE / 2 || pos[1] > (level.height - 0.5f) * Level.PX_PER_TILE) active = false;
    }

    @Override
    public boolean isDisabled() {
        return !active;
    }


    /**
     * Turns first and then moves speed*dt pixels along the new heading. It returns that heading as
     * a unit vector.
     */
    protected float[] wanderPrep(float dt) {
        //turn some and wander forward

        if (VMath.randPos() > 0.8f) wanderRight = !wanderRight;

        // The goal sits at most 0.08 radians off the current heading, and turnTowards caps the
        // turn further.
        turnTowards(rot + 0.08f * VMath.randPos() * (wanderRight ? 1 : -1), dt);
        float[] unitDir = Vector2.unit(rot);

        float[] dir = Vector2.scaleResult(unitDir, speed * dt);
        Vector2.addTo(pos, dir);

        return unitDir;
    }


    public void turnTowards(float goal, float dt) {
        // The turn is limited to rotSpeed*dt radians, so a cockroach at dt 0.016 turns at most
        // 0.112.
        rot = VMath.turnTowards(goal, rot, creatureType.rotSpeed * dt);
    }

    public enum CreatureType {
        /**
         * The arguments run rotSpeed, minSpeed, maxSpeed, and speeds are in pixels per second.
         */
        RAT(4f, 1f * Level.PX_PER_TILE, 3f * Level.PX_PER_TILE),
        COCKROACH(7f, 0.5f * Level.PX_PER_TILE, 2f * Level.PX_PER_TILE),
        TURTLE(0.5f, 0.4f * Level.PX_PER_TILE, 0.8f * Level.PX_PER_TILE);

        float rotSpeed, maxSpeed, minSpeed;

        CreatureType(float rotSpeed, float minSpeed, float maxSpeed) {
            this.rotSpeed = rotSpeed;
            this.maxSpeed = maxSpeed;
            this.minSpeed = minSpeed;
        }
    }
}
