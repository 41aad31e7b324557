/*
 * A fast, small projectile whose sprite is tinted with a random color when it is created, using a
 * holiday palette when the Halloween flag is set. Whenever onHitAny runs, on a hostile unit or on
 * terrain, it stamps a splat in that same color and shakes the screen slightly. Mortal targets
 * take 5 damage.
 */
package com.mivoza.sandboxzombies.projectiles;

import com.mivoza.androidutil.ColoredTextured;
import com.mivoza.androidutil.VMath;
import com.mivoza.androidutil.Vector2;
import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.AssetLoader;
import com.mivoza.sandboxzombies.Atlas;
import com.mivoza.sandboxzombies.DecalTextured;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.MainActivity;
import com.mivoza.sandboxzombies.ScreenShake;
import com.mivoza.sandboxzombies.Stencil;

public class Paintball extends Projectile {
	private static final float SPEED = 250;
	private float[] color;
	
	public Paintball(Alliance alliance, float[] p, float r, Level lev, boolean aggros){
		super(alliance, p, r, 2f, SPEED, new ColoredTextured(Atlas.projRect(ProjectileType.PAINTBALL),
				Atlas.projSize(ProjectileType.PAINTBALL), null, MainActivity.holiday==MainActivity.Holiday.HALLOWEEN ? generateHaloweenColor() : generateColor()), lev, aggros);
		// The tint is read back from the sprite so that splats match the ball as drawn.
		color = ((ColoredTextured)img).getColor();
	}
	
	public static float[] generateColor(){
		// Three levels are chosen: hi between 0.5 and 1, med random, and lo fixed at 0. Alpha is
		// always 1.
		float hi = 1f - VMath.randPos() * .5f, lo = 0, med = VMath.randPos();
		float[] c;
		// The six cases are the six orders of hi, med and lo across red, green and blue. For
		// example, set 3 yields {0, med, hi, 1}, with blue strongest.
		int set = (int)(VMath.randPos() * 6);
		switch (set){
		case 0: c = new float[]{hi, lo, med, 1}; break;
		case 1: c = new float[]{hi, med, lo, 1}; break;
		case 2: c = new float[]{lo, hi, med, 1}; break;
		case 3: c = new float[]{lo, med, hi, 1}; break;
		case 4: c = new float[]{med, hi, lo, 1}; break;
		case 5: c = new float[]{med, lo, hi, 1}; break;
		default: c = new float[]{hi, lo, med, 1};
		}
		return c;
	}

    public static float[] generateHaloweenColor(){
        // Each branch makes a fresh draw. A first draw above .35 gives an orange-to-yellow shade
        // (red 1, green from .3 to 1, blue 0). Otherwise a draw above .8 gives white, then another
        // above .8 gives green, and anything else gives black.
        return VMath.randPos() > .35f ? new float[]{1, .3f + VMath.randPos() * .7f, 0, 1} : (VMath.randPos() > .8f ? new float[]{1, 1, 1, 1} : (VMath.randPos() > .8f ? new float[]{.35f, .75f, 0, 1} : new float[]{0, 0, 0, 1}));
    }
	
	@Override
	protected void onHitAny() {
		Stencil st = AssetLoader.largeBloodStencil[(int)(VMath.randPos() * AssetLoader.largeBloodStencil.length)];
		// Adding π turns the splat to face opposite the flight direction.
		DecalTextured d = st.createDecal(pos, rot + (float)Math.PI, color, level);

		level.addDecal(d);
		level.screenShakes.add(new ScreenShake(Vector2.scale(Vector2.unit(rot), 3f), 0.2f));
	}

	@Override
	protected float onHitDamage() {
		return 5;
	}

    @Override
    protected ProjectileType getType() {
        return ProjectileType.PAINTBALL;
    }
}
