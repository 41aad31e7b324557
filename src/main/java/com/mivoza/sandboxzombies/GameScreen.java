/*
 * Runs the in-game screen: it owns a Level, draws it under a camera set by pan and zoom, and
 * overlays the HUD (selection or info bar, remove, mop and terrain-drag buttons, unit count
 * digits, pause button). Touch callbacks turn gestures into camera moves, sidebar scrolling, or
 * unit and terrain placement. onSwapTo must run first, because it creates or loads the level that
 * render, simulate and the touch handlers all use. The transition field drives both the entrance
 * slide (0 up to 0.5) and the exit to the menu (0.49 down to 0); at exactly 0.5 the HUD sits at
 * its rest positions. The touch handlers share gesture state (dragged, fingerDown, the holding
 * flags, pannedThisGesture) that touchUp clears, and updateViewMatrix has to be called after any
 * pan or zoom change.
 */
package com.mivoza.sandboxzombies;

import android.content.Context;

import com.mivoza.androidutil.ColoredUITextured;
import com.mivoza.androidutil.UITextured;
import com.mivoza.androidutil.VMath;
import com.mivoza.androidutil.Vector2;
import com.mivoza.sandboxzombies.terrain.Terrain;
import com.mivoza.sandboxzombies.terrain.TerrainType;
import com.mivoza.sandboxzombies.terrain.Turret;
import com.mivoza.sandboxzombies.ui.Infobar;
import com.mivoza.sandboxzombies.ui.MenuButton;
import com.mivoza.sandboxzombies.ui.SelectionPanel;
import com.mivoza.sandboxzombies.ui.Sidebar;
import com.mivoza.sandboxzombies.weapons.WeaponType;

public class GameScreen extends Screen {
    public static final float ZOOM_MULT = 0.005f;
    public static final float MIN_ZOOM = 0.0015f;
    public static final float MAX_ZOOM = 0.022499999f;
    public static final float DEFAULT_ZOOM = 0.00375f;
    /**
     * MIN_PAN is the accumulated drag length, measured as world length times zoom, that a
     * one-finger gesture must pass before it counts as a drag rather than a tap.
     */
    public static final float MIN_PAN = 0.074999996f;

    public static final float SIDEBAR_WIDTH_INCHES = 0.4f;
    public static final float INFOBAR_EXTENTION_WIDTH_INCHES = 0.36666667f;

    public static final float SIDEBAR_HEIGHT_INCHES = 1.4533334f;
    public static final float SIDEBAR_LETTER_WIDTH = 0.28f;
    public static final float SIDEBAR_LETTER_HEIGHT = 0.18666667f;
    public static final float SELECTION_BOX_INCHES = SIDEBAR_WIDTH_INCHES*0.8f;
    public static final int ARROW_COUNT = 5;
    public static final float ARROW_WIDTH = 0.14080001f;
    public static final float ARROW_HEIGHT = 0.16000001f;

    public static final float MOP_BUTTON_WIDTH_INCHES = 0.4f;
    public static final float MOP_BUTTON_HEIGHT_INCHES = MOP_BUTTON_WIDTH_INCHES;
    public static final float MOP_BUTTON_OFFSET_X = 0.5f;
    public static final float MOP_BUTTON_OFFSET_Y = 0.05f;

    public static final float REMOVE_BUTTON_WIDTH_INCHES = 0.4f;
    public static final float REMOVE_BUTTON_HEIGHT_INCHES = REMOVE_BUTTON_WIDTH_INCHES;
    public static final float REMOVE_BUTTON_OFFSET_X = 0.05f;
    public static final float REMOVE_BUTTON_OFFSET_Y = 0.05f;

    public static final float TERRAIN_DRAG_BUTTON_WIDTH_INCHES = 0.4f;
    public static final float TERRAIN_DRAG_BUTTON_HEIGHT_INCHES = TERRAIN_DRAG_BUTTON_WIDTH_INCHES;
    public static final float TERRAIN_DRAG_BUTTON_OFFSET_X = 0.05f;
    public static final float TERRAIN_DRAG_BUTTON_OFFSET_Y = 0.5f;

    public static final float BUTTON_TIP_WIDTH = 1.5565217f;
    public static final float BUTTON_TIP_HEIGHT = 0.2f;
    public static final float BUTTON_TIP_OFFSET_X = 0.95000005f;
    public static final float BUTTON_TIP_OFFSET_Y = 0.05f;

    /**
     * Extra width in inches, left of the bar's visible edge, in which a drag goes to the sidebar
     * instead of panning the level.
     */
    private static final float SIDEBAR_GRAB_BUFFER = 0.5f;

    private static final float ARROW_PULSE_DISTANCE = 0.091520004f;
    private static final float BUTTON_TIP_THRESHOLD = 0.2f; //seconds
    /**
     * The tip fades over 1/0.4 = 2.5 seconds: buttonTipTimer climbs at this rate per second from
     * 0.001 until it reaches 1, and is then reset to 0.
     */
    private static final float BUTTON_TIP_TIMER_INCREMENT = 0.4f;
    private static final float ARROW_PULSE_DURATION = 4.5f; //seconds

    private static final float PAN_DEGRADATION = 3.5f; //fraction of momentum lost per second
    /**
     * Momentum components smaller than this in magnitude are snapped to zero so the glide ends.
     */
    private static final float NEGLIGIBLE_PAN = 1f;

    /**
     * Caps how many queued screen shake offsets are summed into the pan in one frame.
     */
    private static final int MAX_SCREENSHAKES = 15;

    private static final float NIGHT_BACKGROUND_TILE_INCHES = 0.5f;


    ZRenderer renderer;
    public final MenuScreen.GameMode gameMode;

