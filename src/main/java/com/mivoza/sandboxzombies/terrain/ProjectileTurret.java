package com.mivoza.sandboxzombies.terrain;

import com.mivoza.androidutil.VMath;
import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.BulletShell;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.projectiles.Projectile;

public abstract class ProjectileTurret extends Turret {

	/**
	 * @param gridX Grid X at which this turret should be placed.
	 * @param gridY Grid Y at which this turret should be placed.
	 * @param type {@link TurretType} of projectile strategy to use
	 * @param alliance Alliance of this turret
	 * @param cooldown Minimum time between shots (in seconds).
	 * @param accuracy Accuracy (in radians) -- the spread of shot relative to rotation
	 * @param level {@link Level} for the turret to live in.
	 */
	public ProjectileTurret(int gridX, int gridY, TurretType type,
			Alliance alliance, float cooldown, float accuracy, Level level) {
		super(gridX, gridY, alliance, cooldown, type, accuracy, level);
	}

	/**
	 * Number of projectiles per shot; subclasses override it for bursts. Each projectile gets its
	 * own shotAngle, so a burst spreads.
	 */
	public int burstCount() {
		return 1;
	}

	@Override
	protected void fire(float extraTime) {
		
		for(int i = 0, c = burstCount(); i < c; i++){
			//Create & add projectile
			Projectile proj = createProjectile();
			level.addProjectile(proj);
			
			//Simulate projectile by extra time so it matches when it was actually fired.
			proj.simulate(extraTime);
		}
		
		BulletShell bulletShell = bulletShell();
		// A null shell means this turret ejects no casing.
		if(bulletShell != null) level.addVisualEffect(bulletShell, false);
	}
	
	/**
	 * Gives the initial facing angle of the projectile (based on rot and accuracy)
	 * @return angle to fire shot at (radians)
	 */
	protected float shotAngle(){
		// The quarter turn turns rot into the firing direction. With accuracy π/16 and rand in
		// [-1,1] the spread is about ±11 degrees.
		return rot + (float)Math.PI / 2f + VMath.rand() * accuracy;
	}
	
	public abstract Projectile createProjectile();
}
