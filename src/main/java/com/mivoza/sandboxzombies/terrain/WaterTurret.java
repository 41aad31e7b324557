/*
 * Turret variant that shoots Water projectiles, passing the WATER type, 0.05f and π/32 on to
 * ProjectileTurret.
 */
package com.mivoza.sandboxzombies.terrain;

import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.projectiles.Projectile;
import com.mivoza.sandboxzombies.projectiles.Water;

public class WaterTurret extends ProjectileTurret {

    public WaterTurret(int turretX, int turretY, Alliance alliance, Level level) {
        super(turretX, turretY,Turret.TurretType.WATER, alliance, 0.05f, (float)(Math.PI / 32), level);
    }

    /**
     * Each shot is a new Water owned by this turret's alliance, starting at shotOrigin, 21 units
     * from center along the aim.
     */
    @Override
    public Projectile createProjectile() {
        return new Water(alliance, shotOrigin(), shotAngle(), level, false);
    }
}