    private final int levelWidth, levelHeight;
    private Level level;

    /**
     * Static, and replaced by each new GameScreen constructor, as are the static button sprites
     * below.
     */
    public static ColoredUITextured buttonTip;
    private final float[] buttonTipLoc;
    private float buttonTipTimer;

    private float[] pan;
    private float[] startPan;
    float[] panMomentum = Vector2.zero();
    /**
     * Sum of drag lengths (world distance times zoom) for the current gesture; compared with
     * MIN_PAN and reset in touchUp.
     */
    private float pannedThisGesture = 0.f;
    boolean fingerDown = false;
    boolean holdingRemoveButton = false;
    boolean holdingTerrainDragButton = false;
    boolean holdingMopButton = false;
    /**
     * True once the current gesture has panned, scrolled or pinched; touchUp only treats the
     * gesture as a tap while this is false.
     */
    boolean dragged = true;
    private float arrowPulse = 0.f;
    /**
     * Zero means no hold button was pressed. touchDown sets it to 0.001 and simulate adds elapsed
     * seconds, so touchUp can tell a short tap from a hold.
     */
    private float holdTimer = 0f;
    public boolean inGamePause = false;
    private boolean shookLastFrame = false;
    private boolean goingToMenu = false;
    private boolean goingToIAP = false;


    public static UITextured healthbar;
    public static UITextured fullHealth, halfHealth, twoHealth, fiveHealth, tenHealth;
    public static UITextured removeButtonUnpressed, removeButtonPressed;
    private final float[] removeButtonLoc;
    public static UITextured terrainDragButtonUnpressed, terrainDragButtonPressed;
    private final float[] terrainDragButtonLoc;
    public static UITextured mopButtonUnpressed, mopButtonPressed;
    private final float[] mopButtonLoc;
    ColoredUITextured nightBackgroundTile;
    private final int nightBackgroundTileColumns, nightBackgroundTileRows;

    //digits
    public static float DIGIT_WIDTH = 0.05f;
    /**
     * Evaluated left to right in float, so the dash is 0.05*0.8 = 0.04 wide and 0.04*9/4 = 0.09
     * tall.
     */
    public static float[] DASH_SIZE = new float[]{DIGIT_WIDTH*0.8f, DIGIT_WIDTH*0.8f*9/4};
    private boolean firstDrag = false;

    public static float DIGIT_OFFSET_X = 0.1f;
    public static float DIGIT_OFFSET_Y = 0.1f;
    public static float DIGIT_GAP = 0.02f;
    public static float DASH_GAP = 0.08f;
    /**
     * These are read when the class initialises, so MainActivity's screen size must be known
     * before GameScreen is first loaded. The layout puts two count digits at the top-left, then a
     * dash gap, then two max digits, with each pair 0.05+0.02 = 0.07 inches apart.
     */
    public static float[] unitCountDigit1Pos = new float[]{-MainActivity.screenWidthInches/2+DIGIT_OFFSET_X, MainActivity.screenHeightInches/2-DIGIT_OFFSET_Y};
    public static float[] unitCountDigit2Pos = new float[]{unitCountDigit1Pos[0]+DIGIT_WIDTH+DIGIT_GAP, unitCountDigit1Pos[1]};
    public static float[] unitMaxDigit1Pos = new float[]{unitCountDigit2Pos[0]+DIGIT_WIDTH+DASH_GAP, unitCountDigit2Pos[1]};
    public static float[] unitMaxDigit2Pos = new float[]{unitMaxDigit1Pos[0]+DIGIT_WIDTH+DIGIT_GAP, unitMaxDigit1Pos[1]};
    UITextured uiDash;
    private final float[] dashLoc;

    /**
     * Entrance and exit progress in seconds: it rises from 0 to 0.5 on entry, 0.5 means settled,
     * and onBackPressed sets 0.49 so it falls back to 0 before the menu switch.
     */
    private float transition;
    public static float timeRate = 0f;

    private float[] pauseButtonScale;
    private float[] pauseButtonLoc;
    UITextured pauseButton;
    UITextured pauseLabel;
    UITextured greyScreen;
    UITextured pauseStripe;

    private SelectionPanel selectionPanel;
    private Infobar infobar;
    private Sidebar activeBar;

    /**
     * Passed to the renderer's view scale; a pinch multiplies it by the ratio of finger distances.
     */
    public float zoom;

    public SpawnType spawnType;
    public SpawnData spawnData;

    private final MainActivity context;


