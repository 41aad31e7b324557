/*
 * The base class for turrets whose shot is an instant line trace rather than a projectile. fire()
 * spreads the aim inside the accuracy cone, finds the first tangible hit within range(), applies
 * damage and hooks, and then adds visual effects and screen shake. Subclasses supply the numbers
 * through the abstract methods.
 */
package com.mivoza.sandboxzombies.terrain;

import com.mivoza.androidutil.ColoredTextured;
import com.mivoza.androidutil.VMath;
import com.mivoza.androidutil.Vector2;
import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.Atlas;
import com.mivoza.sandboxzombies.BulletShell;
import com.mivoza.sandboxzombies.Damagable;
import com.mivoza.sandboxzombies.GunBlastEffect;
import com.mivoza.sandboxzombies.Hit;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.ScreenShake;
import com.mivoza.sandboxzombies.units.Unit;

public abstract class LineShotTurret extends Turret {

    public LineShotTurret(int x, int y, Alliance alliance, float maxCooldown, TurretType type, float accuracy, Level level) {
        super(x, y, alliance, maxCooldown, type, accuracy, level);
    }

    /**
     * Each value is read on every shot, so a subclass can vary it from shot to shot.
     */
    protected abstract float damage();
    protected abstract float screenShake();
    protected abstract float effectWidth();
    protected abstract float[] effectColor();
    protected abstract float range();

    /**
     * Called before damage is applied, and only when the thing hit is a Unit.
     */
    protected void onHitTarget(Unit target) {}

    @Override
    protected void fire(float extraTime) {
        //random spread within the turret's accuracy
        float[] dest;
        float[] start = shotOrigin();

        float halfSpread = accuracy / 2.0f;
        // The angle is the turret rotation plus a quarter turn, offset by rand() times half the
        // accuracy.
        float angle = (rot + (float)Math.PI / 2.0f) + (VMath.rand() * halfSpread);
        dest = Vector2.scale(Vector2.unit(angle), range());
        dest = Vector2.addTo(dest, start);

        // When nothing is hit, the shot stops at full range.
        Hit hit = level.firstTangibleHitInLine(Level.LineTest.PROJECTILE, start, dest, alliance);

        if(hit != null)
            dest = hit.loc;

        // The angle is recomputed from the trimmed end point. Damage, debris and shake use this
        // angle.
        angle = Vector2.angle(Vector2.difference(dest, start));

        if (hit != null) {
            if (hit.t instanceof Unit)
                onHitTarget((Unit)hit.t);

            if (hit.t instanceof Damagable)
                ((Damagable)hit.t).damage(damage(), angle, null);

            if (hit.t instanceof ToughCrate) {

                // Example: damage 35 gives (int) 3.5 = 3, doubled to 6 pieces of debris, while
                // damage 5 still gives 2.
                int debrisCount = Math.max(1, (int)(damage() / 10f)) * 2;

                for(int i = 0; i < debrisCount; i++) {

                    hit.t.level.addVisualEffect(new BulletShell(dest, VMath.rand() * (float)Math.PI / 8f + angle - (float)Math.PI / 2f,
                                                                new ColoredTextured(Atlas.CRATE_DEBRIS[(int)(VMath.randPos() * Atlas.CRATE_DEBRIS.length)],
                                                                                    new float[] {2f + VMath.randPos() * 6f, 2f + VMath.randPos() * 6f}),
                                                                hit.t.level), false);
                }

            }
        }

        // bulletShell() may return null, in which case no shell is added.
        BulletShell shell = bulletShell();

        if(shell != null)
            level.addVisualEffect(shell, false);

        level.addVisualEffect(new GunBlastEffect(effectWidth(), start, dest, effectColor()),true);

        // The shake points opposite the shot, at angle plus pi, with a length of screenShake() and
        // a second argument of 0.4.
        level.screenShakes.add(new ScreenShake(Vector2.scale(Vector2.unit((float)Math.PI + angle), screenShake()), 0.4f));
    }
}
