package com.mivoza.sandboxzombies;

/**
 * Things that can take damage should implement this
 */
public interface Damagable {

    /**
     * Notify the object that it has been damaged
     * @param damage the damage taken
     * @param force force of the damage
     * @param location location in worldspace where the damage occurred
     */
    public void damage(float damage, float force, float[] location);

}