    /**
     * Builds only sprites and layout, from MainActivity's screen size in inches with the origin at
     * the screen centre, so -screenWidthInches/2 is the left edge. No level exists until onSwapTo.
     */
    public GameScreen(ZRenderer renderer, MenuScreen.GameMode gameMode, int levelWidth, int levelHeight, MainActivity context){
        this.renderer = renderer;
        this.gameMode = gameMode;
        this.levelWidth = levelWidth;
        this.levelHeight = levelHeight;
        this.context = context;

        pan = new float[2];
        startPan = new float[2];

        spawnType = SpawnType.NONE;
        spawnData = new SpawnData(WeaponType.PISTOLS, Team.NONE, UnitType.ZOMBIE, TerrainType.TOUGH_CRATE, Turret.TurretType.STANDARD, Alliance.SURVIVOR, 4, 4, false, Affliction.AfflictionType.NONE);


        nightBackgroundTile = new ColoredUITextured(Atlas.NIGHT_BACKGROUND_TILE, new float[]{NIGHT_BACKGROUND_TILE_INCHES, NIGHT_BACKGROUND_TILE_INCHES});
        // Places the first tile's centre half a tile in from the bottom-left corner; renderTiled
        // repeats it over the grid counted below.
        nightBackgroundTile.setPosInches(new float[]{-MainActivity.screenWidthInches/2f +NIGHT_BACKGROUND_TILE_INCHES/2f, -MainActivity.screenHeightInches/2f +NIGHT_BACKGROUND_TILE_INCHES/2f});

        // Rounded up so the tiles cover the whole screen, e.g. a 5.2-inch-wide screen needs
        // ceil(10.4) = 11 columns.
        nightBackgroundTileColumns = (int)Math.ceil(MainActivity.screenWidthInches/NIGHT_BACKGROUND_TILE_INCHES);
        nightBackgroundTileRows = (int)Math.ceil(MainActivity.screenHeightInches/NIGHT_BACKGROUND_TILE_INCHES);



        buttonTip = new ColoredUITextured(AssetLoader.menuSpritesheet, Atlas.BUTTON_TIP, new float[]{BUTTON_TIP_WIDTH, BUTTON_TIP_HEIGHT});
        buttonTipLoc = new float[]{-MainActivity.screenWidthInches/2 + BUTTON_TIP_WIDTH/2+BUTTON_TIP_OFFSET_X, -MainActivity.screenHeightInches/2 + SIDEBAR_WIDTH_INCHES/4+BUTTON_TIP_OFFSET_Y};

        removeButtonUnpressed = new UITextured(Atlas.removeButton(false), new float[]{REMOVE_BUTTON_WIDTH_INCHES, REMOVE_BUTTON_HEIGHT_INCHES});
        removeButtonPressed = new UITextured(Atlas.removeButton(true), new float[]{REMOVE_BUTTON_WIDTH_INCHES, REMOVE_BUTTON_HEIGHT_INCHES});
        // Remove sits in the bottom-left corner, the mop button is offset 0.5 inches to its right
        // and the terrain drag button 0.5 inches above it, so the three 0.4-inch buttons do not
        // overlap.
        removeButtonLoc = new float[]{-MainActivity.screenWidthInches/2 + REMOVE_BUTTON_WIDTH_INCHES/2+REMOVE_BUTTON_OFFSET_X, -MainActivity.screenHeightInches/2 + REMOVE_BUTTON_WIDTH_INCHES/2+REMOVE_BUTTON_OFFSET_Y};
        removeButtonUnpressed.setPosInches(removeButtonLoc);
        removeButtonPressed.setPosInches(removeButtonLoc);

        terrainDragButtonUnpressed = new UITextured(Atlas.terrainDragButton(false), new float[]{TERRAIN_DRAG_BUTTON_WIDTH_INCHES, TERRAIN_DRAG_BUTTON_HEIGHT_INCHES});
        terrainDragButtonPressed = new UITextured(Atlas.terrainDragButton(true), new float[]{TERRAIN_DRAG_BUTTON_WIDTH_INCHES, TERRAIN_DRAG_BUTTON_HEIGHT_INCHES});
        terrainDragButtonLoc = new float[]{-MainActivity.screenWidthInches/2 + TERRAIN_DRAG_BUTTON_WIDTH_INCHES/2+TERRAIN_DRAG_BUTTON_OFFSET_X, -MainActivity.screenHeightInches/2 + TERRAIN_DRAG_BUTTON_WIDTH_INCHES/2+TERRAIN_DRAG_BUTTON_OFFSET_Y};
        terrainDragButtonUnpressed.setPosInches(terrainDragButtonLoc);
        terrainDragButtonPressed.setPosInches(terrainDragButtonLoc);

        mopButtonUnpressed = new UITextured(Atlas.mopButton(false), new float[]{MOP_BUTTON_WIDTH_INCHES, MOP_BUTTON_HEIGHT_INCHES});
        mopButtonPressed = new UITextured(Atlas.mopButton(true), new float[]{MOP_BUTTON_WIDTH_INCHES, MOP_BUTTON_HEIGHT_INCHES});
        mopButtonLoc = new float[]{-MainActivity.screenWidthInches/2 + MOP_BUTTON_WIDTH_INCHES/2+MOP_BUTTON_OFFSET_X, -MainActivity.screenHeightInches/2 + MOP_BUTTON_WIDTH_INCHES/2+MOP_BUTTON_OFFSET_Y};
        mopButtonUnpressed.setPosInches(mopButtonLoc);
        mopButtonPressed.setPosInches(mopButtonLoc);


        uiDash = new UITextured(Atlas.DASH_RECT, DASH_SIZE);
        dashLoc = Vector2.sum(unitCountDigit2Pos, new float[]{DIGIT_WIDTH/2+DASH_GAP/2, 0});
        uiDash.setPosInches(dashLoc);

        // The pause icon scales with screen height and sits at the dash's x, DASH_SIZE[1]*2 below
        // the digit row offset.
        pauseButtonScale = Vector2.scaleResult(Atlas.PAUSE_SIZE, MainActivity.screenHeightInches/20f);
        pauseButtonLoc = new float[]{dashLoc[0], MainActivity.screenHeightInches/2 - DIGIT_OFFSET_Y - DASH_SIZE[1]*2};
        pauseButton = new UITextured(Atlas.PAUSE_RECT, pauseButtonScale);
        pauseButton.setPosInches(pauseButtonLoc);


        pauseLabel = new UITextured(AssetLoader.menuSpritesheet, Atlas.PAUSE_LABEL_RECT, new float[]{MainActivity.screenWidthInches*0.75f, MainActivity.screenWidthInches*0.75f*0.1969697f});
        pauseLabel.setPosInches(new float[]{0f, 0f});

        greyScreen = new UITextured(Atlas.GREY_DOT_RECT, new float[]{MainActivity.screenWidthInches*1.05f, MainActivity.screenHeightInches*1.05f});
        greyScreen.setPosInches(new float[]{0f, 0f});

        pauseStripe = new UITextured(Atlas.GREY_DOT_RECT, new float[]{MainActivity.screenWidthInches*1.05f, MainActivity.screenWidthInches*0.75f*0.1969697f*1.25f});
        pauseStripe.setPosInches(new float[]{0f, 0f});

        // Both bars are kept; activeBar switches between them in showInfo and hideInfo, and every
        // touch and render call goes to whichever is active.
        selectionPanel = new SelectionPanel(this);
        infobar = new Infobar(this);
        activeBar = selectionPanel;

        zoom = DEFAULT_ZOOM;
        transition = 0f;
    }


