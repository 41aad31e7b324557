package com.mivoza.sandboxzombies;

/**
 * Blood splatter sizes, used to pick the blood stencils and their atlas rectangles.
 */
public class DeployingBlood {

    /**
     * Adding a size needs its own stencils and atlas rectangles.
     */
    public enum BloodSize {
        SMALL, MEDIUM, LARGE
    }
}
