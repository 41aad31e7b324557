package com.mivoza.sandboxzombies.terrain;

import android.support.annotation.Nullable;

import com.mivoza.androidutil.ColoredTextured;
import com.mivoza.androidutil.Drawable;
import com.mivoza.androidutil.Textured;
import com.mivoza.androidutil.TexturedGroup;
import com.mivoza.androidutil.VLogger;
import com.mivoza.androidutil.VMath;
import com.mivoza.androidutil.Vector2;
import com.mivoza.sandboxzombies.AssetLoader;
import com.mivoza.sandboxzombies.Atlas;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.Mobile;
import com.mivoza.sandboxzombies.SpawnData;
import com.mivoza.sandboxzombies.ZRenderer;
import com.mivoza.sandboxzombies.units.Unit;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;

public class Spawner extends BasicPowerUser{

	private final static float[] RED = new float[]{0.57f, 0.1f, 0.1f, 0.5f};
	private final static float[] BLUE = new float[]{0.34f, 0.71f, 1f, 0.5f};
	private final static float[] ORANGE = new float[]{1f, 0.54f, 0, 0.5f};
	private final static float[] GREEN = new float[]{0, 1f, 0, 0.5f};
	private final static float[] BLACK = new float[]{0.1f, 0.1f, 0.1f, 0.5f};
	private static final float MAX_ROT_SPEED = 12f;
	private static final float TIME_TO_ENABLE = 0.1f;
	private static final float GREEN_DURATION = 1;
	protected ColoredTextured ring;
	
	/** How much time is left until the spawner spawns something. */
	private float coolDownLeft;
	
	/** How many units this spawner has spawned and still remain alive. */
	private int unitsSpawned = 0;
	
	/** How much time has passed since the last step (used to prevent spamming). */
	private float timeSinceLastStep = TIME_TO_ENABLE;
	
	/** Whether or not this spawner is currently spawning. */
	protected boolean spawning;
	
	/** Every spawner keeps one unit spinning inside that represents what will be spawned next. */
	protected Unit spawnee;
	
	/** The parameters for the kind of unit that will be spawned. */
	protected final SpawnData spawnData;
	
	private float greenCooldown;
	
	/**
	 * Cooldown and max units are drawn as two digits each, so they are assumed to be 0 to 99.
	 */
	private final int timerDigit1, timerDigit2, maxUnitsDigit1, maxUnitsDigit2;
	private final float[] timerDigit1Loc, timerDigit2Loc, spawnedCountDigit1Loc, spawnedCountDigit2Loc, maxUnitsDigit1Loc, maxUnitsDigit2Loc;

	public Spawner(int gridX, int gridY, SpawnData spawnData, Level level) {
		super(gridX, gridY, Palpability.GROUND, TerrainType.SPAWNER, level);
		this.spawnData = spawnData;
		
		// Example: a cooldown of 25 gives digits 2 and 5.
		timerDigit1 = spawnData.spawnerCooldown / 10;
		timerDigit2 = spawnData.spawnerCooldown % 10;
		maxUnitsDigit1 = spawnData.spawnerMaxUnits / 10;
		maxUnitsDigit2 = spawnData.spawnerMaxUnits % 10;
		timerDigit1Loc = Vector2.sum(center, Atlas.TIMER_LOC_1);
		timerDigit2Loc = Vector2.sum(center, Atlas.TIMER_LOC_2);
		spawnedCountDigit1Loc = Vector2.sum(center, Atlas.SPAWNED_LOC_1);
		spawnedCountDigit2Loc = Vector2.sum(center, Atlas.SPAWNED_LOC_2);
		maxUnitsDigit1Loc = Vector2.sum(center, Atlas.MAX_UNITS_LOC_1);
		maxUnitsDigit2Loc = Vector2.sum(center, Atlas.MAX_UNITS_LOC_2);
		
		// The first spawnee is prepared at once so render and simulate always have a unit.
		prepSpawn(0);
	}
	