    /**
     * Returns a copy, so changes made by the caller do not move the view.
     */
    public float[] getPan(){
        return pan.clone();
    }


    /**
     * Draw order sets the layering: background, the shaken level, the pause overlay, then the
     * sidebar, buttons and counters on top, so the HUD stays visible over the grey pause screen.
     */
    public void render(ZRenderer renderer){
        ////////////////////////////////////
        // Render Background
        ////////////////////////////////////
        if(level.darkness() != 0) {
            // The tile's alpha follows the level's darkness, and it is skipped entirely at
            // darkness 0.
            nightBackgroundTile.setColorElement(3, level.darkness());
            nightBackgroundTile.renderTiled(renderer, nightBackgroundTileColumns, nightBackgroundTileRows);
        }


        ////////////////////////////////////
        // Apply screen shake
        ////////////////////////////////////
        float[] preShakePan = pan.clone();
        // Shake offsets go into pan only for this frame's view matrix. The real pan is kept in
        // preShakePan and put back at the end of render, so simulate and input never see the
        // shake.
        boolean screenShook = !level.screenShakes.isEmpty();
        if(screenShook){
            shookLastFrame = true;
            // With 20 queued shakes, only the first 15 are summed.
            int shakeCount = Math.min(level.screenShakes.size(), MAX_SCREENSHAKES);
            for(int i = 0; i < shakeCount; i++){
                Vector2.addTo(pan, level.screenShakes.get(i).value());
            }

            updateViewMatrix();

        }
        else if (shookLastFrame){
            //reset view matrix once
            updateViewMatrix();
            shookLastFrame = false;
        }

        ////////////////////////////////////
        // Render Level
        ////////////////////////////////////
        level.render(renderer);


        ////////////////////////////////////
        // Pause overlay
        ////////////////////////////////////

        if(inGamePause) {
            greyScreen.render(renderer);
            pauseStripe.render(renderer);
            pauseLabel.render(renderer);
        }



        ////////////////////////////////////
        // Render Sidebar
        ////////////////////////////////////

        if(level.sidebarEnabled) {
            activeBar.render(renderer);

            // Hint arrows appear only once the entrance slide has settled at 0.5.
            if (MainActivity.showArrows && transition == 0.5f) {
                for (int i = 0; i < ARROW_COUNT; i++) {
                    float gap = MainActivity.screenHeightInches / (ARROW_COUNT);
                    // Offset and alpha both follow (sin(2π·arrowPulse/ARROW_PULSE_DURATION)+1)/2,
                    // which runs from 0 to 1. At arrowPulse = 1.125 s, a quarter period, alpha is
                    // 1 and the arrows sit ARROW_PULSE_DISTANCE further left of the right edge.
                    float floatAbovePos = -0.2f - ARROW_WIDTH / 2 - ARROW_PULSE_DISTANCE * ((VMath.sin(arrowPulse / ARROW_PULSE_DURATION * 6.2831855f) + 1) / 2);
                    float alpha = (VMath.sin(arrowPulse / ARROW_PULSE_DURATION * 6.2831855f) + 1) / 2;
                    // The screen height is split into five bands, and each arrow sits at a band's
                    // centre, gap*(i+0.5) below the top.
                    float[] arrowPos = new float[]
                            {MainActivity.screenWidthInches / 2 + floatAbovePos,
                                    MainActivity.screenHeightInches / 2 - gap * (i + 1 / 2f)};
                    AssetLoader.arrow.setPosInches(arrowPos);
                    AssetLoader.arrow.setColorElement(3, alpha);
                    AssetLoader.arrow.render(renderer);
                }
            }

        }


        ////////////////////////////////////
        // Render Buttons
        ////////////////////////////////////

        if(level.removalButtonEnabled) {
            // Pressed sprites stay at their rest position; only the unpressed ones slide during
            // the transition.
            if(holdingRemoveButton)
                removeButtonPressed.render(renderer);
            else {
                // Y is weighted from just below the bottom edge (half the button's height beneath
                // it) to the rest position by easeIn of transition/0.5, so transition 0.25 gives
                // progress 0.5 before easing.
                if(transition != 0.5f) //slide in during the transition
                    removeButtonUnpressed.setPosInches(new float[]{removeButtonLoc[0], VMath.weight(-MainActivity.screenHeightInches / 2 - removeButtonUnpressed.height() / 2, removeButtonLoc[1], VMath.easeIn(3, transition / 0.5f))});
                removeButtonUnpressed.render(renderer);
            }
        }

        // Same pressed/unpressed choice and slide-in as the remove button.
        if(level.mopButtonEnabled) {
            if(holdingMopButton)
                mopButtonPressed.render(renderer);
            else {
                if(transition != 0.5f) //slide in during the transition
                    mopButtonUnpressed.setPosInches(new float[]{mopButtonLoc[0], VMath.weight(-MainActivity.screenHeightInches / 2 - mopButtonUnpressed.height() / 2, mopButtonLoc[1], VMath.easeIn(3, transition / 0.5f))});
                mopButtonUnpressed.render(renderer);
            }
        }

        // A non-zero buttonTipTimer means a tip is fading; its alpha comes from easeInEaseBack of
        // the timer, which runs from 0 to 1.
        if(buttonTipTimer != 0) {
            if (transition != 0.5f) //slide in during the transition
                buttonTip.setPosInches(new float[]{buttonTipLoc[0], VMath.weight(-MainActivity.screenHeightInches / 2 - buttonTip.height() / 2, buttonTipLoc[1], VMath.easeIn(3, transition / 0.5f))});
            buttonTip.setColorElement(3, VMath.easeInEaseBack(buttonTipTimer));
            buttonTip.render(renderer);
        }


        // The terrain drag button is drawn only while terrain is the selected spawn type, matching
        // the condition in touchDragTwoPointers.
        if(spawnType == SpawnType.TERRAIN && level.terrainDragEnabled) {
            if(holdingTerrainDragButton)
                terrainDragButtonPressed.render(renderer);
            else {
                if(transition != 0.5f) //slide in during the transition
                    terrainDragButtonUnpressed.setPosInches(new float[]{terrainDragButtonLoc[0], VMath.weight(-MainActivity.screenHeightInches / 2 - terrainDragButtonUnpressed.height() / 2, terrainDragButtonLoc[1], VMath.easeIn(3, transition / 0.5f))});
                terrainDragButtonUnpressed.render(renderer);
            }
        }


        //COUNT N/N
        this.renderUnitCountDigit(renderer, AssetLoader.uiNumbers[Math.min(9, level.getUnitCount()/10)], unitCountDigit1Pos);
        // Tens and units are each capped at 9, so a count of 47 shows 4 and 7, while 123 shows 9
        // (from 12) and 3.
        this.renderUnitCountDigit(renderer, AssetLoader.uiNumbers[Math.min(9, level.getUnitCount()%10)], unitCountDigit2Pos);
        this.renderUnitCountDigit(renderer, AssetLoader.uiNumbers[Math.min(9, level.maxUnits/10)], unitMaxDigit1Pos);
        this.renderUnitCountDigit(renderer, AssetLoader.uiNumbers[Math.min(9, level.maxUnits%10)], unitMaxDigit2Pos);
        if(transition != 0.5f){ //dash and pause button slide in with the digits
            uiDash.setPosInches(new float[]{dashLoc[0], VMath.weight(MainActivity.screenHeightInches / 2 + 0.5f, dashLoc[1], VMath.easeIn(3, transition/0.5f))});
            pauseButton.setPosInches(new float[]{pauseButtonLoc[0], VMath.weight(MainActivity.screenHeightInches / 2 + 0.5f, pauseButtonLoc[1], VMath.easeIn(3, transition/0.5f))});
        }
        uiDash.render(renderer);
        pauseButton.render(renderer);


        ////////////////////////////////////
        // Remove screen shake
        ////////////////////////////////////
        if(screenShook){
            // Restores the unshaken pan. The view matrix keeps the shake until the next render
            // either applies a new shake or resets it through shookLastFrame.
            pan = preShakePan;
        }


    }


