package com.mivoza.sandboxzombies;

import com.mivoza.androidutil.PerlinNoise;
import com.mivoza.androidutil.VMath;
import com.mivoza.androidutil.Vector2;

/**
 * A decaying camera shake. The given direction is halved, then scaled each frame by Perlin noise
 * sampled along elapsed time and by an envelope that shrinks as the remaining time runs out. The
 * owner calls update with dt, reads value while isActive is true, and drops the shake afterwards.
 */
public class ScreenShake {
    
    private static final float GLOBAL_MODIFIER = .5f;
    /**
     * Incremented for each new shake, so two shakes never share a noise seed and do not move in
     * step.
     */
    private static int seed = 0;
    private final float duration;
    private float timeLeft;
    private float[] direction;
    private PerlinNoise perlinNoise;
    
    public ScreenShake(float[] direction, float duration) {
        this.duration = duration;
        // The halved copy leaves the caller's array untouched.
        this.direction = Vector2.scaleResult(direction, GLOBAL_MODIFIER);
        timeLeft = duration;
        perlinNoise = defaultNoise();
    }
    
    private static PerlinNoise defaultNoise() {
        return new PerlinNoise(0.01f, 4, seed++);
    }
    
    public void update(float dt) {
        timeLeft -= dt;
    }
    
    public boolean isActive() {
        return timeLeft > 0;
    }
    
    public float[] value() {
        if (timeLeft < 0) return Vector2.zero();
        // For example, with duration 1 and 0.25 elapsed, the noise is sampled at 12.5 and the
        // envelope gets 0.75 as its input.
        return Vector2.scaleResult(direction, perlinNoise.valueAt((duration - timeLeft) * 50) *
                VMath.easeIn(2, (timeLeft / duration)));
    }
}
