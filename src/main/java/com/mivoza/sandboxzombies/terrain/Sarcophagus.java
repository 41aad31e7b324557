/*
 * Terrain that spawns a mummy once the level reports a hostile to the zombie alliance near it for
 * long enough. Each simulate call either plays the closing animation or raises and lowers a
 * disturbance timer. That timer's ratio to its maximum slides the two cover sprites apart, and
 * reaching the maximum calls open. Open picks a random free neighbouring cell, spawns a mummy
 * there and starts the closing phase. The covers are created in doSetDrawable, so drawing must be
 * set up before simulate moves them.
 */
package com.mivoza.sandboxzombies.terrain;

import com.mivoza.androidutil.Drawable;
import com.mivoza.androidutil.Textured;
import com.mivoza.androidutil.TexturedGroup;
import com.mivoza.androidutil.VMath;
import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.Atlas;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.SarcophagusParticle;
import com.mivoza.sandboxzombies.UnitType;
import com.mivoza.sandboxzombies.units.Mummy;
import com.mivoza.sandboxzombies.units.Unit;

import java.util.ArrayList;

/**
 * A simple terrain that opens to spawn mummies whenever a 
 * hostile is close enough for a long enough time.
 * After opening it closes again over a short time.
 *
 */
public class Sarcophagus extends Terrain {
	
	Textured leftCover;
	Textured rightCover;
	
	public static final float DISTURB_RADIUS = 73.5f;
	private static final float RIGHT_EXTRA = 8f;
	private static final float LEFT_EXTRA = -7f;
	private static final float RIGHT_START = 3f;
	private static final float LEFT_START = -7f;
	private static final float WAIT_TIME = 0.7f;
	private static final float DISTURB_TIME = 3;
	private static final float CLOSING_TIME = 0.3f;
	private static final float PARTICLE_TIME = 0.4f;
	
	/**
	 * How long the sarcophagus has been disturbed (rises while a hostile is near, falls otherwise).
	 */
	private float disturbTimer = 0;
	
	/**
	 * Time passed since a hostile was last near.
	 */
	private float waitTimer = 0;
	
	private float closingTimer = 0;
	private float particleTimer = 0;
	private boolean closing = false;
	
	public Sarcophagus(int gridX, int gridY, Level level) {
		super(gridX, gridY, Palpability.SHORT, TerrainType.SARCOPHAGUS, level);
	}

	@Override
	public void simulate(float dt) {
		
		if(closing){ //In the closing phase
			
			// The closing timer counts down from 0.3, so the open fraction falls from 1 to 0; with
			// dt 0.1 it goes from 0.3 to 0.2, giving about 0.67 open. It may go below zero, and
			// setOpen clamps that to closed.
			closingTimer -= dt;
			
			if(closingTimer <= 0){
				closing = false;
				// Resetting the disturbance here makes the next cycle start fully closed and need
				// the whole 3 seconds again.
				disturbTimer = 0;
			}
			
			setOpen(closingTimer / CLOSING_TIME);
		}else{
			
			if(level.existsHostileWithin(center, DISTURB_RADIUS, Alliance.ZOMBIE)){
				
				waitTimer = 0;
				changeTimer(dt);
				
			}else{
				
				waitTimer += dt;
				// The disturbance drains only after 0.7 seconds without a hostile, so short gaps
				// just pause it.
				if(waitTimer >= WAIT_TIME){
					changeTimer(-dt);
				}
			}
			
			if(disturbTimer > 0){
				particleTimer += dt;
				if(particleTimer > PARTICLE_TIME){
					// Subtracting rather than zeroing keeps one particle per 0.4 seconds whatever
					// the frame length.
					particleTimer -= PARTICLE_TIME;
					level.addVisualEffect(new SarcophagusParticle(center), true);
				}
			}
			
		}
	}

