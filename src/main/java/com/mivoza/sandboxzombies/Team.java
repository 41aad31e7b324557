package com.mivoza.sandboxzombies;

/**
 * Gang of a survivor. Saves store the ordinal, so the order must not change.
 */
public enum Team {
    /**
     * New gangs go at the end; NONE stays ordinal 0.
     */
    NONE, GREEN, RED, BLUE, YELLOW
}
