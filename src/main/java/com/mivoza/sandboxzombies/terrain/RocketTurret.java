/*
 * A projectile turret that fires one rocket per shot from its shot origin at its shot angle, with
 * a 2-second minimum time between shots and an accuracy of pi/16 radians.
 */
package com.mivoza.sandboxzombies.terrain;

import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.projectiles.Projectile;
import com.mivoza.sandboxzombies.projectiles.Rocket;

public class RocketTurret extends ProjectileTurret {

	public RocketTurret(int gridX, int gridY, Alliance alliance, Level level) {
		super(gridX, gridY, TurretType.ROCKET, alliance, 2f, (float)Math.PI / 16f, level);
	}

	@Override
	public Projectile createProjectile() {
		return new Rocket(alliance, shotOrigin(), shotAngle(), level, false);
	}
}
