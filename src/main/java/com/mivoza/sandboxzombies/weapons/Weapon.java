package com.mivoza.sandboxzombies.weapons;

import android.support.annotation.Nullable;

import com.mivoza.androidutil.ColoredTextured;
import com.mivoza.androidutil.ColoredTexturedGroup;
import com.mivoza.androidutil.VLogger;
import com.mivoza.sandboxzombies.Atlas;
import com.mivoza.sandboxzombies.SearchRule;
import com.mivoza.sandboxzombies.Stance;
import com.mivoza.sandboxzombies.units.Unit;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;

/**
 * Contains all the things that Units need to shoot at things
 */

public abstract class Weapon {
    public Unit owner;
    /**
     * Advances the weapon, handles cooldowns. If mayFire,
     * the weapon will also shot, if it's ready
     *
     * @param dt The time step
     * @param mayFire true iff the user has pulled the trigger
     */
    public abstract void tick(float dt, boolean mayFire);

    /**
     * The stance of the weapon.
     * @return The stance of the weapon
     */
    public abstract Stance stance();

    /**
     * The type of the weapon
     * @return The type of the weapon
     */
    public abstract WeaponType getType();

    /**
     * Search rules that must be met for a target to even be considered
     * When deciding whether or not to shoot.
     *
     * @return A list of search rules
     */
    public SearchRule[] searchRules(){ return new SearchRule[0]; }

    /**
     * AI time! Each weapon may have its own general behaviour.
     * @param dt time step
     * @return true iff the weapon did it's wanderAI behaviour.
     */
    public boolean wanderAI(float dt) { return false; }

    /**
     * Creates a weapon of the given type.
     * @param type The type of weapon to add
     * @return A new weapon instance, or null if the weapon type is unarmed
     */
    @Nullable
    public static Weapon createWeapon(WeaponType type){
        // Weapon types are mapped to classes here by hand; a new WeaponType needs a case here or
        // it logs an error and gives null.
        Weapon weapon;
        switch(type){
            // UNARMED deliberately yields no weapon instance, so callers must handle null.
            case UNARMED: weapon = null; break;
            case PISTOLS: weapon = new Pistols(); break;
            case MOP: weapon = new Mop(); break;
            case TOMMY_GUN: weapon = new TommyGun(); break;
            case BLUNDERBUSS: weapon = new Blunderbuss(); break;
            case SHOTGUN: weapon = new Shotgun(); break;
            case AK47: weapon = new AK47(); break;
            case SNIPER: weapon = new Sniper(); break;
            case MINI_GUN: weapon = new MiniGun(); break;
            case ROCKET_LAUNCHER: weapon = new RocketLauncher(); break;
            case HEAT_SEEKING_ROCKET_LAUNCHER: weapon = new HeatSeekingRocketLauncher(); break;
            case FLAME_THROWER: weapon = new FlameThrower(); break;
            case FROST_THROWER: weapon = new FrostThrower(); break;
            case WATER_THROWER: weapon = new WaterThrower(); break;
            case MIND_STEALER: weapon = new MindStealer(); break;
            case PULSE_GUN: weapon = new PulseGun(); break;
            case INJECTOR: weapon = new Injector(); break;
            case PAINTBALL_GUN: weapon = new PaintballGun(); break;
            case BAT_GUN: weapon = new BatGun(); break;
            case UZI: weapon = new Uzi(); break;
            case HOLY_BOOK: weapon = new HolyBook(); break;
            case EVIL_BOOK: weapon = new EvilBook(); break;
            case ICE_RIFLE: weapon = new IceRifle(); break;
            case SWORD: weapon = new Sword(); break;
            case TELEPORTER: weapon = new TeleporterGun(); break;
            default:
                // Reached only for a type with no case, and it logs an error instead of throwing.
                VLogger.e("Weapon", "Weapon.createWeapon() Unrecognized weapon type: " + type);
                weapon = null;
        }
        return weapon;
    }

    public void addComponents(ColoredTexturedGroup components){
        // Sprite rect, size and offset are all looked up by getType(), so each type needs entries
        // in Atlas.
        components.add(new ColoredTextured(
                Atlas.weaponRect(this.getType()),
                Atlas.weaponSize(this.getType()),
                Atlas.weaponOffset(this.getType()),
                null
        ));
    }

    /**
     * Saves a weapon
     *
     * @param out the stream to write to
     * @throws IOException
     */
    public void save(BufferedOutputStream out) throws IOException {

    }

    /**
     * Loads a weapon
     *
     * @param inStream the stream to read from
     * @throws IOException
     */
    public void load(BufferedInputStream inStream) throws IOException {

    }
}