    /**
     * During the transition the digit drops in from 0.5 inches above the top edge; once settled it
     * is pinned at its rest position. The uiNumbers sprites are shared by every position, e.g. 44
     * draws uiNumbers[4] twice, so the position is set on every call before rendering.
     */
    private void renderUnitCountDigit(ZRenderer renderer, UITextured digitUI, float[] defaultPos){
        if(transition != 0.5f) //slide in during the transition
            digitUI.setPosInches(new float[]{defaultPos[0], VMath.weight(MainActivity.screenHeightInches/2 + 0.5f, defaultPos[1], VMath.easeIn(3, transition/0.5f))});
        else
            digitUI.setPosInches(defaultPos);
        digitUI.render(renderer);
    }



    /**
     * Advances the transition, level, active bar, timers and camera glide by dt seconds, and
     * returns early once an exit transition has switched screens.
     */
    public void simulate(float dt){

        ////////////////////////////////////
        // Entrance Animation
        ////////////////////////////////////
        if(transition != 0.5f){
            if(goingToMenu){
                // On exit this counts down from 0.49. Reaching 0 hands control to a new
                // MenuScreen, and opens its IAP view if onIAPPressed started the exit.
                transition -= dt;

                if(transition <= 0){
                    MenuScreen menuScreen = new MenuScreen(renderer, this.context);
                    renderer.switchScreens(menuScreen);
                    if(goingToIAP) menuScreen.onIAPPressed();
                    return;
                }
            }
            else{
                transition += dt;
                // Clamps exactly to 0.5, because render and the settled checks compare transition
                // with 0.5 for equality, and snaps every sliding sprite to its rest position.
                if(transition >= 0.5f){
                    transition = 0.5f;

                    mopButtonUnpressed.setPosInches(mopButtonLoc);
                    removeButtonUnpressed.setPosInches(removeButtonLoc);
                    terrainDragButtonUnpressed.setPosInches(terrainDragButtonLoc);
                    pauseButton.setPosInches(pauseButtonLoc);
                    uiDash.setPosInches(dashLoc);
                    buttonTip.setPosInches(buttonTipLoc);
                }
            }

            // While transitioning, momentum is cleared and pan x is weighted between
            // level.width*PX_PER_TILE and startPan[0] by eased progress, so the camera slides in
            // horizontally while y stays at startPan[1].
            panMomentum = Vector2.zero();
            pan = new float[]{VMath.weight(level.width*Level.PX_PER_TILE, startPan[0], VMath.easeIn(3, transition/0.5f)), startPan[1]};

            updateViewMatrix();

        }

        ////////////////////////////////////
        // Simulate Level
        ////////////////////////////////////
        level.simulate(dt, inGamePause);


        ////////////////////////////////////
        // Simulate Sidebar
        ////////////////////////////////////
        activeBar.simulate(dt);


        if(buttonTipTimer != 0){
            buttonTipTimer += dt*BUTTON_TIP_TIMER_INCREMENT;
            if(buttonTipTimer >= 1)
                buttonTipTimer = 0f;
        }


        if(holdTimer != 0){
            holdTimer += dt;
        }

        if(MainActivity.showArrows) {
            arrowPulse += dt;
            // Wrapped into [0, ARROW_PULSE_DURATION), which is one full sine period in render.
            arrowPulse %= ARROW_PULSE_DURATION;
        }


        if(!Vector2.isZero(panMomentum)) {

            // Momentum moves the camera only after the finger lifts; while a finger is down, drags
            // move pan directly and momentum only decays.
            if(!fingerDown){
                //pull the view back inside the level edges
                float[] endVelocity = new float[2];
                // The allowed pan range is minX..0 by minY..0, the negative level size in world
                // units, and endVelocity is the distance back into that range. For example, pan[0]
                // = 30 gives -30, and half of that is added to momentum each frame to pull the
                // view back.
                float minX = level.width*-Level.PX_PER_TILE;
                float minY = level.height*-Level.PX_PER_TILE;
                if(gameMode == MenuScreen.GameMode.TUTORIAL)
                    minY -= 210f;
                endVelocity[0] = pan[0] > 0 ? -pan[0] : pan[0] < minX ? minX-pan[0] : 0f;
                endVelocity[1] = pan[1] > 0 ? -pan[1] : pan[1] < minY ? minY-pan[1] : 0f;
                Vector2.addTo(panMomentum, Vector2.scale(endVelocity, 0.5f));

                Vector2.addTo(pan, Vector2.scaleResult(panMomentum, dt));
                this.updateViewMatrix();
            }
            // Momentum loses PAN_DEGRADATION*dt of its value each frame, e.g. 5.6% at dt = 0.016
            // s.
            Vector2.subtractFrom(panMomentum, Vector2.scaleResult(panMomentum, PAN_DEGRADATION*dt));
            if(Math.abs(panMomentum[0]) < NEGLIGIBLE_PAN && Math.abs(panMomentum[1]) < NEGLIGIBLE_PAN)
                panMomentum = Vector2.zero();
        }

    }


