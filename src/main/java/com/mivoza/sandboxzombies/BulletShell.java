package com.mivoza.sandboxzombies;

import com.mivoza.androidutil.ColoredTextured;
import com.mivoza.androidutil.VMath;

/**
 * Spent bullet shell effect.  Tumbles on the ground and turns into a decal.
 */
public class BulletShell extends DeployingDecal {


    //vars describing shell physics
    private static final float MIN_LIFE = 0.1f, MAX_LIFE = 0.75f,//how long shell takes to tumble to stop
            MIN_SPEED = 15, MAX_SPEED = 100,//how quickly shell tumbles in px per second
            ROT_SPEED_MIN = 0.01f, ROT_SPEED_MAX = 0.5f;//how quickly shell rotates in radians per frame

    /**
     * Construct a new BulletShell instance
     * @param pos initial position
     * @param rot ejection direction
     * @param img image to use for shell
     * @param level level to tumble across and add decal to when settled
     */
    public BulletShell(float[] pos, float rot, ColoredTextured img, Level level) {
        //construct shell tumble with random values within our constrains and correct ejection direction
        //we randomly adjust the rotation slightly to keep the shell from always ending up in the same position relative to the player
        super(pos, rot - (float) Math.PI / 2 - VMath.rand() * (float) Math.PI / 3, img, level, ROT_SPEED_MIN + VMath.randPos() * (ROT_SPEED_MAX - ROT_SPEED_MIN),
                MIN_LIFE + VMath.randPos() * (MAX_LIFE - MIN_LIFE), MIN_SPEED + VMath.randPos() * (MAX_SPEED - MIN_SPEED), 0.4f);
    }

}
