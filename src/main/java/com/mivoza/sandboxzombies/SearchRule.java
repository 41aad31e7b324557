package com.mivoza.sandboxzombies;

import com.mivoza.sandboxzombies.units.ArmableUnit;
import com.mivoza.sandboxzombies.units.Ghost;
import com.mivoza.sandboxzombies.units.Humanoid;
import com.mivoza.sandboxzombies.units.MortalUnit;
import com.mivoza.sandboxzombies.units.Unit;
import com.mivoza.sandboxzombies.units.Zombie;
import com.mivoza.sandboxzombies.weapons.Injector;

/**
 * Predicates used to filter units. Each constant is a stateless anonymous rule, so a single
 * instance can be shared by all callers.
 */
public interface SearchRule {
    
    SearchRule vampRule = new SearchRule() {
        @Override
        public boolean accept(Unit unit) {
            // Rejects only Humanoids afflicted with Vampirism; every other unit passes. wereRule
            // does the same for Lycanthropy.
            return !(unit instanceof Humanoid) || !(((Humanoid) unit).getAffliction() instanceof Vampirism);
        }
    };
    
    SearchRule wereRule = new SearchRule() {
        @Override
        public boolean accept(Unit unit) {
            return !(unit instanceof Humanoid) || !(((Humanoid) unit).getAffliction() instanceof Lycanthropy);
        }
    };
    
    SearchRule onFireRule = new SearchRule() {
        @Override
        public boolean accept(Unit unit) {
            // Passes only MortalUnits that are currently burning.
            return unit instanceof MortalUnit && ((MortalUnit) unit).isOnFire();
        }
    };
    
    SearchRule injectorTargetRule = new SearchRule() {
        @Override
        public boolean accept(Unit unit) {
            // Rejects armed units already holding an Injector.
            return !(unit instanceof ArmableUnit) || !(((ArmableUnit) unit).getWeapon() instanceof Injector);
        }
    };
    
    SearchRule injectorUserRule = new SearchRule() {
        @Override
        public boolean accept(Unit unit) {
            // A unit passes only if it is not a Zombie and not allied with the zombies.
            return !(unit instanceof Zombie) && unit.getAlliance() != Alliance.ZOMBIE;
        }
    };
    
    SearchRule ghostRule = new SearchRule() {
        @Override
        public boolean accept(Unit unit) {
            return unit instanceof Ghost;
        }
    };
    
    boolean accept(Unit unit);
}
