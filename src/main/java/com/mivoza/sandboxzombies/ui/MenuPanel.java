/*
 * One vertical column of menu buttons on a sidebar, with a vertical letter label, spring-back
 * scrolling and a tree of subpanels opened by radio buttons. Touch positions map to a button index
 * through a 0.384-inch row spacing centred on `scrollDist`. Releasing an unselected
 * `RadioMenuButton` replaces `subPanels` with that button's panels; descendants not in the new
 * tree go to the holder `SelectionPanel` as retreating. The tree is indexed in pre-order through
 * `totalPanels` and `getPanel`. `simulate` recurses into subpanels, then springs the scroll back
 * within ±`maxScroll` once the grab is released.
 */
package com.mivoza.sandboxzombies.ui;

import android.support.annotation.Nullable;

import com.mivoza.androidutil.UITextured;
import com.mivoza.androidutil.VLogger;
import com.mivoza.androidutil.VMath;
import com.mivoza.sandboxzombies.AssetLoader;
import com.mivoza.sandboxzombies.MainActivity;
import com.mivoza.sandboxzombies.ZRenderer;

import java.util.ArrayList;

public class MenuPanel{
    private static final float SCROLL_GRAVITY = 10f;
    private static final float BOX_GAP = 0.064f;
    private static final float ARROW_PULSE_DURATION = 1.25f;
    private static final float ARROW_PULSE_DISTANCE = 0.091520004f;
    private static final long HOLD_FOR_INFO_TIME = 600;


    private final MenuButton[] buttons;
    public final float maxScroll;

    public float scrollDist;
    private float scrollVelocity;
    private int pointer = -1;
    private boolean scrolling = false;
    private float arrowPulse = 0;
    public boolean showScroll = false;
    public final String label;
    private UITextured[] letters;
    public MenuPanel[] subPanels;
    SelectionPanel holder;

    public MenuPanel(MenuButton selected, SelectionPanel holder, String label, MenuButton... buttons) {
        this.buttons = buttons;
        subPanels = new MenuPanel[0];
        this.holder = holder;
        this.label = label;
        letters = new UITextured[label.length()];
        for (int i = 0; i < letters.length; i++) {
            // Each label character is looked up in `AssetLoader.sidebarLetters`.
            letters[i]= AssetLoader.sidebarLetters.get(label.charAt(i));
        }
        for(MenuButton button: buttons){
            button.onAdded(this);
        }
        // Half of the amount by which the column overflows the screen height. For example, 10
        // buttons on a 3-inch screen give (3.84 - 3) / 2 = 0.42 each way; a column that fits gets
        // 0.
        maxScroll = Math.max(0f, buttons.length * 0.38400003f - MainActivity.screenHeightInches)/2f;
        // Runs after every button has been given this panel, and only the first button matching
        // `selected` gets `onSelected`. A null or absent `selected` selects nothing.
        for(MenuButton button: buttons)
            if(button==selected){
                button.onSelected();
                return;
            }
    }

    @Nullable
    public MenuButton pressIndexLoc(float y){
        // Rows are 0.384 inch apart and centred. With 5 buttons and `scrollDist` = 0, y = 0 gives
        // index round(0 + 2) = 2, and y = 0.384 gives 3. An out-of-range index returns null
        // without pressing.
        int index = Math.round((y-scrollDist)/0.38400003f+(buttons.length-1)/2f);
        MenuButton button;
        if(index>=0&&index<buttons.length){
            pressIndex(index);
            button = buttons[index];
        }
        else
            button = null;
        return button;
    }

    private void pressIndex(int index) {
        // A locked button, or an IAP button while IAP is not unlocked, is still returned by
        // `pressIndexLoc` but does not receive `onPressed`.
        if((MainActivity.isIapUnlocked()||!buttons[index].isIap())&&!buttons[index].locked)
            buttons[index].onPressed();
    }

    public void releaseIndexLoc(float y){
        int index = Math.round((y-scrollDist)/0.38400003f+(buttons.length-1)/2f);
        if(index>=0&&index<buttons.length)
            releaseIndex(index);
    }

    @Nullable
    public MenuButton getButtonLoc(float y) {
        int index = Math.round((y-scrollDist)/0.38400003f+(buttons.length-1)/2f);
        return index>=0&&index<buttons.length?buttons[index]:null;
    }

    private void onPressIap() {
        holder.onIAPPressed();
    }

