/*
 * A sidebar panel that slides in from the right edge and shows the icon, title and description
 * lines of one menu button. `setTarget` must run before the first `render`, because `render`
 * dereferences `targetButton`, `title` and `info`. The inherited `Sidebar` logic moves `dist`, and
 * `render` places every element relative to `screenWidthInches / 2 - dist`. The press, release and
 * scroll hooks do nothing, so the only interaction is panning through `Sidebar.pan`. Once the
 * panel has slid shut, `onSimulate` asks the `GameScreen` to hide it.
 */
package com.mivoza.sandboxzombies.ui;

import com.mivoza.androidutil.TextTextured;
import com.mivoza.sandboxzombies.AssetLoader;
import com.mivoza.sandboxzombies.GameScreen;
import com.mivoza.sandboxzombies.MainActivity;
import com.mivoza.sandboxzombies.ZRenderer;

public class Infobar extends Sidebar {

    private final float y;
    private final GameScreen gameScreen;


    private static final float ICON_OFFSET = 0.080000006f;
    private static final float TITLE_SPACE = 1.632f;
    public static final float MAX_DIST = 2f;

    MenuButton targetButton;
    TextTextured[] info;
    TextTextured title;

    public Infobar(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
        // Vertical anchor for the sidebar art, measured from the bottom edge of a screen centred
        // on 0; `MenuPanel.render` uses the same anchor.
        y = -MainActivity.screenHeightInches/2f+ 0.7266667f;
    }

    public void setTarget(MenuButton menuButton) {
        targetButton = menuButton;
        // Title height is the smaller of a fixed cap and `heightNeededForWidth(TITLE_SPACE,
        // length)`, so a long title gets smaller text instead of a fixed size.
        title = new TextTextured(menuButton.getTitle(), Math.min(0.30400002f, TextTextured.heightNeededForWidth(TITLE_SPACE, menuButton.getTitle().length())), true);
        String[] descrip = menuButton.getDescrip();
        // Rebuilt on every call: one text object per description line, so the array length follows
        // the button's `getDescrip`.
        info = new TextTextured[descrip.length];
        for (int i = 0; i < descrip.length; i++) {
            info[i] = new TextTextured(descrip[i],0.128f, false);
        }
    }


    @Override
    protected void onPressDown(float[] pos) {
    }

    @Override
    protected void onRelease(float[] pos) {
    }

    @Override
    protected void onPan(float distInches) {
    }

    @Override
    public boolean isScrolling() {
        return false;
    }

    @Override
    protected void onScroll(float yScrollInches, float xLoc) {
    }

    @Override
    protected float maxDist() {
        return MAX_DIST;
    }

    @Override
    protected void onSimulate(float dt) {
        // `Sidebar` keeps `dist` from going below 0, so this fires when the panel has been pushed
        // or snapped fully closed; `onShow` starts at 0.1 so it does not fire right away.
        if(dist<=0)
            gameScreen.hideInfo();
    }

    @Override
    public void render(ZRenderer renderer) {
        //Sidebar
        AssetLoader.eastSidebar.setPosInches(new float[]{MainActivity.screenWidthInches / 2 - dist, y});
        AssetLoader.eastSidebar.renderTiled(renderer, 1, AssetLoader.vertSidebarTiles);
        //Sidebar Extension
        final float TILE_WIDTH = 0.36666667f;

        // The tile count covers the opened width plus 0.2 inch. For example, `dist` = 1 gives (1.2
        // / 0.3667) = 3.27, truncated to 3 tiles.
        int tiles = (int)((dist+0.2f)/TILE_WIDTH);
        for (int i = 0; i < tiles; i++) {
            // Each tile is centred half a tile further right than the previous tile's right edge,
            // starting 0.2 inch past the sidebar position.
            AssetLoader.infobarExtention.setPosInches(new float[]{MainActivity.screenWidthInches / 2 - dist + 0.2f+TILE_WIDTH * (0.5f + i), y});
            AssetLoader.infobarExtention.renderTiled(renderer, 1, AssetLoader.vertSidebarTiles);
        }

        // One position shared by the selection box, the icon and the title row, a fixed distance
        // below the top edge.
        float[] iconPos = new float[]{MainActivity.screenWidthInches / 2 - dist + ICON_OFFSET, MainActivity.screenHeightInches/2-0.224f};

        AssetLoader.selectionBox.setPosInches(iconPos);
        AssetLoader.selectionBox.render(renderer);

        targetButton.icon.setPosInches(iconPos);
        targetButton.icon.render(renderer);

        title.setLeftPos(new float[]{iconPos[0]+0.224f, iconPos[1]});
        title.render(renderer);

        for (int i = 0; i < info.length; i++) {
            // Description lines start slightly left of the sidebar x and step 0.16 inch down per
            // line below the icon row.
            info[i].setLeftPos(new float[]{MainActivity.screenWidthInches / 2 - dist-0.1f, iconPos[1]-0.38400003f-0.16000001f*i});
            info[i].render(renderer);
        }
    }
}
