/*
 * Base for moving objects. Each simulate step runs the subclass tick, deactivates the object once
 * its centre leaves the playable area, and otherwise resolves overlaps first with units and then
 * with terrain tiles. Overlaps with units are removed by moving only this object and calling
 * collide on both sides. Terrain handling is left to each subclass, which receives every non-null
 * tile under the object's bounding square.
 */
package com.mivoza.sandboxzombies;

import com.mivoza.androidutil.VLogger;
import com.mivoza.androidutil.VMath;
import com.mivoza.androidutil.Vector2;
import com.mivoza.sandboxzombies.terrain.Terrain;
import com.mivoza.sandboxzombies.units.Ghost;
import com.mivoza.sandboxzombies.units.Unit;

public abstract class Mobile extends Tangible {
    
    public final Mobility mobility;
    public float[] pos;
    public float rot;
    public float radius;
    
    public Mobile(float[] pos, float rot, float radius, Mobility mobility, Level level) {
        super(level);
        
        // The position is copied, so the caller's array is never moved by this object.
        this.pos = new float[]{pos[0], pos[1]};
        this.rot = rot;
        this.radius = radius;
        this.mobility = mobility;
    }
    
    // Turns towards the "goal"rotation
    public void turnTowards(float goal, float dt, float rotSpeed) {
        // Simply rotate towards the correct angle
        rot = VMath.turnTowards(goal, rot, dt * rotSpeed);
    }
    
    public final void turnTowards(Unit target, float dt, float rotSpeed) {
        // Aims along the vector from this object to the target.
        turnTowards(Vector2.angle(Vector2.difference(target.pos, pos)), dt, rotSpeed);
    }
    
    @Override
    public final void simulate(float dt) {
        // tick runs first, so the bounds test and collisions see the new position.
        tick(dt);
        
        // The bounds are 21 px at the low edges and half a tile short of the far edges; crossing
        // them deactivates the object instead of colliding.
        if (pos[0] < 21 || pos[0] > (level.width - 0.5f) * Level.PX_PER_TILE ||
                pos[1] < 21 || pos[1] > (level.height - 0.5f) * Level.PX_PER_TILE) {
            deactivate();
        } else {
            checkCollisions();
        }
    }
    
    protected abstract void tick(float dt);
    
    protected void checkCollisions() {
        checkUnitCollisions();
        checkTerrainCollisions();
    }
    
    protected void checkUnitCollisions() {
        float[] offset;
        
        UnitIterator unitsIterator = level.unitsIterator();
        while (unitsIterator.hasNext()) {
            Unit unit = unitsIterator.next();
            // The negated XOR means ghosts collide only with ghosts, and non-ghosts only with
            // non-ghosts.
            if (unit != this && unit.isActive() && !(this instanceof Ghost ^ unit instanceof Ghost)) {
                offset = intersects(unit);
                if (offset != null) {
                    // Only this object is moved; the other unit is notified through collide but
                    // keeps its position.
                    Vector2.subtractFrom(pos, offset);
                    unit.collide(this);
                    collide(unit);
                }
            }
        }
    }
    
    protected void checkTerrainCollisions() {
        // Computes the range of tile indices under the bounding square, clamped to the level. An
        // edge lying exactly on a tile boundary lowers that index by one, so a right edge at
        // exactly 3 tiles gives rightX 2 and the fourth tile is not checked.
        int leftX = (int) ((pos[0] - radius) / Level.PX_PER_TILE);
        // The % 42 test checks for an edge on a tile boundary, and shifts the index down by one
        // when it holds.
        leftX = Math.max((((pos[0] - radius) % Level.PX_PER_TILE == 0) ? -1 : 0) + leftX, 0);
        int rightX = (int) ((pos[0] + radius) / Level.PX_PER_TILE);
        rightX = Math.min((((pos[0] + radius) % Level.PX_PER_TILE == 0) ? -1 : 0) + rightX, level.width - 1);
        
        int topY = (int) ((pos[1] - radius) / Level.PX_PER_TILE);
        topY = Math.max((((pos[1] - radius) % Level.PX_PER_TILE == 0) ? -1 : 0) + topY, 0);
        int bottomY = (int) ((pos[1] + radius) / Level.PX_PER_TILE);
        bottomY = Math.min((((pos[1] + radius) % Level.PX_PER_TILE == 0) ? -1 : 0) + bottomY, level.height - 1);
        
        // Empty tiles return null and are skipped.
        for (int x = leftX; x <= rightX; x++) {
            for (int y = topY; y <= bottomY; y++) {
                Terrain ter = level.getTerrain(x, y);
                if (ter != null) {
                    checkTerrainCollision(ter);
                }
            }
        }
    }
    
    // Hook for subclasses to react to a collision with another mobile
    public void collide(Mobile mob) {
    }
    
    // Returns the offset needed to correct the two units or null if no collision.
    public float[] intersects(Mobile mob) {
        
        // The offset points from the other object to this one. With radii 10 and 10 and centres 15
        // apart on x, the overlap test passes (225 < 400), and the returned value is offset minus
        // its direction scaled by 20, which is (-5,0); subtracting that from pos moves this object
        // 5 further away.
        float[] offset = Vector2.difference(pos, mob.pos);
        float distance2 = Vector2.squaredLength(offset);
        
        float avgRad = radius + mob.radius;
        if (distance2 < avgRad * avgRad) {
            if (distance2 == 0) {
                // The two centers were literally on top of each other.
                VLogger.w("Mobile", "Units share a centerpoint!");
                // Exactly coincident centres have no direction, so a random unit vector is used as
                // the push.
                return Vector2.unit(2 * (float) Math.PI * VMath.randPos());
            }
            return Vector2.subtractFrom(offset, Vector2.scale(Vector2.normal(offset), avgRad));
        }
        
        return null;
    }
    
    protected abstract void checkTerrainCollision(Terrain ter);
    
    public enum Mobility {
        WALK,
        HOVER,
        FLY,
        GHOST
    }
    
}
