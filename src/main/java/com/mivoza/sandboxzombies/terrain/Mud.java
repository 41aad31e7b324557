/*
 * A ground mud tile that slows any Unit stepping on it. It draws bars that join it to mud
 * neighbours on the east and south, plus a filler circle where four mud tiles meet. Each tile
 * draws only its east and south joins, so a shared edge is drawn just once.
 */
package com.mivoza.sandboxzombies.terrain;

import com.mivoza.androidutil.Drawable;
import com.mivoza.androidutil.Textured;
import com.mivoza.androidutil.TexturedGroup;
import com.mivoza.sandboxzombies.Atlas;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.Mobile;
import com.mivoza.sandboxzombies.units.Unit;

public class Mud extends Terrain {

    public Mud(int x, int y, Level level) {

        super(x, y, Palpability.GROUND, TerrainType.MUD, level);
    }

    @Override
    public void onAdjacentChange() {
        setDrawable();
    }

    @Override
    protected Drawable doSetDrawable() {

        // Only the east, south and south-east neighbours are checked. The west and north joins are
        // drawn by the tile on that side.
        boolean exitEast, exitSouth, exitSE;
        TexturedGroup bgroup = new TexturedGroup();

        Terrain t = level.getTerrain(gridX+1, gridY);
        exitEast = (t instanceof Mud);

        t = level.getTerrain(gridX, gridY-1);
        exitSouth = (t instanceof Mud);

        t = level.getTerrain(gridX + 1, gridY - 1);
        exitSE = (t instanceof Mud);

        // The bar sits at x = 21, on the tile edge shared with the east neighbour.
        if (exitEast)
            bgroup.add(new Textured(Atlas.MUD_BAR_VERTICAL_RECT, Atlas.MUD_BAR_VERTICAL_SIZE, new float[] {21, 0}));

        if (exitSouth) {

            bgroup.add(new Textured(Atlas.MUD_BAR_HORIZONTAL_RECT, Atlas.MUD_BAR_HORIZONTAL_SIZE, new float[] {0, -21}));

            // A two-by-two block of mud gets a circle at (21, -21) to fill the shared corner.
            if (exitEast && exitSE)
                bgroup.add(new Textured(Atlas.MUD_CIRCLE_RECT, Atlas.MUD_CIRCLE_SIZE, new float[] {21, -21}));

        }

        // The terrain's own base drawable is added last, after the joins.
        bgroup.add(super.doSetDrawable());

        return bgroup;
    }

    @Override
    public void step(Mobile mob) {

        // Mobiles that are not Units walk over mud without being slowed.
        if (mob instanceof Unit)
            ((Unit) mob).mudSlow();
    }
}
