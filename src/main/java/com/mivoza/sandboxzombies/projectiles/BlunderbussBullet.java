/*
 * A short-lived pellet with radius 2.5, randomised speed (380 plus 100 × VMath.rand()) and
 * lifespan (.5 plus .2 × VMath.rand()).
 */
package com.mivoza.sandboxzombies.projectiles;

import com.mivoza.androidutil.ColoredTextured;
import com.mivoza.androidutil.Textured;
import com.mivoza.androidutil.VMath;
import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.Atlas;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.MainActivity;

public class BlunderbussBullet extends LimitedLifeProjectile {

    private static final float BASE_SPEED = 380f;
    private static final float SPEED_VARIATION = 100f;
    private static final float BASE_LIFESPAN = .5f;
    private static final float LIFESPAN_VARIATION = .2f;

    public BlunderbussBullet(Alliance alliance, float[] pos, float rot, Level level, boolean aggros) {
        // On Halloween the sprite is a ColoredTextured tinted with a generated colour; otherwise
        // it is a plain Textured.
        super(alliance, pos, rot, 2.5f, BASE_SPEED + VMath.rand()*SPEED_VARIATION,
                MainActivity.holiday == MainActivity.Holiday.HALLOWEEN ? new ColoredTextured(
                        Atlas.projRect(ProjectileType.BLUNDERBUSS),Atlas.projSize(ProjectileType.BLUNDERBUSS),
                        null, Paintball.generateHaloweenColor())
                        :new Textured(Atlas.projRect(ProjectileType.BLUNDERBUSS), Atlas.projSize(ProjectileType.BLUNDERBUSS)),
                BASE_LIFESPAN + VMath.rand()*LIFESPAN_VARIATION, level, aggros);
    }

    @Override
    protected float onHitDamage() {
        // This works out to about 14.29 damage per hit.
        return 50f/3.5f;
    }

    @Override
    protected ProjectileType getType() {
        return ProjectileType.BLUNDERBUSS;
    }
}
