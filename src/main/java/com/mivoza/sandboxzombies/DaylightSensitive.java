package com.mivoza.sandboxzombies;

/**
 * Units and terrain that react when the level turns from night to day or back. Level also calls
 * one of these at spawn to set the initial state.
 */
public interface DaylightSensitive {

    /**
     * Called when the level turns to day, and by Level at spawn.
     */
    void onTurnToDay();

    /**
     * Called when night falls, and also directly by an infection whose host turns during the
     * night.
     */
    void onTurnToNight();
}
