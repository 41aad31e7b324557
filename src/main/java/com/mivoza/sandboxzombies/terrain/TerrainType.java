/*
 * Lists the placeable terrain kinds, each with an iap flag and a display title, and builds the
 * description lines shown for each kind.
 */
package com.mivoza.sandboxzombies.terrain;

import com.mivoza.androidutil.VLogger;

/**
 * Terrain.save stores these constants by ordinal, so reordering them or inserting one before the
 * end changes what existing saved levels load as.
 */
public enum TerrainType {
  TOUGH_CRATE(false, "Crate"),
  SPAWNER(false, "Spawner"),
  BARRICADE(false, "Barricade"),
  TURRET(false, "Turret"),
  WIRE(false, "Wire"),
  SOLAR_PANEL(false, "Solar panel"),
  LUNAR_PANEL(true, "Lunar panel"),
  PRESSURE_PLATE(false, "Sensor"),
  MUD(false, "Mud"),
  FOG(false, "Fog"),
  MED_PLATE(false, "Med plate"),
  SPOOKY_MARK(false, "Spooky mark"),
  SARCOPHAGUS(true, "Sarcophagus"),
  ;

  /**
   * Readable only through isIap; it is true for LUNAR_PANEL and SARCOPHAGUS.
   */
  private final boolean iap;
  public final String title;

  TerrainType(final boolean iap, final String title) {
    this.iap = iap;
    this.title = title;
  }

  public boolean isIap() {
    return iap;
  }

  /**
   * Builds a new array of short lines on each call so that each line stays narrow.
   */
  public String[] getDescrip() {
    final String[] descrip;
    switch (this) {
      case TOUGH_CRATE:
        descrip = new String[]{"These indestructible", "crates block line-of-sight", "and projectiles."};
        break;
      case BARRICADE:
        descrip = new String[]{"These indestructible", "barricades keep units out,", "but can be shot over."};
        break;
      case TURRET:
        descrip = new String[]{"Automated killing machines."};
        break;
      case WIRE:
        descrip = new String[]{"Allows power to flow from", "one place to another."};
        break;
      case SOLAR_PANEL:
        descrip = new String[]{"Provides power only during", "the day"};
        break;
      case LUNAR_PANEL:
        descrip = new String[]{"Provides power only during", "the night. If that doesn't", "make sense, just pretend", "it's made from werewolf", "bones or something."};
        break;
      case PRESSURE_PLATE:
        descrip = new String[]{"Will provide power when a", "unit passes through it."};
        break;
      case MUD:
        descrip = new String[]{"Slows down any non-flying", "unit attempting to pass", "through it"};
        break;
      case FOG:
        descrip = new String[]{"Units can pass through", "this dense fog, but only", "ninjas and vampires can", "see through it."};
        break;
      case MED_PLATE:
        descrip = new String[]{"Heals any units within a", "limited range of it."};
        break;
      case SPOOKY_MARK:
        descrip = new String[]{"As long as at least one", "of these marks is in the", "level, killed units will", "turn into skeletons."};
        break;
      case SARCOPHAGUS:
        descrip = new String[]{"He who disturbs this", "tomb will get rekt."};
        break;
      // SPAWNER has no case above, so it reaches this branch, which logs a warning and returns
      // generic placeholder lines.
      default:
        VLogger.w("WeaponType", "weapon description not set: " + this);
        descrip = new String[]{"This lazy dev forgot to", "write the weapon description", "for this terrain. Yell at him", "to fix it."};
        break;
    }
    return descrip;
  }
}
