package com.mivoza.sandboxzombies.projectiles;

import android.support.annotation.Nullable;

import com.mivoza.androidutil.ColoredTextured;
import com.mivoza.androidutil.Drawable;
import com.mivoza.androidutil.Textured;
import com.mivoza.androidutil.VMath;
import com.mivoza.androidutil.Vector2;
import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.Atlas;
import com.mivoza.sandboxzombies.BulletShell;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.Mobile;
import com.mivoza.sandboxzombies.UnitIterator;
import com.mivoza.sandboxzombies.ZRenderer;
import com.mivoza.sandboxzombies.terrain.Terrain;
import com.mivoza.sandboxzombies.terrain.ToughCrate;
import com.mivoza.sandboxzombies.units.Ghost;
import com.mivoza.sandboxzombies.units.MortalUnit;
import com.mivoza.sandboxzombies.units.Unit;

/**
 * Base class for moving projectiles. Subclasses set damage and type and may override the hit
 * hooks.
 */
public abstract class Projectile extends Mobile {
	@Nullable
	protected final float[] origin;
	public final Alliance alliance;
	private float speed;
	protected Drawable img;

	public Projectile(Alliance alliance, float[] pos, float rot, float bulletRadius, float speed, Level lev, boolean aggros) {
		// Calls getType() during construction, so subclasses must not rely on their own fields
		// inside getType().
		super(pos, rot, bulletRadius, Mobility.HOVER, lev);
		this.alliance = alliance;
		// The origin is copied only for projectiles that aggro, so it stays at the launch point as
		// pos moves. Otherwise it is null.
		if (aggros)
			origin = pos.clone();
		else
			origin = null;
		
		this.speed = speed;
		img = new Textured(Atlas.projRect(getType()), Atlas.projSize(getType()));
	}
	
	public Projectile(Alliance alliance, float[] pos, float rot, float bulletRadius, float speed, Mobility mobility, Level lev, boolean aggros) {
		super(pos, rot, bulletRadius, mobility, lev);
		this.alliance = alliance;
		this.speed = speed;
		if (aggros)
			origin = pos.clone();
		else
			origin = null;
		img = new Textured(Atlas.projRect(getType()), Atlas.projSize(getType()));
	}

	public Projectile(Alliance alliance, float[] pos, float rot, float bulletRadius, float speed, Drawable img, Level lev, boolean aggros) {
		super(pos, rot, bulletRadius, Mobility.HOVER, lev);
		this.alliance = alliance;
		this.speed = speed;
		if (aggros)
			origin = pos.clone();
		else
			origin = null;
		this.img = img;
	}

	/** Handles the bullet hitting a mobile instance
	 * @param m Mobile that was hit */
	public final void collide(Mobile m) {
		// Only units trigger the hit hooks. Any other mobile can still destroy the projectile
		// below.
		if (m instanceof Unit){
			final Unit u = (Unit) m;

			if (level.isHostile(alliance, u.getAlliance())){
                onHitHostile(u);
            } else {
                onHitFriendly(u);
            }
		}
		
		// The projectile is destroyed after the hit hooks run, even on a friendly hit.
		if (destroyOnMobCollision()){
			deactivate();
		}
	}

    /** Return whether the projectile is destroyed on collision with a mobile (any alliance).
     * Default is true
     * @return whether the projectile is destroyed on collision with a mobile */
    protected boolean destroyOnMobCollision(){
            return true;
    }

    /** Return whether the projectile is destroyed on collision with terrain.
     * Default is true
     * @return whether the projectile is destroyed on collision with a terrain */
    protected boolean destroyOnTerrainCollision(){
            return true;
    }

    /** Performs behaviors upon hitting a hostile unit
     * @param u Unit that was hit (can be null) */
    protected void onHitHostile(@Nullable Unit u) {
            // Damage is dealt before onHitAny, so explosions and decals come after the hit.
            if (u instanceof MortalUnit)
                ((MortalUnit)u).damage(onHitDamage(), rot, origin);

            if (u != null){
                onHitAny();
            }
    }

    /** Performs behaviors upon hitting a friendly unit
     * @param u Unit that was hit */
    protected void onHitFriendly(Unit u){}

    /** Performs behaviors upon hitting a terrain unit
     * @param ter Terrain instance that was hit */
    protected void onHitTerrain(Terrain ter){
        if (ter instanceof ToughCrate){
            // Shells are twice max(1, damage / 10). For example, 300 damage gives 60 shells, and
            // damage under 20 gives 2.
            int shells = 2 * Math.max(1, (int)(onHitDamage() / 10));
            for (int i = 0; i < shells; i++){
                level.addVisualEffect(new BulletShell(pos, rot + VMath.rand() * (float)Math.PI / 8 - (float)Math.PI / 2, new ColoredTextured(Atlas.CRATE_DEBRIS[(int)(VMath.randPos() * Atlas.CRATE_DEBRIS.length)], new float[]{VMath.randPos() * 6 + 2, VMath.randPos() * 6 + 2}), level), false);
            }
        }
        onHitAny();
    }

    /** Performs behaviors upon hitting anything
     * This is called from {@link #onHitHostile(Unit)} and {@link #onHitTerrain(Terrain)} */
    protected void onHitAny(){}

    /** Damage dealt to a mortal unit on impact
     * @return Amount of damage to apply */
    protected abstract float onHitDamage();

	/** Controls the behavior of the bullet every tick
	 * @param dt Time elapsed this tick */
	protected void tick(float dt){
		Vector2.addTo(pos, Vector2.scale(Vector2.unit(rot), speed * dt));
	}

	/**
	 * Tells both sides about the collision: the unit first, then this projectile. Inactive units
	 * and ghosts are skipped.
	 */
	protected void checkUnitCollisions(){
		final UnitIterator units = level.hostileToUnitIterator(alliance);

		while (isActive() && units.hasNext()){
			Unit u = units.next();
			if (u.isActive() && !(u instanceof Ghost) && VMath.circlesIntersect(pos, u.pos, radius, u.radius)){
				u.collide(this);
				collide(u);
			}
		}
	}

	protected void checkTerrainCollision(Terrain ter){
        // Flying projectiles never hit terrain.
        if (mobility != Mobility.FLY){
            boolean canCollide = ter.canCollide(this);

            if (canCollide){
                float[] col = ter.intersects(this);

                if (col != null){
                    ter.collide(this);
                    onHitTerrain(ter);
                    if (destroyOnTerrainCollision()) {
                        deactivate();
                    }
                }
            }
        }
    }

	public void render(ZRenderer r) {
		img.setPos(pos);
		img.setRot(rot);
		img.render(r);
	}

	protected abstract ProjectileType getType();
}
