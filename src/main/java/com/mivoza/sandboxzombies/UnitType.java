/*
 * Lists every unit type with two fixed flags: whether it can be armed and whether it is humanoid.
 * Among these constants every armable type is also humanoid, and ZOMBIE is humanoid but not
 * armable.
 */
package com.mivoza.sandboxzombies;

/** The names of every type of unit */
public enum UnitType {

    ZOMBIE(false, true),
    SURVIVOR(true, true),
    GHOST(false, false),
    DEMON(false, false),
    PRIEST(true, true),
    ANGEL(true, true),
    WEREWOLF(false, false),
    NINJA(true, true),
    VAMPIRE(true, true),
    WITCH(false, false),
    SKELETON(false, false),
    GHOUL(false, false),
    MUMMY(false, false),
    ROBOT(true, true);

    public final boolean armable;
    public final boolean humanoid;
    UnitType(boolean armable, boolean humanoid) {
        this.armable = armable;
        this.humanoid = humanoid;
    }
}
