/*
 * A turret that fires Frost projectiles. Its only targeting rule rejects mortal units whose freeze
 * level is already above 1.25, so heavily frozen units stop drawing fire.
 */
package com.mivoza.sandboxzombies.terrain;

import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.SearchRule;
import com.mivoza.sandboxzombies.projectiles.Frost;
import com.mivoza.sandboxzombies.projectiles.Projectile;
import com.mivoza.sandboxzombies.units.MortalUnit;
import com.mivoza.sandboxzombies.units.Unit;

public class FrostTurret extends ProjectileTurret {

    /**
     * Non-mortal units always pass. A mortal unit at freeze 1.25 still passes, while one at 1.3 is
     * skipped.
     */
    private final static SearchRule rule = new SearchRule() {

        @Override
        public boolean accept(Unit unit) {
            //skip units that are already heavily frozen
            return !(unit instanceof MortalUnit) || ((MortalUnit)unit).getFreezeLevel() <= 1.25f;
        }
    };

    public FrostTurret(int x, int y, Alliance alliance, Level level) {
        super(x, y, TurretType.FROST, alliance, 0.05f, (float)Math.PI / 32f, level);
    }

    @Override
    public SearchRule[] searchRules() {
        return new SearchRule[] {rule};
    }
    @Override
    public Projectile createProjectile() {
        return new Frost(alliance, shotOrigin(), shotAngle(), level, false);
    }
}