    /**
     * Nothing moves until the gesture's accumulated length passes MIN_PAN, so a tap with a little
     * finger movement still reaches touchUp as a tap.
     */
    @Override
    public void touchDragOnePointer(float[] startRawPos, float[] endRawPos){
        float[] worldStartPos = renderer.findTouchPoint(startRawPos);
        float[] worldEndPos = renderer.findTouchPoint(endRawPos);
        float[] pointDelta = Vector2.difference(worldEndPos, worldStartPos);
        pannedThisGesture += Vector2.length(pointDelta)*zoom;

        if (pannedThisGesture > MIN_PAN) {
            dragged = true;
            activeBar.dissmissHold();

            float[] endInchesPos = renderer.findInchesPoint(endRawPos);
            // Drags ending within the bar's dist plus SIDEBAR_GRAB_BUFFER of the right edge go to
            // the bar. Mostly vertical ones scroll it, unless it is grabbed and not already
            // scrolling; all others slide it horizontally by the x delta.
            if(endInchesPos[0] > MainActivity.screenWidthInches / 2 - activeBar.dist - SIDEBAR_GRAB_BUFFER && level.sidebarEnabled){
                float[] startInchesPos = renderer.findInchesPoint(startRawPos);
                // This delta is start minus end, the reverse of pointDelta.
                float[] inchesDelta = Vector2.difference(startInchesPos, endInchesPos);

                if((activeBar.isScrolling() || !activeBar.isGrabbed()) && Math.abs(inchesDelta[0]) <= Math.abs(inchesDelta[1])) {
                    activeBar.scroll(inchesDelta[1], startInchesPos[0]);
                }
                else{
                    activeBar.pan(inchesDelta[0]);
                }

            }
            else {
                // Tutorial credit needs the gesture's accumulated length to exceed 0.4
                // (TERRAIN_DRAG_BUTTON_WIDTH_INCHES), which is more than MIN_PAN.
                if (level.tutorial != null && !level.tutorial.panned) {
                    level.tutorial.panned = pannedThisGesture > TERRAIN_DRAG_BUTTON_WIDTH_INCHES;
                }
                // The world delta moves the camera and also feeds momentum, so the view keeps
                // gliding after release.
                Vector2.addTo(pan, pointDelta);
                Vector2.addTo(panMomentum, pointDelta);
                updateViewMatrix();
            }
        }
    }

