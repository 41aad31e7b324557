/*
 * A homing projectile with a random weave. Each instance picks its own turn rate, wave period and
 * starting phase. Every tick it steers toward the nearest hostile, then adds a sine-shaped wobble
 * to its heading and leaves a randomly tinted trail. On hitting a hostile mortal unit it deals no
 * base damage and applies one of thirteen random effects: burning, crazing, freezing, healing, an
 * explosion, conversion, teleport, a lethal hit, removal with a blood splash, or replacement by a
 * new unit. It then shakes the screen.
 */
package com.mivoza.sandboxzombies.projectiles;

import com.mivoza.androidutil.VMath;
import com.mivoza.androidutil.Vector2;
import com.mivoza.sandboxzombies.Affliction;
import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.AssetLoader;
import com.mivoza.sandboxzombies.DecalTextured;
import com.mivoza.sandboxzombies.HealEffect;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.ScreenShake;
import com.mivoza.sandboxzombies.SpawnData;
import com.mivoza.sandboxzombies.Stencil;
import com.mivoza.sandboxzombies.Team;
import com.mivoza.sandboxzombies.UnitType;
import com.mivoza.sandboxzombies.ZedInfection;
import com.mivoza.sandboxzombies.units.Demon;
import com.mivoza.sandboxzombies.units.Humanoid;
import com.mivoza.sandboxzombies.units.MortalUnit;
import com.mivoza.sandboxzombies.units.Unit;
import com.mivoza.sandboxzombies.units.Vampire;
import com.mivoza.sandboxzombies.units.Werewolf;
import com.mivoza.sandboxzombies.weapons.WeaponType;

public class MagicBullet extends Projectile {
	private static final float SPEED = 180f;
	protected static final float MAX_ROT_SPEED = 2.5f;
	protected static final float MIN_ROT_SPEED = 1f;
	/**
	 * This is the peak wobble turn rate, 1.5π (about 4.71) radians per unit of dt, reached at the
	 * crest of the sine.
	 */
	private static final float WAVE_AMPLITUDE = (float) (3.f / 2 * Math.PI);
	private static final float MIN_WAVE_DURATION = 0.5f, MAX_WAVE_DURATION = 3.5f;
	/**
	 * The period is randPos() scaled by 3 and offset by 0.5. For example, a draw of 0.5 gives 0.5
	 * * 3 + 0.5 = 2.0.
	 */
	private final float waveDuration = VMath.randPos() * (MAX_WAVE_DURATION - MIN_WAVE_DURATION) + MIN_WAVE_DURATION, rotSpeed;
	private float waveTimer;
	
	public MagicBullet(Alliance alliance, float[] pos, float ang, Level lev){
		super(alliance, pos, ang, 5f, SPEED, lev, false);
		// The turn rate is chosen the same way between 1 and 2.5; a draw of 0.5 gives 1.75.
		rotSpeed = VMath.randPos() * (MAX_ROT_SPEED - MIN_ROT_SPEED) + MIN_ROT_SPEED;
		// The wave starts at a random phase within its own period, so bullets fired together
		// wobble out of step.
		waveTimer = VMath.randPos() * waveDuration;
	}
	
	@Override
	public void tick(float dt){
		super.tick(dt);

		waveTimer += dt;
		// The timer wraps to stay within one period. For example, with a period of 2.0, a timer of
		// 1.9 plus dt 0.2 becomes 0.1.
		waveTimer %= waveDuration;
		
		Unit closest = level.findClosestHostile(pos, alliance, true);
		
		if (closest != null){
            turnTowards(closest, dt, rotSpeed);
		}

        // Added after homing, so the wobble perturbs the homed heading. At a quarter period the
        // sine is 1 and the heading turns by WAVE_AMPLITUDE * dt. Over a full period the added
        // turns cancel out.
        rot += VMath.sin(2f * (float) Math.PI * waveTimer / waveDuration) * WAVE_AMPLITUDE * dt;

        // trail effect
        level.addDecal(AssetLoader.smallCircle.createDecal(pos, rot,
                new float[]{.5f + VMath.rand() * .2f, VMath.randPos() * .1f, .79f + VMath.rand() * .2f, VMath.rand() * .1f + .2f}, level));
	}
	