	private void changeTimer(float dt) {
		
		// The timer is kept between 0 and 3, so the equality test below is reached exactly at the
		// cap; for example, 2.95 plus 0.1 clamps to 3 and opens.
		disturbTimer = VMath.clamp(disturbTimer + dt, DISTURB_TIME, 0);
		setOpen(disturbTimer / DISTURB_TIME);
		if(disturbTimer == DISTURB_TIME){
			open();
		}
	}

	/**
	 * Sets how open the sarcophagus is.
	 * 
	 * @param percent
	 *            0 means completely closed, 1 means completely open
	 */
	private void setOpen(float percent){

		percent = VMath.clamp(percent, 1, 0);
		// When closed, the left cover sits 7 left of center and the right cover 3 right of it.
		// When fully open, they sit 14 left and 11 right.
		leftCover.setPos(new float[] { percent * LEFT_EXTRA + LEFT_START + center[0],
				center[1] });
		rightCover.setPos(new float[] { RIGHT_START + RIGHT_EXTRA * percent + center[0],
				center[1] });
	}

	private void open() {
		
		closing = true;
		closingTimer = CLOSING_TIME;
		
		ArrayList<Integer> openSpots = new ArrayList<>();
		
		for(int i = 0; i < 8; i++){
			if(checkSpot(i)) openSpots.add(i);
		}
		
		if(!openSpots.isEmpty()){
			
			int spotI = openSpots.get((int)(openSpots.size() * VMath.randPos()));
			int[] spot = getSpot(spotI);
			
			float[] spawnPos = new float[]{(spot[0] + 0.5f) * BASE_SIZE,
					(spot[1] + 0.5f) * BASE_SIZE};
			
			Mummy spawn = (Mummy)Unit.createUnit(UnitType.MUMMY,
					spawnPos, VMath.randPos() * (float)Math.PI * 2, null, level);
			
			// Particles appear only if the level accepts the spawn; with no free neighbour nothing
			// spawns, but the closing phase still runs.
			if(level.spawnUnit(spawn)){
				
				for(int i =0; i < 12; i++){
					level.addVisualEffect(new SarcophagusParticle(this.center), true);
					level.addVisualEffect(new SarcophagusParticle(spawnPos), true);
				}
			}
		}
	}
	
	/** Returns the grid position of the i-th of the eight neighbouring cells. */
	private int[] getSpot(int i){
		
		int xCord = 0,
			yCord = 0;
		
		// Indices walk around the cell: 0 is (+1,0), 1 (+1,-1), 2 (0,-1), 3 (-1,-1), 4 (-1,0), 5
		// (-1,+1), 6 (0,+1), 7 (+1,+1).
		if(i <= 1 || i == 7) xCord = 1;
		else if(i >= 3 && i <= 5) xCord = -1;
		
		if(i >= 1 && i <= 3) yCord = -1;
		else if(i >= 5) yCord = 1;
		
		return new int[]{gridX + xCord, gridY + yCord};
	}
	
	private boolean checkSpot(int i){
		
		int[] spot = getSpot(i);			
		Terrain t =  level.getTerrain(spot[0], spot[1]);
		
		// A neighbour counts as free when it has no terrain or its terrain is AURA or GROUND.
		return t == null || t.palp == Palpability.AURA || t.palp == Palpability.GROUND;
	}
	

	@Override
	protected Drawable doSetDrawable() {
		
		TexturedGroup group = new TexturedGroup();
		group.add(new Textured(Atlas.OPEN_SARCOPHAGUS_RECT, Atlas.OPEN_SARCOPHAGUS_SIZE));
		
		leftCover = new Textured(Atlas.SARCOPHAGUS_LEFT_COVER_RECT, Atlas.SARCOPHAGUS_LEFT_COVER_SIZE);
		rightCover = new Textured(Atlas.SARCOPHAGUS_RIGHT_COVER_RECT, Atlas.SARCOPHAGUS_RIGHT_COVER_SIZE);
		group.add(leftCover);
		group.add(rightCover);
		
		leftCover.setPos(new float[]{LEFT_START, 0});
		rightCover.setPos(new float[]{RIGHT_START, 0});
		
		return group;
	}
}
