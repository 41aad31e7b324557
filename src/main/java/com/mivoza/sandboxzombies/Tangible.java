package com.mivoza.sandboxzombies;

import com.mivoza.androidutil.Renderable;

/**
 * Base for world objects that belong to a level and carry an active flag. Subclasses define the
 * per-step simulation and rendering. Mobile clears the flag when an object leaves the level
 * bounds, and skips inactive units during collisions.
 */
public abstract class Tangible implements Renderable {
    public final Level level;
    /**
     * Every object starts active; deactivate and reactivate switch it off and on again without
     * reaching any other state.
     */
    private boolean active = true;
    
    public Tangible(Level level) {
        this.level = level;
    }
    
    protected abstract void simulate(float dt);
    
    public boolean isActive() {
        return active;
    }
    
    public void deactivate() {
        active = false;
    }
    
    public void reactivate() {
        active = true;
    }
    
    abstract public void render(ZRenderer renderer);
}
