package com.mivoza.sandboxzombies.projectiles;

/**
 * Kind of a projectile, which picks its sprite in Atlas. The order is not saved.
 */
public enum ProjectileType {
    /**
     * The order is not saved, so constants may be added or reordered; each one picks a sprite in
     * Atlas.
     */
    ROCKET, HEAT_SEEKING_ROCKET, BLUNDERBUSS, PAINTBALL, WATER, PULSE, FROST, INSANITY, BAT, FLAME,
    HOLY_WATER, HOLY_HEALING, HOLY_CONVERSION, HOLY_ATTACK, EVIL_CONVERSION, EVIL_ATTACK,
    EVIL_HEALING, SYRINGE, MAGIC
}