	public Spawner(int gridX, int gridY, SpawnData spawnData, TerrainType terrainType, Level level) {
		super(gridX, gridY, Palpability.GROUND, terrainType, level);
		this.spawnData = spawnData;
		
		timerDigit1 = spawnData.spawnerCooldown / 10;
		timerDigit2 = spawnData.spawnerCooldown % 10;
		maxUnitsDigit1 = spawnData.spawnerMaxUnits / 10;
		maxUnitsDigit2 = spawnData.spawnerMaxUnits % 10;
		timerDigit1Loc = Vector2.sum(center, Atlas.TIMER_LOC_1);
		timerDigit2Loc = Vector2.sum(center, Atlas.TIMER_LOC_2);
		spawnedCountDigit1Loc = Vector2.sum(center, Atlas.SPAWNED_LOC_1);
		spawnedCountDigit2Loc = Vector2.sum(center, Atlas.SPAWNED_LOC_2);
		maxUnitsDigit1Loc = Vector2.sum(center, Atlas.MAX_UNITS_LOC_1);
		maxUnitsDigit2Loc = Vector2.sum(center, Atlas.MAX_UNITS_LOC_2);

		prepSpawn(0);
	}

	@Override
	protected void extraSave(BufferedOutputStream out) throws IOException {
		//Do nothing.
	}

	@Override
	protected void extraLoad(BufferedInputStream in) throws IOException {
		//Do nothing.
	}


	@Override
	protected Drawable doSetDrawable() {
		TexturedGroup group = new TexturedGroup();
		group.add(new Textured(Atlas.getRectangle(terrainType), new float[]{BASE_SIZE, BASE_SIZE}));
		
		ring = new ColoredTextured(Atlas.RING_RECT, Atlas.RING_SIZE);
		group.add(ring);
		
		return group;
	}
	
	/**
	 * Creates a new unit that should be spawned but doesn't actually spawn it yet.
	 * 
	 * @param excessTime
	 *            The amount of time that has passed past the actual time the
	 *            unit should have spawned.
	 */
	private void prepSpawn(float excessTime) {

		spawnee = Unit.createUnit(spawnData.unitType,
				new float[] { (gridX + .5f) * BASE_SIZE, (gridY + .5f) * BASE_SIZE },
				VMath.randPos()	* (float)Math.PI * 2, spawnData, this, level);

		// A new spawnee starts invisible and fades in as the cooldown runs down.
		spawnee.drawable.setColorElement(3, 0);
		
		// Carrying over the excess keeps the spawn rhythm from drifting with frame length.
		coolDownLeft = spawnData.spawnerCooldown - excessTime;
	}

	/**
	 * Spawns the pending spawnee.
	 * 
	 * @param excessTime
	 *            The amount of time that has passed past the actual time the
	 *            unit should have spawned.
	 */
	private void spawn(float excessTime) {

		// The spawned unit is made fully opaque before it leaves the spawner's display.
		spawnee.drawable.setColorElement(3, 1);
		level.spawnUnit(spawnee);
		unitsSpawned++;
		// This runs before prepSpawn so the count already includes the new unit when the ring is
		// recoloured.
		checkSpawning();
		prepSpawn(excessTime);
		
		greenCooldown = GREEN_DURATION;
	}

