package com.mivoza.sandboxzombies;

import com.mivoza.androidutil.Textured;

/**
 * Flying turtle Easter egg effect
 */
public class FlyingTurtleEffect implements VisualEffect {

    private boolean active = true;//whether effect is still active
    private final Level level;

    private float[] pos;

    private static final float SPEED = 210;//speed in px/sec the turtle flies

    final Textured img;

    public FlyingTurtleEffect(Level level) {
        // Starts at the left edge, halfway up the level.
        this.pos = new float[]{0, level.height * Level.PX_PER_TILE / 2f};
        this.level = level;

        //texture for flying turtle takes up 0.6 of the level height, so we know its width based on respective img size
        float h = level.height * Level.PX_PER_TILE * 0.6f;
        // Width is kept at 15:21 of the height to match the image, e.g. h = 420 gives a width of
        // 300.
        img = new Textured(Atlas.FLYING_TURTLE_RECT, new float[]{h * 15 / 21, h});
    }


    @Override
    public void render(ZRenderer renderer) {
        img.setPos(pos);
        img.render(renderer);
    }

    @Override
    public void simulate(float dt) {

        //fly to the right
        pos[0] += SPEED * dt;

        //go when off side of screen
        if (pos[0] > level.width * Level.PX_PER_TILE * 2) active = false;
    }

    @Override
    public boolean isDisabled() {
        return !active;
    }
}