    public void releaseIndex(int index){
        // The IAP check comes before the lock check: a blocked IAP button routes to the holder's
        // IAP handler, while a locked button is ignored silently.
        if(!MainActivity.isIapUnlocked()&&buttons[index].isIap()) {
            onPressIap();
            return;
        }else if(buttons[index].locked)
            return;
        // Captured before `onReleased`, because a radio's `onSelected` sets `active`; the tree
        // rebuild below runs only when the button was not already selected.
        boolean selected = buttons[index].isSelected();
        if(buttons[index].onReleased()){
            // Every other button is told about the release; `RadioMenuButton` siblings deselect
            // themselves.
            for (int i = 0; i < buttons.length; i++) {
                if(i!=index)
                    buttons[i].onParallelButtonPressed(buttons[index]);
            }
            if(buttons[index] instanceof RadioMenuButton&&!selected) {
                RadioMenuButton radio = ((RadioMenuButton)buttons[index]);
                // `newTree` holds every panel in the radio's subpanel trees, in pre-order.
                ArrayList<MenuPanel> newTree = new ArrayList<>();
                for (MenuPanel panel : radio.subPanels) {
                    newTree.add(panel);
                    for (int i = 0, l = panel.totalPanels(); i < l; i++) {
                        newTree.add(panel.getPanel(i));
                    }
                }
                ArrayList<MenuPanel> oldTree = new ArrayList<>();
                // `oldTree` holds every current descendant; index 0 is this panel and is skipped.
                for (int i = 1, l = totalPanels(); i < l; i++) {
                    oldTree.add(getPanel(i));
                }
                ArrayList<MenuPanel> newSubPanels = new ArrayList<>();
                // Descendants that also appear in the new tree stay; all others are handed to
                // `holder.addRetreating`.
                for (int i = 0, l = oldTree.size(); i < l; i++) {
                    MenuPanel panel = oldTree.get(i);
                    if(newTree.contains(panel))
                        newSubPanels.add(panel);
                    else
                        holder.addRetreating(panel);
                }
                // The holder is updated twice, first with only the kept panels and then with the
                // radio's full list.
                subPanels = newSubPanels.toArray(new MenuPanel[newSubPanels.size()]);
                holder.onPanelUpdate();
                subPanels = radio.subPanels;
                holder.onPanelUpdate();
                // Re-fires `onSelected` on the already-selected radio buttons of each newly
                // attached panel, so their selection effects apply again.
                for (MenuPanel subPanel : subPanels) {
                    subPanel.onAdded();
                }
            }
        }
    }

    private void onAdded() {
        for (MenuButton button : buttons) {
            if (button instanceof RadioMenuButton && button.isSelected())
                ((RadioMenuButton) button).onSelected();
        }
    }

    public void scroll(float scroll) {
        // Moves immediately and adds the same amount to the velocity. `scrolling` pauses the
        // spring in `simulate` until `releaseGrab`.
        scrollDist -= scroll;
        scrolling = true;
        scrollVelocity -=scroll;
    }

    public void addVelocity(float vel){
        scrollVelocity-=vel;
        scrolling = true;
    }

    public int totalPanels() {
        // Counts this panel plus all descendants, recursively.
        int count = 1;
        for (int i = 0; i < subPanels.length; i++) {
            count+=subPanels[i].totalPanels();
        }
        return count;
    }

    @Nullable
    public MenuPanel getPanel(int index) {
        if(index==0)
            return this;
        // Pre-order lookup. With subpanels A (1 panel) and B (2 panels): index 1 gives `next` = 1
        // and returns A; index 2 passes A (`last` = 1) and returns `B.getPanel(0)`, which is B;
        // index 3 returns B's child. An index past the end returns null.
        int last = 0;
        int next = 0;
        for (int i = 0; i < subPanels.length; i++) {
            next += subPanels[i].totalPanels();
            if(index<=next){
                return subPanels[i].getPanel(index-1-last);
            }
            last = next;
        }
        return null;
    }

    public int getIndex(MenuPanel panel){
        // Returns -1 when the panel is not in this tree.
        for (int i = 0, l = totalPanels(); i < l; i++) {
            if(getPanel(i)==panel)
                return i;
        }
        return -1;
    }

