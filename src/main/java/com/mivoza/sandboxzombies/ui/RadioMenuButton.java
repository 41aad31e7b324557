/*
 * A `MenuButton` that keeps its own `active` flag. `onSelected` sets the flag and calls
 * `onRadioSelected`. When any other `RadioMenuButton` in the same panel is released, `MenuPanel`
 * calls `onParallelButtonPressed`, which clears the flag and calls `onDeselected`. `isSelected`
 * reports the flag, which `MenuPanel` uses for the glow box and for swapping subpanels. The final
 * overrides fix this behaviour for subclasses, which only supply `onRadioSelected` and optionally
 * `onDeselected`.
 */
package com.mivoza.sandboxzombies.ui;

import com.mivoza.sandboxzombies.GameScreen;

public abstract class RadioMenuButton extends MenuButton {
    boolean active;
    /**
     * Panels shown beneath this button's panel when it becomes selected; defaults to an empty
     * array, so `MenuPanel` can iterate without null checks.
     */
    public final MenuPanel[] subPanels;

    public RadioMenuButton(boolean iap, int iconIndex, GameScreen gameScreen) {
        super(iap, iconIndex, gameScreen);
        this.subPanels = new MenuPanel[0];
    }

    public RadioMenuButton(boolean iap, int iconIndex, GameScreen gameScreen, MenuPanel... subPanels) {
        super(iap, iconIndex, gameScreen);
        this.subPanels = subPanels;
    }

    public RadioMenuButton(boolean iap, float[] iconSourceRect, GameScreen gameScreen){
        super(iap, iconSourceRect, gameScreen);
        this.subPanels = new MenuPanel[0];
    }

    public RadioMenuButton(boolean iap, float[] iconSourceRect, float[] iconSourceSize, GameScreen gameScreen) {
        super(iap, iconSourceRect, iconSourceSize, gameScreen);
        this.subPanels = new MenuPanel[0];
    }

    public RadioMenuButton(boolean iap, float[] iconSourceRect, GameScreen gameScreen, MenuPanel... subPanels){
        super(iap, iconSourceRect, gameScreen);
        this.subPanels = subPanels;
    }

    @Override
    public final void onSelected() {
        active = true;
        onRadioSelected();
    }

    protected abstract void onRadioSelected();

    protected void onDeselected(){

    }

    @Override
    public final void onParallelButtonPressed(MenuButton other) {
        // Releasing a non-radio sibling leaves this selection untouched.
        if(other instanceof RadioMenuButton) {
            active = false;
            onDeselected();
        }
    }

    @Override
    public final boolean isSelected() {
        return active;
    }
}
