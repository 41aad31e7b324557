package com.mivoza.androidutil;

/**
 * The four grid directions, counter-clockwise from east.
 */
public enum Direction {
    /**
     * Each constant is a quarter turn counter-clockwise from the one before, so reordering changes
     * what each ordinal means.
     */
    EAST, NORTH, WEST, SOUTH
}