    public void render(ZRenderer renderer, float boxOffset) {
        // The box's x is the right edge minus `boxOffset`; y uses the same anchor as `Infobar`.
        float[] pos = new float[]{MainActivity.screenWidthInches / 2-boxOffset, -MainActivity.screenHeightInches/2+0.7266667f};
        AssetLoader.eastSidebar.setPosInches(pos);
        AssetLoader.eastSidebar.renderTiled(renderer, 1, AssetLoader.vertSidebarTiles);

        // Letters are stacked upward 0.1867 inch apart, roughly centred on y = 0.
        float y = -(letters.length-0.5f)*0.18666667f/2;
        for (int i = 0; i < letters.length; i++) {
            letters[i].setPosInches(new float[]{pos[0]+0.023333333f, y});
            letters[i].render(renderer);
            y+=0.18666667f;
        }

        // `startY` sits one row below the first button, and the loop adds a row before drawing, so
        // button i is at `startY` + 0.384(i + 1). With 5 buttons, button 2 lands at `scrollDist`,
        // matching `pressIndexLoc`.
        float startY = -0.19200002f*(buttons.length+1f)+scrollDist;
        pos[1] = startY;
        for (MenuButton button : buttons) {
            pos[1] += 0.38400003f;
            // Glows when the button is selected or is the one the holder is currently holding.
            UITextured selectionBox = button.isSelected()||button==holder.holding?AssetLoader.selectionBoxGlow: AssetLoader.selectionBox;
            selectionBox.setPosInches(pos);
            selectionBox.render(renderer);
            button.icon.setPosInches(pos);
            button.icon.render(renderer);
            // The tutorial lock icon takes precedence over the IAP lock icon.
            if(button.locked){
                AssetLoader.tutorialLockedIcon.setPosInches(pos);
                AssetLoader.tutorialLockedIcon.render(renderer);
            }else if(!MainActivity.isIapUnlocked()&&button.isIap()){
                AssetLoader.lockedIcon.setPosInches(pos);
                AssetLoader.lockedIcon.render(renderer);
            }
        }
        if(pointer!=-1){
            // `arrowStage` oscillates between 0 and 1 once per `ARROW_PULSE_DURATION`.
            float arrowStage = (VMath.sin(arrowPulse/ARROW_PULSE_DURATION*6.2831855f)+1)/2f;
            // Arrows sit one row below and one row above the target button, clamped inside the top
            // and bottom edges; each pulses by up to `ARROW_PULSE_DISTANCE` toward the target.
            pos[1] = Math.min(0.38400003f*pointer+startY, MainActivity.screenHeightInches/2-0.080000006f-ARROW_PULSE_DISTANCE)+ARROW_PULSE_DISTANCE*arrowStage;
            AssetLoader.arrow.setPosInches(pos);
            AssetLoader.arrow.setColorElement(3,0.5f+0.5f*arrowStage);
            AssetLoader.arrow.setRot(-(float)Math.PI/2f);
            AssetLoader.arrow.render(renderer);
            pos[1] = Math.max(0.38400003f*(pointer+2)+startY, -MainActivity.screenHeightInches/2+0.080000006f+ARROW_PULSE_DISTANCE)-ARROW_PULSE_DISTANCE*arrowStage;
            AssetLoader.arrow.setPosInches(pos);
            AssetLoader.arrow.setRot((float)Math.PI/2f);
            AssetLoader.arrow.render(renderer);
            // Rotation is reset because the arrow asset is shared.
            AssetLoader.arrow.setRot(0);
        }
    }


    public void pointTo(MenuButton toHighlight) {
        for (int i = 0; i < buttons.length; i++) {
            if(buttons[i]==toHighlight){
                pointer = i;
                return;
            }
        }
        // An unknown button leaves any existing pointer unchanged.
        VLogger.w("MenuPanel", "Tried to point at invalid button: "+toHighlight);
    }

    public void clearPointer(){pointer = -1;}

    public void releaseGrab(){
        // Recurses so the whole tree resumes springing back.
        scrolling = false;
        for (MenuPanel subPanel : subPanels) {
            subPanel.releaseGrab();
        }
    }

    public boolean isScrolling(){
        return scrolling;
    }

    public void simulate(float dt){
        // Subpanels are simulated even while this panel is grabbed.
        for (MenuPanel subPanel : subPanels) {
            subPanel.simulate(dt);
        }
        if(!scrolling){
            // The spring pull grows with the overshoot. For example, `maxScroll` = 0.42 and
            // `scrollDist` = 0.62 reduce the velocity by 10 × 0.2 × dt.
            if(scrollDist<-maxScroll)
                scrollVelocity+=dt*SCROLL_GRAVITY*(-maxScroll-scrollDist);
            else if(scrollDist>maxScroll)
                scrollVelocity-=dt*SCROLL_GRAVITY*(scrollDist-maxScroll);
            scrollDist+=scrollVelocity*dt;
            // Damping removes 4.25 × dt of the velocity each step.
            scrollVelocity-=scrollVelocity*4.25f*dt;
        }
        if(pointer!=-1){
            arrowPulse+=dt;
            // Keeps the pulse phase within one period.
            arrowPulse %=ARROW_PULSE_DURATION;
        }
    }

    public void lockAll() {
        for (MenuButton button: buttons) {
            button.locked = true;
        }
    }

    public void unlockAll() {
        for (MenuButton button: buttons) {
            button.locked = false;
        }
    }
}
