package com.mivoza.sandboxzombies;

import com.mivoza.androidutil.ColoredTextured;
import com.mivoza.androidutil.VMath;
import com.mivoza.androidutil.Vector2;

/**
 * Generic object that tumbles a bit and turns into a decal.
 */
public class DeployingDecal implements VisualEffect {

    private final Level level;//level to create our decal with
    protected final ColoredTextured img;//img to render with (set to decal after completing)
    private float rot;
    private float rotSpeed;//radians per frame
    private float[] velocity;//pixels per second
    private float[] pos;//position in world coords
    protected float life;
    protected final float maxLife;//seconds to tumble

    /**
     * active goes false only in render, on the frame after the decal is added; toDecal marks that
     * the tumble has ended.
     */
    private boolean active, toDecal;//whether we have yet turned into a decal (used to notify level to do so)


    public DeployingDecal(float[] pos, float rot, ColoredTextured img, Level level,
                          float rotSpeed, float life, float speed, float colorVariation) {
        this.pos = pos.clone();
        this.rot = rot;
        this.img = img;
        // Uses the caller's pos and not the clone; each later simulate overwrites it with the
        // clone.
        img.setPos(pos);
        img.setRot(rot);
        // Speed is in px per second along the ejection angle and stays fixed for the whole tumble.
        this.velocity = Vector2.scale(Vector2.unit(rot), speed);
        this.level = level;
        this.rotSpeed = rotSpeed;
        this.life = life;
        this.maxLife = life;//hang onto initial life
        this.active = true;
        this.toDecal = false;

        //color varies slightly from base for realism
        float[] color = img.getColor();
        // The same amount is taken from R, G and B, so only the brightness changes and the hue
        // stays. A zero variation skips the random draw.
        if (colorVariation != 0f) {
            float variation = VMath.randPos() * colorVariation;
            color[0] -= variation;
            color[1] -= variation;
            color[2] -= variation;
        }

    }


    /**
     * Velocity is scaled by dt but rotSpeed is not, so the spin depends on frame rate.
     */
    @Override
    public void simulate(float dt) {
        //translate by velocity
        Vector2.addTo(pos, Vector2.scaleResult(velocity, dt));

        //rotate
        rot += rotSpeed;

        life -= dt;
        if (life <= 0) //if out of life, turn into a decal
            toDecal = true;

        img.setPos(pos);
        img.setRot(rot);
    }

    @Override
    public boolean isDisabled() {
        return !active;
    }

    @Override
    public void render(ZRenderer renderer) {
        //if should become a decal, report as such to level
        if (toDecal) {
            // The decal is made in render and not in simulate, so it only appears once the frame
            // is drawn; the shell still renders once more on that frame.
            level.addDecal(new DecalTextured(img, level));
            active = false;
        }

        img.render(renderer);
    }
}