    /**
     * If the first finger holds remove, terrain drag or mop (checked in that order), the action
     * happens at the second finger; otherwise the gesture is a pinch zoom.
     */
    @Override
    public void touchDragTwoPointers(float[] startRawPos1, float[] endRawPos1, float[] startRawPos2, float[] endRawPos2){
        //the second pointer acts while the first one holds a button
        boolean movedFirst = false;
        if(holdingRemoveButton && level.removalButtonEnabled){
            // movedFirst stays false, so each branch uses the second pointer's end position.
            float[] removePos = renderer.findTouchPoint(movedFirst ? endRawPos1 : endRawPos2);
            // A radius of 0.1 inches is converted to world units by dividing by the projection
            // unit's size in inches and by zoom, so the brush keeps the same on-screen size at any
            // zoom.
            level.removeAt(removePos, 0.1f/ZRenderer.getProjUnitInches()/zoom);
        }
        else if(holdingTerrainDragButton && level.terrainDragEnabled && spawnType == SpawnType.TERRAIN){
            float[] placePos = renderer.findTouchPoint(movedFirst ? endRawPos1 : endRawPos2);
            // Truncating division picks the grid cell; only empty cells are filled, so dragging
            // over placed terrain leaves it in place.
            int gridX = (int)(placePos[0] / Level.PX_PER_TILE);
            int gridY = (int)(placePos[1] / Level.PX_PER_TILE);
            if(level.getTerrain(gridX, gridY) == null) {
                level.setTerrain(Terrain.create(spawnData.terrainType, gridX, gridY, spawnData, level), gridX, gridY);

                if(level.tutorial != null) {
                    // firstDrag is cleared by pointerUp and touchUp, so tutorial credit comes on
                    // the second placement within one hold.
                    if(firstDrag) level.tutorial.usedTerrainDrag = true;
                    firstDrag = true;
                }
            }
        }
        else if(holdingMopButton && level.mopButtonEnabled){
            float[] erasePos = renderer.findTouchPoint(movedFirst ? endRawPos1 : endRawPos2);
            level.addEraseLocation(erasePos, 42f);
        }
        else {
            float endDist = Vector2.dist(endRawPos1, endRawPos2);
            float startDist = Vector2.dist(startRawPos1, startRawPos2);
            // Zoom scales by the finger distance ratio, e.g. fingers moving from 200 to 300 pixels
            // apart take 0.00375 to 0.005625. The result is then passed to VMath.clamp with
            // MAX_ZOOM and MIN_ZOOM as bounds.
            this.zoom *= endDist / startDist;

            this.zoom = VMath.clamp(this.zoom, MAX_ZOOM, MIN_ZOOM);
            if(level.tutorial != null)
                level.tutorial.zoomed = true;

            this.updateViewMatrix();
            // Marks the gesture as a drag so that lifting the fingers does not place anything.
            dragged = true;
            activeBar.dissmissHold();
        }
    }

    @Override
    void pointerUp(){
        firstDrag = false;
    }

    /**
     * Starts a gesture: clears dragged, forwards presses in the bar band to the active bar, and
     * arms at most one hold button, checked in the order remove, terrain drag, mop.
     */
    public void touchDown(float[] inputPos){
        fingerDown = true;
        dragged = false;

        float[] inchesPos = renderer.findInchesPoint(inputPos);
        // The bar band is its dist plus 0.2 inches from the right edge, the same band that touchUp
        // uses for release.
        if(inchesPos[0] > MainActivity.screenWidthInches / 2 - (activeBar.dist + 0.2f) && level.sidebarEnabled) {
            activeBar.pressDown(inchesPos);
        }


        if(isOverRemoveButton(inchesPos)){
            holdingRemoveButton = true;
            holdTimer = 0.001f;
        }
        else if(isOverTerrainDragButton(inchesPos)){
            holdingTerrainDragButton = true;
            holdTimer = 0.001f;
        }
        else if(isOverMopButton(inchesPos)){
            holdingMopButton = true;
            holdTimer = 0.001f;
        }
    }

    /**
     * True when pos lies strictly inside the box of size checkScale centred on checkPos; points on
     * the edges count as outside.
     */
    private boolean within(float[] pos, float[] checkPos, float[] checkScale){
        return  pos[0] > checkPos[0] - checkScale[0] / 2 &&
                pos[0] < checkPos[0] + checkScale[0] / 2 &&
                pos[1] > checkPos[1] - checkScale[1] / 2 &&
                pos[1] < checkPos[1] + checkScale[1] / 2;
    }


    /**
     * A gesture that neither dragged nor held a button is a tap, routed by priority: the sidebar
     * band first, then the pause button, then placement in the level.
     */
    public void touchUp(float[] inputPos){

        if(!dragged && !holdingRemoveButton && !holdingMopButton && !holdingTerrainDragButton){
            float[] worldPos = renderer.findTouchPoint(inputPos);
            float[] inchesPos = renderer.findInchesPoint(inputPos);
            if(inchesPos[0] > MainActivity.screenWidthInches / 2 - (activeBar.dist + 0.2f) && level.sidebarEnabled){
                activeBar.release(inchesPos);
            }

            else if(inchesPos[0] > pauseButtonLoc[0] - pauseButtonScale[0] &&
                    inchesPos[0] < pauseButtonLoc[0] + pauseButtonScale[0] &&
                    inchesPos[1] > pauseButtonLoc[1] - pauseButtonScale[1] &&
                    inchesPos[1] < pauseButtonLoc[1] + pauseButtonScale[1]){
                // The pause hit box reaches a full pauseButtonScale on each side of
                // pauseButtonLoc; a tap toggles the in-game pause.
                inGamePause = !inGamePause;
            }

            else if(worldPos[0] > Level.PX_PER_TILE && worldPos[0] < (level.width-1)*Level.PX_PER_TILE &&
                    worldPos[1] > Level.PX_PER_TILE && worldPos[1] < (level.height-1)*Level.PX_PER_TILE &&
                    level.placementEnabled){
                // Placement needs level.placementEnabled and a world point inside the level minus
                // its outer one-tile border, i.e. cells 1 to width-2. Spawn types other than UNIT
                // and TERRAIN do nothing.
                switch (spawnType){
                    case UNIT:
                        // Units face a random angle, VMath.randPos() scaled by 2π.
                        level.spawnUnit(worldPos, VMath.randPos()* 6.2831855f, spawnData);
                        break;
                    case TERRAIN:
                        int gridX = (int)(worldPos[0]/Level.PX_PER_TILE);
                        int gridY = (int)(worldPos[1]/Level.PX_PER_TILE);
                        level.setTerrain(Terrain.create(spawnData.terrainType, gridX, gridY, spawnData, level), gridX, gridY);
                        break;
                }
            }
        }

        // Resets every gesture flag whether or not a tap was handled, so the next touchDown starts
        // clean.
        pannedThisGesture = 0f;
        fingerDown = false;
        holdingRemoveButton = false;
        holdingTerrainDragButton = false;
        holdingMopButton = false;
        dragged = false;
        firstDrag = false;
        activeBar.releaseGrab();
        activeBar.dissmissHold();

        // A hold button released before BUTTON_TIP_THRESHOLD (0.2 s) starts the tip fade, unless a
        // tip is already showing.
        if(holdTimer != 0 && buttonTipTimer == 0 && holdTimer < BUTTON_TIP_THRESHOLD)
            buttonTipTimer = 0.001f;
    }


