/*
 * Walks the unit lists of several alliances as one sequence, in the given alliance order or in
 * Alliance declaration order. The iterator is moved past empty lists ahead of time, so hasNext
 * only checks whether one remains. next returns null once the units run out, and remove deletes
 * from the list the last returned unit came from.
 */
package com.mivoza.sandboxzombies;

import com.mivoza.sandboxzombies.units.Unit;

import java.util.EnumMap;
import java.util.List;
import java.util.ListIterator;

public class UnitIterator {
    /**
     * A class to allow iterating through every unit in the level.
     */

    ListIterator<Unit> listIterator, removeListIterator;
    int nextAlliance = 0;
    EnumMap<Alliance, List<Unit>> units;
    Alliance[] alliances;

    public UnitIterator(EnumMap<Alliance, List<Unit>> units) {
        this.units = units;
        alliances = Alliance.values();
        nextList();
    }
    public UnitIterator(EnumMap<Alliance, List<Unit>> units, Alliance ... alliances) {
        this.units = units;
        this.alliances = alliances;
        nextList();
    }

    private void nextList() {
        // Every listed alliance must have a list in the map. Empty lists are skipped by recursing
        // through checkForListEnd, and a null listIterator marks the end.
        listIterator = units.get(alliances[nextAlliance]).listIterator();
        nextAlliance++;
        checkForListEnd();
    }

    private void checkForListEnd() {
        if (!listIterator.hasNext()) {
            if (nextAlliance < alliances.length) {
                nextList();
            } else {
                listIterator = null;
            }
        }
    }

    public boolean hasNext() {
        return listIterator != null;
    }

    public Unit next() {
        Unit toReturn;
        if (listIterator == null) {
            toReturn = null;
        } else {
            toReturn = listIterator.next();
            ListIterator<Unit> prevIterator = listIterator;
            checkForListEnd();
            // This is saved before any switch, so remove() still deletes from the right list after
            // next() moves on to the following alliance.
            removeListIterator = prevIterator;
        }
        return toReturn;
    }

    public void remove() {
        removeListIterator.remove();
    }
}
