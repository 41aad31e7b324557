/*
 * A projectile turret that launches Syringe projectiles from its shot origin and angle. It limits
 * its targets to those accepted by SearchRule.injectorUserRule, the only rule it returns.
 */
package com.mivoza.sandboxzombies.terrain;

import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.SearchRule;
import com.mivoza.sandboxzombies.projectiles.Projectile;
import com.mivoza.sandboxzombies.projectiles.Syringe;

public class InjectorTurret extends ProjectileTurret {

    public InjectorTurret(int x, int y, Alliance alliance, Level level) {
        super(x, y, TurretType.INJECTOR, alliance, 0.4f, (float)Math.PI / 16f, level);
    }

    @Override
    public SearchRule[] searchRules() {
        return new SearchRule[] {SearchRule.injectorUserRule};
    }
    @Override
    public Projectile createProjectile() {
        return new Syringe(alliance, shotOrigin(), shotAngle(), level);
    }
}
