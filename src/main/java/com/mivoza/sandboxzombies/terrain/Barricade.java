/*
 * Builds the picture of a short barricade tile from its eight grid neighbours. Each side facing
 * another barricade gets a wire piece, or a tire where that side belongs to a filled two-by-two
 * block. Each open side gets a sandbag that closes it off. Any change to a neighbour redraws the
 * tile, so joined barricades stay visually in step.
 */
package com.mivoza.sandboxzombies.terrain;

import com.mivoza.androidutil.Drawable;
import com.mivoza.androidutil.Textured;
import com.mivoza.androidutil.TexturedGroup;
import com.mivoza.androidutil.VLogger;
import com.mivoza.sandboxzombies.Atlas;
import com.mivoza.sandboxzombies.Level;

/**
 * > Shorter
 * > Purely aesthetic connections with other barricades
 */
public class Barricade extends Terrain {

    /**
     * Pieces that component() turns into textures, each placed at an offset from the tile centre.
     */
    private static enum BarricadeComponent {

        VERTICAL_SANDBAG,
        HORIZONTAL_SANDBAG,
        TIRE,
        EAST_WIRE,
        NORTH_WIRE,
        WEST_WIRE,
        SOUTH_WIRE
    }

    public Barricade(int x, int y, Level level) {

        super(x, y, Palpability.SHORT, TerrainType.BARRICADE, level);
    }

    @Override
    public void onAdjacentChange() {

        setDrawable();
    }

    @Override
    protected Drawable doSetDrawable() {

        // gridY + 1 is treated as north and gridX + 1 as east. An exit flag is true only when that
        // neighbour is itself a Barricade.
        boolean exitEast, exitNorth, exitWest, exitSouth, exitNE, exitSE, exitNW, exitSW;
        TexturedGroup bgroup = new TexturedGroup();

        Terrain t = level.getTerrain(gridX+1, gridY);
        exitEast = (t instanceof Barricade);

        t = level.getTerrain(gridX, gridY+1);
        exitNorth = (t instanceof  Barricade);

        t = level.getTerrain(gridX-1, gridY);
        exitWest = (t instanceof Barricade);

        t = level.getTerrain(gridX, gridY-1);
        exitSouth = (t instanceof Barricade);


        // The diagonal flags only matter together with their two side flags, to detect a filled
        // two-by-two block.
        t = level.getTerrain(gridX + 1, gridY + 1);
        exitNE = (t instanceof Barricade);

        t = level.getTerrain(gridX + 1, gridY - 1);
        exitSE = (t instanceof Barricade);

        t = level.getTerrain(gridX - 1, gridY + 1);
        exitNW = (t instanceof Barricade);

        t = level.getTerrain(gridX - 1, gridY - 1);
        exitSW = (t instanceof Barricade);



        if (exitEast) {

            // Example: barricades to the east, north and north-east form a filled block, so a tire
            // at (21, 0) replaces the east wire.
            if ((exitNorth && exitNE) || (exitSouth && exitSE))
                bgroup.add(component(BarricadeComponent.TIRE, 21, 0));
            else
                bgroup.add(component(BarricadeComponent.EAST_WIRE, 0, 0));
        } else
            bgroup.add(component(BarricadeComponent.VERTICAL_SANDBAG, 15.5f, 0));

        // The north side never gets a tire. Its wire is left out when the tile is in a block to
        // the north-west or north-east, and an open north side gets a horizontal sandbag at y =
        // 15.5.
        if (exitNorth) {

            if (!(exitWest && exitNW) && !(exitEast && exitNE))
                bgroup.add(component(BarricadeComponent.NORTH_WIRE, 0, 0));
        } else
            bgroup.add(component(BarricadeComponent.HORIZONTAL_SANDBAG, 0, 15.5f));

        if (exitWest) {

            // Same rule as north, mirrored. An open west side gets a vertical sandbag at x =
            // -15.5.
            if (!(exitNorth && exitNW) && !(exitSouth && exitSW))
                bgroup.add(component(BarricadeComponent.WEST_WIRE, 0, 0));
        } else
            bgroup.add(component(BarricadeComponent.VERTICAL_SANDBAG, -15.5f, 0));



        if (exitSouth) {

            // Like the east side: a block to the south-west or south-east swaps the south wire for
            // a tire at (0, -21).
            if ((exitWest && exitSW) || (exitEast && exitSE))
                bgroup.add(component(BarricadeComponent.TIRE, 0, -21));
            else
                bgroup.add(component(BarricadeComponent.SOUTH_WIRE, 0, 0));
        } else
            bgroup.add(component(BarricadeComponent.HORIZONTAL_SANDBAG, 0, -15.5f));

        // A filled block to the south-east also gets a tire on the shared corner at (21, -21).
        if (exitSouth && exitEast && exitSE)
            bgroup.add(component(BarricadeComponent.TIRE, 21, -21));

        // The centre tire marks a corner, meaning any pair of perpendicular exits, or an isolated
        // tile. A straight run, such as east and west only, gets none.
        if ((exitSouth && exitWest) || (exitSouth && exitEast) || (exitNorth && exitWest)
                || (exitNorth && exitEast) || (!exitNorth && !exitSouth && !exitEast && !exitWest))
        {
            bgroup.add(component(BarricadeComponent.TIRE, 0, 0));
        }

        return bgroup;
    }

    /**
     * Maps a piece to its atlas rectangle and size, then places it at the given offset.
     */
    private Textured component(BarricadeComponent comp, float posx, float posy) {

        float[] rect, size;
        switch (comp) {

            case VERTICAL_SANDBAG:

                rect = Atlas.getSandbagRectangle(true);
                size = Atlas.getSandbagSize(true);
                break;

            case HORIZONTAL_SANDBAG:

                rect = Atlas.getSandbagRectangle(false);
                size = Atlas.getSandbagSize(false);
                break;

            case TIRE:

                rect = Atlas.TIRE_RECT;
                // Tires are always 26 by 26, while wires use the full tile size.
                size = new float[] {26, 26};
                break;

            case EAST_WIRE:

                rect = Atlas.getRectangle(77);
                size = new float[] {BASE_SIZE, BASE_SIZE};
                break;

            case WEST_WIRE:

                rect = Atlas.getRectangle(79);
                size = new float[] {BASE_SIZE, BASE_SIZE};
                break;

            case NORTH_WIRE:

                rect = Atlas.getRectangle(78);
                size = new float[] {BASE_SIZE, BASE_SIZE};
                break;

            case SOUTH_WIRE:

                rect = Atlas.getRectangle(81);
                size = new float[] {BASE_SIZE, BASE_SIZE};
                break;

            // This fallback draws a vertical sandbag and logs a warning rather than failing.
            default:

                rect = Atlas.getSandbagRectangle(true);
                size = Atlas.getSandbagSize(true);

                VLogger.w("Barricade", "BarricadeComponent not recognized: " + comp);
        }

        return new Textured(rect, size, new float[] {posx, posy});
    }
}
