/*
 * A ground tile that heals every damaged mortal unit within its aura radius, in proportion to the
 * elapsed time. While it does so it pulses the aura's transparency and now and then spawns heal
 * effects. The aura is drawn over units.
 */
package com.mivoza.sandboxzombies.terrain;

import com.mivoza.androidutil.ColoredTextured;
import com.mivoza.androidutil.VMath;
import com.mivoza.sandboxzombies.Atlas;
import com.mivoza.sandboxzombies.HealEffect;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.ZRenderer;
import com.mivoza.sandboxzombies.units.MortalUnit;
import com.mivoza.sandboxzombies.units.Unit;

import java.util.LinkedList;

public class MedPlate extends Terrain {

    /**
     * This is about 33.3 health per second, so a step with dt = 0.1 heals about 3.3.
     */
    public static final float HEAL_PER_SECOND = 100.0f / 3.0f;
    public static final float HEAL_RADIUS = 60.9f;  //"Radius" of medical plate aura
    public static final float HEAL_EFFECT_CHANCE_PER_SECOND = 3.0f;

    private static final float PULSE_DURATION = 5.5f;

    private float pulse;

    /**
     * The aura sprite's size is twice the heal radius, so the drawn circle matches the area that
     * heals.
     */
    private final ColoredTextured aura = new ColoredTextured(Atlas.LARGE_CIRCLE_RECT, new float[] {HEAL_RADIUS * 2.0f, HEAL_RADIUS * 2.0f});

    public MedPlate(int x, int y, Level level) {
        super(x, y, Palpability.GROUND, TerrainType.MED_PLATE, level);

        aura.setPos(center);
        aura.setColor(new float[] {0.1f, 0.4f, 0.1f, 0.3f});
    }

    @Override
    public void simulate(float dt) {

        pulse += dt;
        // The modulo keeps pulse within [0, 5.5), so the sine below repeats every 5.5 seconds.
        pulse %= PULSE_DURATION;

        // The alpha swings between 0.25 and 0.55 around 0.4. This replaces the 0.3 set in the
        // constructor from the first step on.
        aura.setColorElement(3, 0.4f + VMath.sin(pulse/PULSE_DURATION * 2f * (float)Math.PI) * 0.15f);

        LinkedList<Unit> targets = level.allWithin(center, HEAL_RADIUS);

        // Only mortal units below max health are healed, so units at full health get no heal and
        // no effect.
        for(Unit unit : targets)
            if(unit instanceof MortalUnit && ((MortalUnit)unit).health < ((MortalUnit)unit).maxHealth) {

                MortalUnit mobile = (MortalUnit)unit;
                mobile.heal(HEAL_PER_SECOND * dt);

                // The chance is 3 per second times dt. At dt = 1/60 each healed unit has a 0.05
                // chance of a heal effect per step.
                if(VMath.randPos() < HEAL_EFFECT_CHANCE_PER_SECOND * dt)
                    level.addVisualEffect(new HealEffect(mobile.pos), true);

            }
    }

    @Override
    public void renderOverUnits(ZRenderer renderer) {
        aura.render(renderer);
    }
}
