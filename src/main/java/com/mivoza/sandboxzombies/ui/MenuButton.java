/*
 * Base type for the icons in a `MenuPanel` column. Each button holds an icon, the owning panel
 * (set through `onAdded`), an IAP flag and a tutorial lock flag. `MenuPanel` calls `onPressed` on
 * touch down and `onReleased` on release; the default release calls `onSelected` and returns true,
 * which tells the panel to notify every sibling through `onParallelButtonPressed`. Subclasses
 * supply the title and description lines that `Infobar` displays.
 */
package com.mivoza.sandboxzombies.ui;

import com.mivoza.androidutil.UITextured;
import com.mivoza.androidutil.Vector2;
import com.mivoza.sandboxzombies.Atlas;
import com.mivoza.sandboxzombies.GameScreen;

public abstract class MenuButton {
    private final boolean iap;
    public final float ICON_SIZE_INCHES = 0.28800002f;
    UITextured icon;
    protected GameScreen gameScreen;
    protected MenuPanel holder;
    public boolean locked = false;

    public MenuButton(boolean iap, int iconIndex, GameScreen gameScreen) {
        this.icon = new UITextured(Atlas.getRectangle(iconIndex), new float[]{ICON_SIZE_INCHES, ICON_SIZE_INCHES});
        this.gameScreen = gameScreen;
        this.iap = iap;
    }

    public MenuButton(boolean iap, float[] iconSourceRect, GameScreen gameScreen) {
        this.icon = new UITextured(iconSourceRect, new float[]{ICON_SIZE_INCHES, ICON_SIZE_INCHES});
        this.gameScreen = gameScreen;
        this.iap = iap;
    }

    public MenuButton(boolean iap, float[] iconSourceRect, float[] iconSourceSize, GameScreen gameScreen) {
        // The icon size is the source size times a fixed factor, so a 42 × 42 source gives 0.288
        // inch, the same as `ICON_SIZE_INCHES`.
        this.icon = new UITextured(iconSourceRect, Vector2.scale(iconSourceSize, 0.0068571432f));
        this.gameScreen = gameScreen;
        this.iap = iap;
    }

    public void onAdded(MenuPanel holder){this.holder=holder;}

    public void onPressed() {
    }

    /**
     * Returning true makes `MenuPanel.releaseIndex` notify the other buttons and handle radio
     * subpanels; returning false skips both.
     */
    public boolean onReleased() {
        onSelected();
        return true;
    }

    protected void onSelected() {
    }

    /**
     * Drives the glow box in `MenuPanel.render` and decides whether a radio release rebuilds the
     * subpanel tree.
     */
    abstract boolean isSelected();

    public void onParallelButtonPressed(MenuButton other) {
    }

    public boolean isIap() {
        return iap;
    }

    public abstract String[] getDescrip();

    public abstract String getTitle();
}
