package com.mivoza.sandboxzombies.weapons;

import com.mivoza.sandboxzombies.Stance;

/**
 * The book an evil priest holds. It is only for show: the priest fires its beams itself.
 */
public class EvilBook extends Weapon {

    /**
     * Empty on purpose: the book never fires, whatever mayFire says, as the priest fires its own
     * beams.
     */
    @Override
    public void tick(float dt, boolean mayFire) {
    }

    @Override
    public Stance stance() {
        // Held in both hands in front of the body.
        return Stance.NORMAL;
    }

    @Override
    public WeaponType getType() {
        return WeaponType.EVIL_BOOK;
    }
}