    @Override
    public void onPause(Context context) {
        // Tutorial levels are not saved on pause.
        if(level != null && gameMode != MenuScreen.GameMode.TUTORIAL)
            level.save(context);
    }

    @Override
    public void onResume(Context context) {

    }


    /**
     * Creates the level for the game mode. The tutorial uses a 14 by 12 level with a Tutorial
     * attached, continue loads the save, and other modes build a fresh level of the requested
     * size. startPan then centres the camera on the level, and simulate's entrance slide moves
     * toward it.
     */
    @Override
    public void onSwapTo(Context context) {


        if(gameMode == MenuScreen.GameMode.TUTORIAL){
            level = Level.create(14, 12);
            level.startTutorial(new Tutorial(this, level, selectionPanel));
            panMomentum[1] = -3f;
            inGamePause = false;
        }
        else if(gameMode == MenuScreen.GameMode.CONTINUE){
            load(context);
        }
        else{
            level = Level.create(levelWidth, levelHeight);
        }

        startPan = new float[]{-Level.PX_PER_TILE*level.width/2, -Level.PX_PER_TILE*level.height/2};

        panMomentum[0] = -4f;

        updateViewMatrix();
    }


    @Override
    public void onSwapFrom(Context context) {
        // Saves unless in the tutorial, then destroys the level; this needs the level created in
        // onSwapTo.
        if(gameMode != MenuScreen.GameMode.TUTORIAL)
            level.save(context);
        level.destroy();
    }

    /**
     * Rebuilds the camera in the order reset, scale by zoom, translate by pan, so pan is in world
     * units; call it after changing either value.
     */
    public void updateViewMatrix(){
        renderer.resetViewMatrix();
        renderer.scaleViewMatrix(zoom);
        renderer.translateViewMatrix(pan);
    }


    private boolean isOverRemoveButton(float[] checkPos){
        return (checkPos[0] > removeButtonLoc[0]-REMOVE_BUTTON_WIDTH_INCHES/2 &&
                checkPos[0] < removeButtonLoc[0]+REMOVE_BUTTON_WIDTH_INCHES/2 &&
                checkPos[1] > removeButtonLoc[1]-REMOVE_BUTTON_HEIGHT_INCHES/2 &&
                checkPos[1] < removeButtonLoc[1]+REMOVE_BUTTON_HEIGHT_INCHES/2);
    }

    private boolean isOverTerrainDragButton(float[] checkPos){
        return (checkPos[0] > terrainDragButtonLoc[0]-TERRAIN_DRAG_BUTTON_WIDTH_INCHES/2 &&
                checkPos[0] < terrainDragButtonLoc[0]+TERRAIN_DRAG_BUTTON_WIDTH_INCHES/2 &&
                checkPos[1] > terrainDragButtonLoc[1]-TERRAIN_DRAG_BUTTON_HEIGHT_INCHES/2 &&
                checkPos[1] < terrainDragButtonLoc[1]+TERRAIN_DRAG_BUTTON_HEIGHT_INCHES/2);
    }

    private boolean isOverMopButton(float[] checkPos){
        return (checkPos[0] > mopButtonLoc[0]-MOP_BUTTON_WIDTH_INCHES/2 &&
                checkPos[0] < mopButtonLoc[0]+MOP_BUTTON_WIDTH_INCHES/2 &&
                checkPos[1] > mopButtonLoc[1]-MOP_BUTTON_HEIGHT_INCHES/2 &&
                checkPos[1] < mopButtonLoc[1]+MOP_BUTTON_HEIGHT_INCHES/2);
    }

    public void load(Context context){
        this.level = Level.load(context);
        // Falls back to a new 14 by 12 level when Level.load returns null.
        if(level == null)
            level = Level.create(14, 12);
    }

    /**
     * With the info bar open, back only returns to the selection panel. Otherwise it starts the
     * exit by setting transition just below 0.5, which simulate counts down to 0, and pans the bar
     * away. It always returns false.
     */
    public boolean onBackPressed(){
        if (activeBar == infobar){
            this.hideInfo();
        }
        else {
            MainActivity.saveExists = true;
            transition = 0.49f;
            activeBar.pan(-99f);
            goingToMenu = true;
        }

        return false;
    }


    /**
     * Switches touch and render handling to the infobar, aimed at the button, and records the info
     * step for the tutorial.
     */
    public void showInfo(MenuButton button){
        if(level.tutorial != null)
            level.tutorial.sawInfo = true;
        this.activeBar = this.infobar;
        infobar.setTarget(button);
        activeBar.onShow();
    }

    public void hideInfo(){
        this.activeBar = selectionPanel;
        activeBar.onShow();
    }

    public void onIAPPressed(){
        // The flag must be set before onBackPressed, so that simulate opens the IAP view on the
        // new menu screen once the exit finishes.
        this.goingToIAP = true;
        onBackPressed();
    }

}
