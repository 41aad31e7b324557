package com.mivoza.sandboxzombies;

/**
 * Simple utility class: returned from collision methods where the collision point and what we collided with
 * are necessary to know.
 *
 * @param <T> The type of thing being collided with.
 */
public class Hit<T extends Tangible> {

    public T t;
    public float[] loc;

    /**
     * Constructs a new Hit instance with a known location
     *
     * @param t   object collided with
     * @param loc loc of collision
     */
    public Hit(T t, float[] loc) {
        this.t = t;
        // loc is stored by reference, so whoever later changes the array also changes this hit.
        this.loc = loc;
    }

    /**
     * Constructs a new Hit instance with no location specified
     *
     * @param t object collided with
     */
    public Hit(T t) {
        // loc stays null here, so callers must check it before using it.
        this.t = t;
    }


}