	@Override
	public void simulate(float dt) {

		super.simulate(dt);
		
		checkSpawning();
		
		// Counting stops just past the limit, so the float cannot grow without bound.
		if (timeSinceLastStep <= TIME_TO_ENABLE) timeSinceLastStep += dt;
		if (unitsSpawned < spawnData.spawnerMaxUnits) {

			if (spawning) {

				coolDownLeft -= dt;
				// Spin slows as the cooldown ends, going from 12 rad/s to 0.
				spawnee.rot += MAX_ROT_SPEED * Math.max(0, coolDownLeft / spawnData.spawnerCooldown) * dt;

				if (coolDownLeft <= 0) {
					// The overshoot is passed on, so if coolDownLeft is -0.03 the next cooldown is
					// 0.03 shorter.
					spawn(-coolDownLeft);
					spawnee.drawable.setColorElement(3, 0);
				}else spawnee.drawable.setColorElement(3, 1 - coolDownLeft / spawnData.spawnerCooldown);
			} else {
				spawnee.rot += MAX_ROT_SPEED / 10 * dt;
			}
		} else {
			// While full the timer stays reset, so freeing a slot restarts the whole cooldown.
			coolDownLeft = spawnData.spawnerCooldown;
		}
		
		if(greenCooldown > 0) greenCooldown -= dt;
		
	}
	
	@Override
	public void render(ZRenderer renderer) {
		super.render(renderer);
		renderSpawnee(renderer);
		
		Textured[] numbers = AssetLoader.numbers;
		numbers[timerDigit1].setPos(timerDigit1Loc);
		numbers[timerDigit1].render(renderer);
		numbers[timerDigit2].setPos(timerDigit2Loc);
		numbers[timerDigit2].render(renderer);
		numbers[maxUnitsDigit1].setPos(maxUnitsDigit1Loc);
		numbers[maxUnitsDigit1].render(renderer);
		numbers[maxUnitsDigit2].setPos(maxUnitsDigit2Loc);
		numbers[maxUnitsDigit2].render(renderer);
		// unitsSpawned over 99 would index past the digit textures.
		numbers[unitsSpawned / 10].setPos(spawnedCountDigit1Loc);
		numbers[unitsSpawned / 10].render(renderer);
		numbers[unitsSpawned % 10].setPos(spawnedCountDigit2Loc);
		numbers[unitsSpawned % 10].render(renderer);
	}

	@Override
	public void step(Mobile mob) {
		// A step only delays spawning through spawnErrorColor; it never disables the spawner.
		timeSinceLastStep = 0;		
	}
	
	protected void renderSpawnee(ZRenderer renderer){
		if(on) spawnee.render(renderer);
	}
	
	/**
	 * Tells the spawner to free up a spawning slot.
	 */
	public void freeSlot() {
		// The count is never taken below zero.
		if (unitsSpawned == 0) VLogger.w("Spawner", "Tried to free slot when no slots are full!");
		else unitsSpawned--;
		
		checkSpawning();
	}
	
	/**
	 * Fills a spawn slot (a unit went from outside level to inside level).
	 */
	public void fillSlot(){
		unitsSpawned++;
		checkSpawning();
	}
	
	/**
	 * Checks if this spawner should be spawning and colors the ring accordingly:<br>
	 * 
	 * Blue = ready to spawn<br>
	 * Green = just spawned<br>
	 * Orange = stepped on too recently<br>
	 * Red  = too many units spawned or in the level<br>
	 * Black = spawner is off.
	 */
	private void checkSpawning(){
		
		float[] errorColor = spawnErrorColor();
		spawning = errorColor  == null;
		
		// Green takes precedence for GREEN_DURATION after a spawn, even when an error applies.
		ring.setColor(greenCooldown > 0 ? GREEN : (spawning ? BLUE : errorColor));
	}

	/**
	 * Returns why spawning this is being delayed (if there is an error)
	 * @return Error color or null if spawning will be successful
	 */
	@Nullable
	protected float[] spawnErrorColor() {
		
		// Checks in order: off is black, a full spawner or level is red, a recent step is orange,
		// otherwise null.
		return !on ? BLACK : unitsSpawned < spawnData.spawnerMaxUnits && // Too many units?
				level.getUnitCount() < level.maxUnits ? // Too many units in level?
				(timeSinceLastStep < TIME_TO_ENABLE ? ORANGE : null) : RED; //Unit is too recently stepped on?
	}
}