	@Override
	protected void onHitHostile(Unit h) {
		super.onHitHostile(h);
		
		if (h instanceof MortalUnit){
            MortalUnit ch = (MortalUnit) h;

			// Truncating randPos() * 13 selects exactly one case from 0 to 12. Every case ends in
			// break, so effects never combine.
			switch ((int)(VMath.randPos() * 13)){
				// After igniting, an unfrozen target goes through the base hit handling a second
				// time: damage of onHitDamage() plus onHitAny().
				case 0: ch.ignite(0.015f); if (ch.getFreezeLevel() == 0) super.onHitHostile(h); break;
				case 1: ch.craze(alliance); break;
				case 2: ch.freeze(2.0f); break;
				// Heals 10/3 (about 3.33) and shows a heal effect at the unit's position.
				case 3: ch.heal(10f/3); level.addVisualEffect(new HealEffect(ch.pos), true); break;
				// The explosion is centred on the bullet's position, with radius 84, and belongs
				// to the shooter's alliance.
				case 4: level.addExplosion(pos, alliance, 84f, rot); break;
				// Werewolves, vampires and demons each zombify. Any other Humanoid is infected
				// only if canInfect() allows it, and other units are left unchanged.
				case 5: if (h instanceof Werewolf) {
                    ((Werewolf)h).zombify();
                } else if (h instanceof Vampire){
                    ((Vampire)h).zombify();
                } else if (h instanceof Demon){
                    ((Demon)h).zombify();
                } else if (h instanceof Humanoid && ((Humanoid)h).canInfect())
                    ((Humanoid) h).infect(new ZedInfection(((Humanoid) h), 0));
                break;
				case 6: h.teleport(true); break;
				// origin is null here because the constructor passes aggros as false.
				case 7: ch.damage(9999, rot, origin); break;
				// The unit vanishes, and twelve blood stencils in random colors from
				// Paintball.generateColor are stamped at random angles at the bullet's position.
				case 8:
                    ch.deactivate();

                    Stencil st;
                    for (int i = 0; i < 12; i++){
                        st = AssetLoader.largeBloodStencil[(int)(VMath.randPos() * AssetLoader.largeBloodStencil.length)];
                        DecalTextured d = st.createDecal(pos, VMath.randPos() * (float)Math.PI * 2, Paintball.generateColor(), level);
                        level.addDecal(d);
                    }
                    break;
                case 9:
                    // Cases 9 and 10 replace the unit with a new demon or witch at the same
                    // position and facing, with null spawn data.
                    ch.deactivate();
                    level.spawnUnit(Unit.createUnit(UnitType.DEMON, ch.pos, ch.rot, null, level));
                    break;
                case 10:
                    ch.deactivate();
                    level.spawnUnit(Unit.createUnit(UnitType.WITCH, ch.pos, ch.rot, null, level));
                    break;
                case 11:
                    ch.deactivate();
                    // The team is picked at random from every Team value.
                    Team team = Team.values()[(int)(Team.values().length * VMath.randPos())];
                    WeaponType type;
                    // The draw repeats until the weapon is none of the three excluded types. The
                    // loop can only end because other WeaponType values exist.
                    do {
                        type = WeaponType.values()[(int)(WeaponType.values().length * VMath.randPos())];
                    } while (type == WeaponType.PULSE_GUN || type == WeaponType.HOLY_BOOK || type == WeaponType.EVIL_BOOK);
                    level.spawnUnit(Unit.createUnit(UnitType.SURVIVOR, ch.pos, ch.rot, new SpawnData(team, false, type, Affliction.AfflictionType.NONE), level));
                    break;
                case 12:
                    ch.deactivate();
                    // Reuses the type variable declared in case 11. Case labels share the switch
                    // block's scope, and the variable is always assigned here before it is read.
                    do {
                        type = WeaponType.values()[(int)(WeaponType.values().length * VMath.randPos())];
                    } while (type == WeaponType.PULSE_GUN || type == WeaponType.HOLY_BOOK || type == WeaponType.EVIL_BOOK);
                    // Unlike the survivor in case 11, the angel always gets Team.NONE.
                    level.spawnUnit(Unit.createUnit(UnitType.ANGEL, ch.pos, ch.rot, new SpawnData(Team.NONE, false, type, Affliction.AfflictionType.NONE), level));
                    break;
			}
		}

		// The screen shakes for every hostile hit, even when the unit is not mortal or is null.
		level.screenShakes.add(new ScreenShake(Vector2.scale(Vector2.unit(rot), 7f), 0.2f));
	}

    @Override
	public float onHitDamage() {
		// Zero base damage, so every effect on the target comes from the switch above.
		return 0;
	}

    @Override
    public ProjectileType getType() {
        return ProjectileType.MAGIC;
    }
}
