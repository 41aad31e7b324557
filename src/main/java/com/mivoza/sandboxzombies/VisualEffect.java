package com.mivoza.sandboxzombies;

import com.mivoza.androidutil.Renderable;

/** An object that is added as a visual addition to a level. It just adds a visual, not interaction with units. */
public interface VisualEffect extends Renderable {

    /** Whether or not this VisualEffect is disabled. Disabled VisualEffects are immediately removed from the level as they add no further value. */
    boolean isDisabled();

    /** Simulates the process of living for a timeStep */
    void simulate(float dt);
}
