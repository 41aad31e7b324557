/*
 * A projectile turret that fires Bat projectiles, aimed with shotOrigin() and shotAngle(). Through
 * SearchRule.vampRule it picks only the targets that rule accepts.
 */
package com.mivoza.sandboxzombies.terrain;

import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.SearchRule;
import com.mivoza.sandboxzombies.projectiles.Bat;
import com.mivoza.sandboxzombies.projectiles.Projectile;

public class BatTurret extends ProjectileTurret {

    public BatTurret(int x, int y, Alliance alliance, Level level) {
        super(x, y, TurretType.BAT, alliance, 2f, (float)Math.PI / 16f, level);
    }

    @Override
    public SearchRule[] searchRules() {
        //Only targets vamps
        return new SearchRule[] {SearchRule.vampRule};
    }
    @Override
    public Projectile createProjectile() {
        return new Bat(alliance, shotOrigin(), shotAngle(), level);
    }
}
