/*
 * Ghost is a non-mortal unit that hunts the closest hostile MortalUnit not already possessed;
 * infrequentAITick refreshes that choice. Each frame it steers at the target, or wanders if the
 * target is gone. On contact it possesses the target, hands over its spawner, and deactivates
 * itself.
 */
package com.mivoza.sandboxzombies.units;

import android.support.annotation.Nullable;

import com.mivoza.androidutil.ColoredTextured;
import com.mivoza.androidutil.Vector2;
import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.AssetLoader;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.Mobile;
import com.mivoza.sandboxzombies.SearchRule;
import com.mivoza.sandboxzombies.UnitType;
import com.mivoza.sandboxzombies.terrain.Spawner;

public class Ghost extends Unit {
    public static final float[] BLOOD_COLOR = new float[]{0.396f, 0.8f, 0.572f, 0.8f};

    private static final float SPEED = 105.0f;
    private static final float SPEED_VARIATION = 30.0f;

    /**
     * Rejecting units that are not MortalUnit also makes the cast in infrequentAITick hold.
     */
    private static SearchRule notPossessed = new SearchRule() {
        @Override
        public boolean accept(Unit target) {
            return (target instanceof MortalUnit) && !((MortalUnit) target).isPossessed();
        }
    };

    @Nullable
    private MortalUnit target;

    public Ghost(float[] pos, float rot, @Nullable Spawner source, Level level) {
        super(pos, rot, source, 10.0f, Alliance.GHOST, Mobile.Mobility.GHOST, variedSpeed(SPEED, SPEED_VARIATION), level);
    }

    @Override
    public UnitType getType() {
        return UnitType.GHOST;
    }

    @Override
    protected void infrequentAITick() {
        this.target = (MortalUnit) level.findClosestHostile(this, false, notPossessed);
    }

    @Override
    void AI(float dt) {
        if (target != null && target.isActive()) {
            turnTowards(target, dt);

            // Contact means a squared distance below 1.25 times the squared sum of radii. For
            // radii 10 and 10 the limit is 500, about 22.4 units.
            if (Vector2.squaredDist(pos, target.pos) < 1.25f * ((radius + target.radius) * (radius + target.radius))) {
                // The spawner reference passes to the possessed unit and is cleared here, so the
                // ghost no longer refers to it.
                target.possess(source);
                source = null;
                deactivate();
            }

            // The forward step still runs on the frame the ghost deactivates.
            float[] dir = Vector2.scale(Vector2.unit(rot), getSpeed() * dt);
            Vector2.addTo(pos, dir);
        } else {
            wander(dt);
        }
    }

    @Override
    public final void generateImage() {
        this.drawable = new ColoredTextured(AssetLoader.ghost);
        this.drawable.setColorElement(3, 1.0f);
    }
}
