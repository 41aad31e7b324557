/*
 * A turret that fires Flame projectiles using the turret's alliance, origin and angle. Its single
 * search rule skips mortal units whose freeze level is above 0.25.
 */
package com.mivoza.sandboxzombies.terrain;

import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.SearchRule;
import com.mivoza.sandboxzombies.projectiles.Flame;
import com.mivoza.sandboxzombies.projectiles.Projectile;
import com.mivoza.sandboxzombies.units.MortalUnit;
import com.mivoza.sandboxzombies.units.Unit;

public class FlameTurret extends ProjectileTurret {

    /**
     * Shared by every flame turret. Non-mortal units always pass, and a mortal unit at freeze 0.3
     * is rejected.
     */
    private final static SearchRule rule = new SearchRule() {

        @Override
        public boolean accept(Unit unit) {
            //skip units that are frozen beyond a small amount
            return !(unit instanceof MortalUnit) || ((MortalUnit)unit).getFreezeLevel() <= 0.25f;
        }
    };

    public FlameTurret(int x, int y, Alliance alliance, Level level) {
        super(x, y, TurretType.FLAME, alliance, 0.03f, (float)Math.PI / 10f, level);
    }

    @Override
    public SearchRule[] searchRules() {
        return new SearchRule[] {rule};
    }
    @Override
    public Projectile createProjectile() {
        // The extra 1.25 and false are passed through to Flame unchanged.
        return new Flame(alliance, shotOrigin(), shotAngle(), 1.25f, level, false);
    }
}
