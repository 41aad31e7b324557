/*
 * Ground-level wire whose sprite is a centre piece plus one arm toward each of the four
 * neighbouring cells that holds ElectricTerrain, rebuilt whenever a neighbour changes. getWireSide
 * is static and is also used by Turret to draw its stubs toward power providers, so both share the
 * same arm sprites.
 */
package com.mivoza.sandboxzombies.terrain;

import com.mivoza.androidutil.Direction;
import com.mivoza.androidutil.Drawable;
import com.mivoza.androidutil.Textured;
import com.mivoza.androidutil.TexturedGroup;
import com.mivoza.androidutil.VLogger;
import com.mivoza.sandboxzombies.AssetLoader;
import com.mivoza.sandboxzombies.Atlas;
import com.mivoza.sandboxzombies.Level;

public class Wire extends PowerConnector {

    /**
     * One value per sprite piece: the four arms and the centre.
     */
    private static enum WireComponent {
        EAST, WEST, SOUTH, NORTH, CENTER
    }

    public Wire(int wireX, int wireY, Level level) {
        super(wireX, wireY, Palpability.GROUND, TerrainType.WIRE, level);
    }

    /**
     * Neighbours are checked east, north, west, south, and the centre is always added last. With
     * neighbours east and south, the group holds EAST, SOUTH and CENTER; an isolated wire gets
     * only CENTER.
     */
    @Override
    protected Drawable doSetDrawable() {
        TexturedGroup result = new TexturedGroup();
        if(level.getTerrain(gridX + 1, gridY) instanceof ElectricTerrain) {
            result.add(component(WireComponent.EAST));
        }
        if(level.getTerrain(gridX, gridY + 1) instanceof ElectricTerrain) {
            result.add(component(WireComponent.NORTH));
        }
        if(level.getTerrain(gridX - 1, gridY) instanceof ElectricTerrain) {
            result.add(component(WireComponent.WEST));
        }
        if(level.getTerrain(gridX, gridY - 1) instanceof ElectricTerrain) {
            result.add(component(WireComponent.SOUTH));
        }
        result.add(component(WireComponent.CENTER));
        return result;
    }

    /**
     * Arm pieces delegate to getWireSide, and the default case falls through to EAST after
     * logging. The centre sprite is chosen by enabled at the time of the rebuild.
     */
    private Textured component(WireComponent wireComponent) {
        Textured out;
        switch(wireComponent) {
            default:
                VLogger.w("Wire", "WireComponent not recognized: " + wireComponent);
            case EAST:
                out = getWireSide(Direction.EAST);
                break;
            case NORTH:
                out = getWireSide(Direction.NORTH);
                break;
            case WEST:
                out = getWireSide(Direction.WEST);
                break;
            case SOUTH:
                out = getWireSide(Direction.SOUTH);
                break;
            case CENTER:
                out = new Textured(AssetLoader.generalSpritesheet, Atlas.getWireCenterRect(enabled), Atlas.WIRE_CENTER_SIZE);
                break;
        }
        return out;
    }

    /**
     * Rebuilding keeps the arms matching the current neighbours; without it, an arm would remain
     * after its neighbour is removed, or be missing after one is placed.
     */
    @Override
    public void onAdjacentChange() {
        setDrawable();
    }

    /**
     * Each case passes its own direction to the three Atlas lookups for rect, size and offset. The
     * default falls through to EAST after a warning, so all three arrays are always assigned.
     */
    public static Textured getWireSide(Direction dir) {
        float[] rect, size, offset;
        switch (dir) {
            default:
                VLogger.w("Wire","Direction not recognized: " + dir);
            case EAST:
                rect = Atlas.getWireSideRect(Direction.EAST);
                size = Atlas.getWireSideSize(Direction.EAST);
                offset = Atlas.getWireSideOffset(Direction.EAST);
                break;
            case NORTH:
                rect = Atlas.getWireSideRect(Direction.NORTH);
                size = Atlas.getWireSideSize(Direction.NORTH);
                offset = Atlas.getWireSideOffset(Direction.NORTH);
                break;
            case WEST:
                rect = Atlas.getWireSideRect(Direction.WEST);
                size = Atlas.getWireSideSize(Direction.WEST);
                offset = Atlas.getWireSideOffset(Direction.WEST);
                break;
            case SOUTH:
                rect = Atlas.getWireSideRect(Direction.SOUTH);
                size = Atlas.getWireSideSize(Direction.SOUTH);
                offset = Atlas.getWireSideOffset(Direction.SOUTH);
                break;
        }
        return new Textured(AssetLoader.generalSpritesheet, rect, size, offset);
    }
}
