/*
 * A projectile turret that builds a pulse projectile at its shot origin and shot angle, with a
 * 2-second minimum time between shots and an accuracy of pi/16 radians.
 */
package com.mivoza.sandboxzombies.terrain;

import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.projectiles.Projectile;
import com.mivoza.sandboxzombies.projectiles.PulseProjectile;

public class PulseTurret extends ProjectileTurret {

	public PulseTurret(int gridX, int gridY, Alliance alliance, Level level) {
		super(gridX, gridY, TurretType.PULSE, alliance, 2f, (float)Math.PI / 16f, level);
	}

	@Override
	public Projectile createProjectile() {
		return new PulseProjectile(alliance, shotOrigin(), shotAngle(), level);
	}
}
