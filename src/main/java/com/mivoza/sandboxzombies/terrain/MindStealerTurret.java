/*
 * A projectile turret that fires InsanityBullet projectiles, using the default targeting rules and
 * a shot offset of 25.
 */
package com.mivoza.sandboxzombies.terrain;

import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.projectiles.InsanityBullet;
import com.mivoza.sandboxzombies.projectiles.Projectile;

public class MindStealerTurret extends ProjectileTurret {

    public MindStealerTurret(int x, int y, Alliance alliance, Level level) {
        super(x, y, TurretType.MIND_STEALER, alliance, 1f, (float)Math.PI / 16f, level);
    }

    @Override
    public Projectile createProjectile() {
        return new InsanityBullet(alliance, shotOrigin(), shotAngle(), level);
    }

    /**
     * The turret's shot origin is offset 25 units from its position.
     */
    @Override
    float shotOffsetDist() {
        return 25.0f;
    }
}
