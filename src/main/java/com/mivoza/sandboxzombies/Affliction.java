/*
 * The factory maps an AfflictionType to a fresh Lycanthropy or Vampirism, or to null for NONE;
 * subclasses supply turnToNight and report their own type.
 */
package com.mivoza.sandboxzombies;

import android.support.annotation.Nullable;

import com.mivoza.androidutil.VLogger;
import com.mivoza.sandboxzombies.units.Humanoid;

public abstract class Affliction {

    public enum AfflictionType {
        NONE, LYCANTHROPY, VAMPIRISM;
    }

    @Nullable
    public static Affliction createAffliction(AfflictionType afflictionType) {
        // Switching on a null afflictionType throws NullPointerException; the default branch only
        // logs a warning and returns null.
        switch (afflictionType) {
            case NONE:
                return null;
            case LYCANTHROPY:
                return new Lycanthropy();
            case VAMPIRISM:
                return new Vampirism();
            default:
                VLogger.w("Affliction", "createAffliction could not recognize afflictionType: " + afflictionType);
                return null;
        }
    }

    public static final int SMOKE_EFFECT_COUNT = 5;

    public abstract void turnToNight(Humanoid human);
    public abstract AfflictionType getAfflictionType ();
}
