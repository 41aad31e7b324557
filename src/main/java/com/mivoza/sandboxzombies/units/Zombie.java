/*
 * A melee zombie unit, either spawned fresh or made from a Humanoid via turn, which copies the
 * host's look, mobility and health fraction. Each infrequent tick picks the closest hostile under
 * the injector target rule. Each frame doAI turns and walks toward that hostile, biting on contact
 * to deal damage and spread infection.
 */
package com.mivoza.sandboxzombies.units;

import android.support.annotation.Nullable;

import com.mivoza.androidutil.ColoredTextured;
import com.mivoza.androidutil.ColoredTexturedGroup;
import com.mivoza.androidutil.VMath;
import com.mivoza.androidutil.Vector2;
import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.Atlas;
import com.mivoza.sandboxzombies.DemonZedInfection;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.Mobile;
import com.mivoza.sandboxzombies.SearchRule;
import com.mivoza.sandboxzombies.UnitType;
import com.mivoza.sandboxzombies.ZedInfection;
import com.mivoza.sandboxzombies.terrain.Spawner;

public class Zombie extends Humanoid {
    private static final float SPEED = 77;
    private static final float SPEED_VARIATION = 26;
    private static final float MAX_HEALTH = 100;
    private static final float DPS = 100;
    
    @Nullable
    private Unit target;

    public Zombie(float[] pos, float rot, @Nullable Spawner source, Level level) {
        // Math.random() is below 1, so the slot that the Humanoid-copying constructor fills with
        // host.shirt gets a random 0 to 10 here.
        super(pos, rot, source, Alliance.ZOMBIE, Mobile.Mobility.WALK, MAX_HEALTH, (int)(Math.random() * 11), variedSpeed(SPEED, SPEED_VARIATION), level);
        body = 5;
    }

	@Override
	protected ColoredTexturedGroup addComponent() {
		ColoredTexturedGroup group = super.addComponent();
		// Only hovering zombies get green wings drawn.
		if (mobility == Mobile.Mobility.HOVER) {
			group.add(new ColoredTextured(Atlas.GREEN_WINGS_RECT, Atlas.WINGS_SIZE, Atlas.WINGS_OFFSET, null));
		}
		return group;
	}

    public static Zombie turn(Humanoid host) {
    	Zombie zed = new Zombie(host, host.level);
    	// onCreate runs on the new zombie before it is returned to the caller.
    	zed.onCreate();
    	return zed;
    }
    
	/**
	 * Creates a Zombie directly from a Humanoid, keeping its look, mobility and health fraction.
	 */
	private Zombie(Humanoid host, Level level) {
		super(host.pos, host.rot, null, Alliance.ZOMBIE, host.mobility, MAX_HEALTH, host.shirt,
				VMath.rand() * SPEED_VARIATION + SPEED, level);
		this.body = 5;
        hair = host.hair;
        shirt = host.shirt;
        // Keeps the host's health fraction: a host at 30 of 60 becomes a zombie at 50 of 100.
        health = host.health*MAX_HEALTH / host.maxHealth;
	}
	
	@Override
	public boolean canInfect() {
		// Reports that zombies cannot take a new infection.
		return false;
	}

    @Override
    public void doAI(float dt) {
        if (target != null) {
            turnTowards(target, dt);
            // Contact test: the squared distance must be under 1.25 times the squared sum of
            // radii. Radii of 10 and 10 give 400*1.25 = 500, so the centres must be closer than
            // about 22.4 units.
            if (target instanceof MortalUnit && Vector2.squaredDist(pos, target.pos) <
                    (radius + target.radius)*(radius + target.radius)*1.25f) {
                MortalUnit mortalTarget = (MortalUnit)target;
                if (mortalTarget.canMelee(pos)) {
                	// Damage scales with frame time: at dt 0.02 a bite deals 2.
                	mortalTarget.damage(DPS*dt, rot, pos);
                	if (mortalTarget instanceof Humanoid) {
                		// A humanoid that can still be infected gets a new ZedInfection. One
                		// already carrying a ZedInfection has it ticked by an extra 2*dt, so
                		// contact hastens it.
                		if (mortalTarget.canInfect()) {
                    		mortalTarget.infect(new ZedInfection((Humanoid) mortalTarget));
                    	} else if (mortalTarget.getInfection() instanceof ZedInfection){
                    		mortalTarget.getInfection().tick(2*dt);
                    	}
                	} else if (mortalTarget instanceof Demon) {
                		if (mortalTarget.canInfect()) {
                    		mortalTarget.infect(new DemonZedInfection((Demon) mortalTarget));
                    	}
                	}
                }
            }
            // The zombie keeps walking forward at full speed while it has a target, even during
            // contact.
            float[] dir = Vector2.scale(Vector2.unit(rot), getSpeed() * dt);
            Vector2.addTo(pos, dir);
        } else {
            wander(dt);
        }
    }

	@Override
	protected void infrequentAITick() {
        target = level.findClosestHostile(this, true, SearchRule.injectorTargetRule);
	}

	@Override
	protected float[] bloodColor() {
		return new float[] {0.1054f, 0.2539f, 0f, 1f};
	}

	@Override
	public UnitType getType() {
		return UnitType.ZOMBIE;
	}
}
