/*
 * Runs the title menu as a set of sub-pages (main menu, about, unlock, tutorial prompt, rating
 * prompt, level size) drawn over a live demo level that plays in the background. Touches are
 * mapped to inches, hit-tested against each element's last drawn box, and turned into a state
 * change through swapTo, switchToGame or onBackPressed. Each of these resets the shared transition
 * timer. simulate advances that timer, slides the camera and finally hands off to a GameScreen,
 * while render slides the outgoing page away and the incoming page in. onSwapTo must run before
 * render or simulate, because it creates the level and pan those methods use.
 */
package com.mivoza.sandboxzombies;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.mivoza.androidutil.TextTextured;
import com.mivoza.androidutil.UITextured;
import com.mivoza.androidutil.VLogger;
import com.mivoza.androidutil.VMath;
import com.mivoza.androidutil.Vector2;
import com.mivoza.sandboxzombies.terrain.Fog;
import com.mivoza.sandboxzombies.terrain.InjectorTurret;
import com.mivoza.sandboxzombies.terrain.Spawner;
import com.mivoza.sandboxzombies.terrain.StandardTurret;
import com.mivoza.sandboxzombies.terrain.TeleporterTurret;
import com.mivoza.sandboxzombies.terrain.Terrain;
import com.mivoza.sandboxzombies.terrain.ToughCrate;
import com.mivoza.sandboxzombies.weapons.WeaponType;

public class MenuScreen extends Screen {
	private static final String TITLE_TEXT = "SANDBOX ZOMBIES";
	
	private static final String START_TEXT = "NEW LEVEL";
	
	private static final String CONTINUE_TEXT = "CONTINUE";
	
	private static final String ABOUT_TEXT = "ABOUT";
	
	private static final String IAP_TEXT = "UNLOCK EXTRAS";
	
	private static final String BUY_TEXT = "UNLOCK";
	
	private static final String THANKS_TEXT = "THANKS FOR SUPPORTING THE GAME!";
	
	private static final String NO_INTERNET_TEXT = "ERROR CHECKING IAP";
	private static final String QUERYING_INTERNET_TEXT = "CHECKING FOR IAP...";
		
	/**
	 * Lines of the unlock page, top to bottom; prepareUnlock sizes every line to the same height
	 * and alternates the colour flag by index.
	 */
	private static final String[] IAP_TEXT_ITEMS = new String[] {"Unlock the full version", "10 NEW WEAPONS", "5 NEW UNIT TYPES", "8 NEW TURRET TYPES", "2 NEW TERRAIN TYPES", "LEVEL SIZES OF UP TO 20 x 15", "SUPPORT THE DEVELOPER!", "PLEASE?"};
	private TextTextured[] iapItems;
	private float[] iapItemYLocs;
	private TextTextured buy;
	private float buyY;
	
	//null adds a blank line between items
	private static final String[] ABOUT_TEXT_ITEMS = new String[] {"CODE AND GRAPHICS:", "JORDAN EXAMPLE", null, "PLAYTESTERS:", "Casey Doe", "Morgan Roe", "Riley Smith", "Quinn Jones", "Avery Brown", "Drew Brown", "Taylor \"Tee\" Park", "Jamie Stone", "Robin Lake", "Skyler Hill"};
	/**
	 * Parallel to ABOUT_TEXT_ITEMS, with one flag per entry at the same index; it is passed as the
	 * third TextTextured argument. Both arrays must keep the same length, and only indexes 0 and 3
	 * are true.
	 */
	private static final boolean[] ABOUT_TEXT_COLOR = new boolean[] {true, false, false, true, false, false, false, false, false, false, false, false, false, false};
	private TextTextured[] aboutItems;
	private float[] aboutItemsYLocs;

	private static final float VERSION_NUMBER_HEIGHT = 0.15f;
	
	/**
	 * Extra distance in inches past the screen edge where sliding items start, so that they begin
	 * fully hidden. The constructor also reuses it as a fraction of half the screen height to
	 * place the tutorial prompt.
	 */
	private static final float TRANSITION_OFFSET = 0.3f;
	
	public static final float TWITTER_ICON_WIDTH = 0.5f; //inches
	
	private static final String RATE_QUERY = "RATE MY APP? PLEASE?";
	private static final String RATE_DENY = "LOL NO";
	private static final String RATE_ACCEPT = "SURE!";
	private static final String RATE_LATER = "MAYBE LATER";

	private static final String LEVEL_SIZE_TITLE = "LEVEL SIZE";
	private static final String LEVEL_SIZE_START = "START";
	private static final String LEVEL_SIZE_WIDTH_TITLE = "WIDTH";
	private static final String LEVEL_SIZE_HEIGHT_TITLE = "HEIGHT";
	
	public static final String TUTORIAL_BUTTON_TEXT = "TUTORIAL";
	public static final String TUTORIAL_PROMPT = "TUTORIAL?";
	public static final String TUTORIAL_CONFIRM = "SURE";
	public static final String TUTORIAL_DENY = "NAH";
	
	/**
	 * simulate swings the zoom around DEFAULT_ZOOM by ZOOM_AMPLITUDE times a sine of elapsed
	 * seconds divided by ZOOM_CYCLE_LENGH.
	 */
	public static final float DEFAULT_ZOOM = 0.0062499996f;
	public static final float ZOOM_AMPLITUDE = 0.00075f;
	private static final float ZOOM_CYCLE_LENGH = 4f;
	/**
	 * Level-size limits enforced in touchUp and reflected in updateWidth/updateHeight. Without the
	 * unlock, width runs 7 to 15 and height 7 to 13; with it, width runs 7 to 20 and height 7 to
	 * 15.
	 */
	public static final int MAX_TOTAL_WIDTH = 20;
	public static final int MAX_NON_IAP_WIDTH = 15;
	public static final int DEFAULT_LEVEL_WIDTH = 14;
	public static final int MIN_WIDTH = 7;
	public static final int MAX_TOTAL_HEIGHT = 15;
	public static final int MAX_NON_IAP_HEIGHT = 13;
	public static final int DEFAULT_LEVEL_HEIGHT = 12;
	public static final int MIN_HEIGHT = 7;
	
	/**
	 * Grid size chosen on the level-size page and passed to GameScreen by switchToGame; it starts
	 * at 14 by 12.
	 */
	private int levelWidth;
	private int levelHeight;
	
	/**
	 * Seconds a page slide takes; render treats transition equal to this value as "no slide in
	 * progress".
	 */
	public static final float TRANSITION_DURATION = 0.5f;
	
	/**
	 * Seconds since the last state change, counted from 0 up to TRANSITION_DURATION and clamped
	 * there by simulate.
	 */
	private float transition = 0;
	private float timePassed = 0;
	private float zoom;
	/**
	 * Camera translation for the background level, created in onSwapTo; only pan[0] is animated,
	 * when entering or leaving the game.
	 */
	private float[] pan;
	
	/**
	 * Set by the buy tap in touchUp and consumed by the next simulate call, so unlockIAP runs once
	 * per tap from the update loop rather than inside touch handling.
	 */
	private boolean buyIAPFlag = false;
	
	/**
	 * Jumps straight to the unlock page. fromState ENTERING_GAME draws nothing in renderSubmenu,
	 * so only the unlock page slides in. It also makes simulate pan the camera back from 1.5 to
	 * 0.5 level widths, as when returning from the game.
	 */
	public void onIAPPressed() {
		menuState = MenuState.IAP;
		fromState = MenuState.ENTERING_GAME;
		transition = 0;
	}
		
	private TextTextured title;
	private float titleY;
	private TextTextured start;
	private float startY;
	private TextTextured cont;
	private float continueY;
	private TextTextured about;
	private float aboutY;
	private TextTextured iap;
	private float iapY;
	private TextTextured thanks;
	private TextTextured noInternet;
	private TextTextured queryingInternet;
	
	private UITextured incrementGrey;
	private UITextured incrementBrown;
	private UITextured incrementLocked;
	private UITextured decrementGrey;
	private UITextured decrementBrown;
	private UITextured goldLock;
	
	private TextTextured levelSizeTitle;
	private float levelSizeTitleYLoc;
	private TextTextured levelSizeHeight;
	private TextTextured levelSizeWidth;
	private UITextured widthIncrement;
	private UITextured widthDecrement;
	private float widthIncrementX;
	private float widthDecrementX;
	private float widthX;
	private float heightDecrementX;
	private float heightIncrementX;
	private float heightX;
	private TextTextured levelSizeWidthTitle;
	private TextTextured levelSizeHeightTitle;
	private UITextured heightIncrement;
	private UITextured heightDecrement;
	private float levelSizeSubtitleYLoc;
	private float levelSizeButtonsYLoc;
	private TextTextured levelSizeStart;
	private float levelSizeStartY;
	
	//about
	private float[] twitterLoc;
	
	private TextTextured version;
	private float[] versionPos;
	
	private float levelSizeButtonHeight;
	
	private TextTextured tutorialButton;
	private float[] tutorialButtonPos;
	
	private TextTextured tutorialPrompt;
	private TextTextured tutorialDeny;
	private TextTextured tutorialConfirm;
	private float tutPromptY;
	private float[] tutConfirmLoc;
	private float[] tutDenyLoc;
	
	private TextTextured rateTitle;
	private TextTextured rateDeny;
	private TextTextured rateAccept;
	private TextTextured rateLater;
	private float ratePromptY;
	private float[] rateDenyLoc;
	private float[] rateConfirmLoc;
	private float rateLaterYLoc;
	
	
	/**
	 * menuState is the page being shown or slid in; fromState is the page sliding out. fromState
	 * starts as ENTERING_GAME so that the first slide shows only the menu arriving while the
	 * camera pans in.
	 */
	private MenuState menuState = MenuState.MENU;
	@Nullable
	private MenuState fromState = MenuState.ENTERING_GAME; //for transitions
	
	private Level level;
	private ZRenderer renderer;
	private GameScreen gameScreen;
	private final MainActivity mainActivity;
	private final float[] screenSize;

	/**
	 * Builds every menu element once, sized from the screen's size in inches. Positions computed
	 * here also serve as hit boxes until render moves the elements.
	 */
	public MenuScreen(ZRenderer renderer, MainActivity mainActivity) {
		this.renderer = renderer;
		this.mainActivity = mainActivity;
		
		this.levelWidth = DEFAULT_LEVEL_WIDTH;
		this.levelHeight = DEFAULT_LEVEL_HEIGHT;
		
		this.zoom = DEFAULT_ZOOM;
		
		// The prepare methods must run before updateWidth/updateHeight at the end, because those
		// pick among the increment and decrement sprites created in prepareMainMenu.
		prepareMainMenu();
		prepareAboutMenu();
		prepareUnlock();
		
		screenSize = new float[] {MainActivity.screenWidthInches * 1.1f, MainActivity.screenHeightInches * 1.1f};
		
		//tutorial prompting
		tutorialButton = new TextTextured(TUTORIAL_BUTTON_TEXT, VERSION_NUMBER_HEIGHT, false);
		// Centre y of a line VERSION_NUMBER_HEIGHT tall resting on the bottom edge; the version
		// label uses the same y on the right side.
		float tutY = -MainActivity.screenHeightInches / 2f + VERSION_NUMBER_HEIGHT / 2f;
		tutorialButton.setLeftPos(new float[] {-MainActivity.screenWidthInches / 2f, tutY});
		// setLeftPos aligns the left edge to the screen edge, and reading back the centre converts
		// that into the centre coordinates that renderWeighted needs every frame.
		tutorialButtonPos = tutorialButton.getCenterPos();
		
		// Prompt text is the smaller of a fifth of the screen height and the height at which it
		// fills 80% of the width. For example, on a 3-inch-tall screen it is capped at 0.6 inches.
		float promptHeight = Math.min(MainActivity.screenHeightInches / 5f, TextTextured.heightNeededForWidth(0.8f * MainActivity.screenWidthInches, TUTORIAL_PROMPT.length()));
		tutorialPrompt = new TextTextured(TUTORIAL_PROMPT, promptHeight, true);
		tutorialDeny = new TextTextured(TUTORIAL_DENY, 0.75f * promptHeight, false);
		tutorialConfirm = new TextTextured(TUTORIAL_CONFIRM, 0.75f * promptHeight, false);
		// Puts the prompt 30% of the way from the centre to the top edge; on a 3-inch-tall screen
		// that is 0.45 inches above centre.
		tutPromptY = (MainActivity.screenHeightInches / 2f) * TRANSITION_OFFSET;
		
		// The choices sit 1.25 prompt heights below the prompt. NAH ends and SURE begins a tenth
		// of the screen width either side of centre, leaving a gap of one fifth of the width
		// between them.
		float promptChoiceYLoc = tutPromptY - 1.25f * tutorialPrompt.height();
		tutorialPrompt.setCenterPos(new float[] {0, tutPromptY});
		tutorialDeny.setRightPos(new float[] {-MainActivity.screenWidthInches / 10f, promptChoiceYLoc});
		tutorialConfirm.setLeftPos(new float[] {MainActivity.screenWidthInches / 10f, promptChoiceYLoc});
		
		tutConfirmLoc = tutorialConfirm.getCenterPos();
		tutDenyLoc = tutorialDeny.getCenterPos();
				
		//app rating prompt
		rateTitle = new TextTextured(RATE_QUERY, Math.min(promptHeight, TextTextured.heightNeededForWidth(MainActivity.screenWidthInches * 0.9f, RATE_QUERY.length())), true);
		rateDeny = new TextTextured(RATE_DENY, 0.75f * promptHeight, false);
		rateAccept = new TextTextured(RATE_ACCEPT, 0.75f * promptHeight, false);
		rateLater = new TextTextured(RATE_LATER, 0.75f * promptHeight, false);
		// The rating title centre is 1.5 title heights below the top edge; its choices are a
		// further 1.5 title heights down, and MAYBE LATER another 1.5 prompt heights below those.
		ratePromptY = (MainActivity.screenHeightInches / 2f) - 1.5f * rateTitle.height();
		
		float rateChoiceY = ratePromptY - 1.5f * rateTitle.height();
		rateTitle.setCenterPos(new float[] {0, ratePromptY});
		rateDeny.setRightPos(new float[] {-MainActivity.screenWidthInches / 10f, rateChoiceY});
		rateAccept.setLeftPos(new float[] {MainActivity.screenWidthInches / 10f, rateChoiceY});
		rateDenyLoc = rateDeny.getCenterPos();
		rateConfirmLoc = rateAccept.getCenterPos();
		
		rateLaterYLoc = rateChoiceY - 1.5f * promptHeight;
		
		// Creates the initial number labels and picks the button sprites for the default 14 by 12
		// size.
		updateWidth();
		updateHeight();
	}
	
	
	/**
	 * Lays out the main menu, the version label, the level-size page and the lock icon. Heights
	 * are capped both by a share of the screen height and by TextTextured.heightNeededForWidth, so
	 * the longest string never overflows the width.
	 */
	private void prepareMainMenu() {
		//title
		float usableScreenWidth = 0.95f * MainActivity.screenWidthInches;
		
		float titleHeight = Math.min(MainActivity.screenHeightInches / 5f, TextTextured.heightNeededForWidth(usableScreenWidth, TITLE_TEXT.length()));
		title = new TextTextured(TITLE_TEXT, titleHeight, true);
		
		// Leaves 0.15 title heights between the top edge and the title's top. For example, with a
		// 3-inch-tall screen and a 0.6-inch title, titleY is 1.5 - 0.39 = 1.11.
		titleY = (MainActivity.screenHeightInches / 2f) - 0.65f * titleHeight;
		float[] titlePos = new float[] {0, titleY};
		title.setCenterPos(titlePos);
		
		//options
		float spaceLeft = MainActivity.screenHeightInches / 2f + titleY - titleHeight / 2f;
		// spaceLeft is the distance from the screen bottom to the title's bottom. Options get 1/5
		// of it when a save adds the CONTINUE row and 1/4 otherwise. Continuing the example,
		// spaceLeft is 1.5 + 1.11 - 0.3 = 2.31, so with a save each option is at most 0.462 inches
		// tall.
		float optionsHeight = Math.min(titleHeight * 0.9f, Math.min(TextTextured.heightNeededForWidth(0.7f * MainActivity.screenWidthInches,  Math.max(Math.max(IAP_TEXT.length(), START_TEXT.length()), ABOUT_TEXT.length())), spaceLeft / (MainActivity.saveExists ? 5f : 4f)));
		
		start = new TextTextured(START_TEXT, optionsHeight, false);
		cont = new TextTextured(CONTINUE_TEXT, optionsHeight, false);
		about = new TextTextured(ABOUT_TEXT, optionsHeight, false);
		iap = new TextTextured(IAP_TEXT, optionsHeight, false);
		
		// The first row starts 0.6 option heights below the title; each following row is 1.2
		// option heights lower.
		float newStartY = titleY - titleHeight / 2f - (optionsHeight / 2f) * 1.2f;
		continueY = newStartY;
		// CONTINUE takes the first row only when a save exists at construction time; otherwise NEW
		// LEVEL moves up into it. The layout is not recomputed if saveExists changes later.
		if (MainActivity.saveExists) {
			cont.setCenterPos(new float[] {0, continueY});
			startY = continueY - 1.2f * optionsHeight;
		} else {
			startY = continueY;
		}
		start.setCenterPos(new float[] {0, startY});
		
		aboutY = startY - 1.2f * optionsHeight;
		about.setCenterPos(new float[] {0, aboutY});
		
		iapY = aboutY - 1.2f * optionsHeight;
		iap.setCenterPos(new float[] {0, iapY});
		
		// The thanks, error and querying labels all share the unlock row and are capped to fit 90%
		// of the width; renderMenu shows exactly one of them according to iapState.
		thanks = new TextTextured(THANKS_TEXT, Math.min(optionsHeight, TextTextured.heightNeededForWidth(MainActivity.screenWidthInches * 0.9f, THANKS_TEXT.length())), true);
		thanks.setCenterPos(new float[] {0, iapY});
		
		noInternet = new TextTextured(NO_INTERNET_TEXT, Math.min(optionsHeight, TextTextured.heightNeededForWidth(MainActivity.screenWidthInches * 0.9f, NO_INTERNET_TEXT.length())), true);
		noInternet.setCenterPos(new float[] {0, iapY});
		
		// Left unpositioned here; renderMenu places it on the unlock row when drawn.
		queryingInternet = new TextTextured(QUERYING_INTERNET_TEXT, Math.min(optionsHeight, TextTextured.heightNeededForWidth(MainActivity.screenWidthInches * 0.9f, QUERYING_INTERNET_TEXT.length())), true);
		
		//version number
		version = new TextTextured(MainActivity.versionName, VERSION_NUMBER_HEIGHT, true);
		// Right edge aligned to the screen's right edge on the same bottom line as the tutorial
		// button, which sits on the left.
		version.setRightPos(new float[] {MainActivity.screenWidthInches / 2f,  -MainActivity.screenHeightInches / 2f + VERSION_NUMBER_HEIGHT / 2f});
		versionPos = version.getCenterPos();
		
		//level size
		float levelSizeTitleHeight = Math.min(MainActivity.screenHeightInches / 5f, TextTextured.heightNeededForWidth(usableScreenWidth, LEVEL_SIZE_TITLE.length()));
		levelSizeTitle = new TextTextured(LEVEL_SIZE_TITLE, levelSizeTitleHeight, true);
		// Same top margin rule as the main title, so both pages' titles sit at the same height
		// whenever their text heights match.
		levelSizeTitleYLoc = (MainActivity.screenHeightInches / 2f) - 0.65f * levelSizeTitleHeight;
		levelSizeTitle.setCenterPos(new float[] {0, levelSizeTitleYLoc});
		
		//height and width
		float levelSizeSubtitleHeight = Math.min(titleHeight * 0.75f, Math.min(MainActivity.screenHeightInches / 5f, TextTextured.heightNeededForWidth((usableScreenWidth / 2f), Math.max(LEVEL_SIZE_WIDTH_TITLE.length(), LEVEL_SIZE_HEIGHT_TITLE.length()))));
		levelSizeWidthTitle = new TextTextured(LEVEL_SIZE_WIDTH_TITLE, levelSizeSubtitleHeight, false);
		levelSizeHeightTitle = new TextTextured(LEVEL_SIZE_HEIGHT_TITLE, levelSizeSubtitleHeight, false);

		// The plus and minus buttons and the number labels all use the subtitle height, so buttons
		// are square.
		levelSizeButtonHeight = levelSizeSubtitleHeight;

		// Each column half-width is capped at 5 button heights or 95% of half the screen. For
		// example, with 0.4-inch buttons on a 6-inch-wide screen the side is 2: the width column
		// sits at x -1 with buttons at -1.6 and -0.4, and the height column at x 1 with buttons at
		// 0.4 and 1.6.
		float levelSizeSideWidth = Math.min(5f * levelSizeButtonHeight, 0.95f * (MainActivity.screenWidthInches / 2f));
		widthX = -levelSizeSideWidth / 2f;
		heightX = levelSizeSideWidth / 2f;
		widthDecrementX = widthX - levelSizeButtonHeight * 1.5f;
		widthIncrementX = widthX + levelSizeButtonHeight * 1.5f;
		heightIncrementX = heightX + levelSizeButtonHeight * 1.5f;
		heightDecrementX = heightX - levelSizeButtonHeight * 1.5f;
		
		// Subtitles sit 1.2 main-title heights below the page title, and the button row 1.2
		// subtitle heights below them.
		levelSizeSubtitleYLoc = levelSizeTitleYLoc - 1.2f * titleHeight;
		levelSizeButtonsYLoc = levelSizeSubtitleYLoc - 1.2f * levelSizeSubtitleHeight;
		
		float[] sizeButtonSize = new float[] {levelSizeButtonHeight, levelSizeButtonHeight};
		
		decrementGrey = new UITextured(AssetLoader.menuSpritesheet, Atlas.DECREMENT_GREY_RECT, sizeButtonSize);
		decrementBrown = new UITextured(AssetLoader.menuSpritesheet, Atlas.DECREMENT_BROWN_RECT, sizeButtonSize);
		incrementGrey = new UITextured(AssetLoader.menuSpritesheet, Atlas.INCREMENT_GREY_RECT, sizeButtonSize);
		incrementBrown = new UITextured(AssetLoader.menuSpritesheet, Atlas.INCREMENT_BROWN_RECT, sizeButtonSize);
		incrementLocked = new UITextured(AssetLoader.menuSpritesheet, Atlas.INCREMENT_LOCKED_RECT, sizeButtonSize);
		
		// Distance from the screen bottom to the bottom of the button row; START is centred in
		// that gap and limited to 70% of its height.
		float levelSizeSpaceLeft = (MainActivity.screenHeightInches / 2f) + levelSizeButtonsYLoc - levelSizeButtonHeight / 2f;
		levelSizeStartY = -MainActivity.screenHeightInches / 2f + levelSizeSpaceLeft / 2f;
		
		levelSizeStart = new TextTextured(LEVEL_SIZE_START, Math.min(levelSizeSpaceLeft * 0.7f, TextTextured.heightNeededForWidth(MainActivity.screenWidthInches * 0.8f, LEVEL_SIZE_START.length())), true);
		
		// The lock icon keeps a 13:17 width-to-height shape based on the option height, scaled by
		// 0.5, and is drawn on both sides of the unlock label.
		goldLock = new UITextured(Atlas.LOCKED_ICON_RECT, Vector2.scale(new float[] {13f * optionsHeight / 17f, optionsHeight}, 0.5f));
	}
	
	/**
	 * Stacks the credits as rows of equal height in 95% of the screen height with 1.1 row heights
	 * per slot. Null entries get no text but still use a slot, which produces the blank line.
	 */
	private void prepareAboutMenu() {
		//about menu items
		float aboutItemsSpace = 0.95f * MainActivity.screenHeightInches;
		float aboutItemGapRatio = 1.1f;
		// Start from the vertical share, then shrink to the tightest width fit. For example, on a
		// 3-inch-tall screen the share is 2.85 / (14 × 1.1) ≈ 0.185 inches.
		float aboutItemsHeight = aboutItemsSpace / (ABOUT_TEXT_ITEMS.length * aboutItemGapRatio);
		
		for (String s : ABOUT_TEXT_ITEMS) {
			if (s != null) {
				aboutItemsHeight = Math.min(TextTextured.heightNeededForWidth(MainActivity.screenWidthInches * 0.9f, s.length()), aboutItemsHeight);
			}
		}
		
		aboutItems = new TextTextured[ABOUT_TEXT_ITEMS.length];
	
		float[] aboutItemsStartPos = new float[] {-MainActivity.screenWidthInches / 2f * 0.95f, aboutItemsSpace / 2f - aboutItemsHeight / 2f};
		aboutItemsYLocs = new float[ABOUT_TEXT_ITEMS.length];
		for (int i = 0; i < aboutItems.length; i++) {
			if (ABOUT_TEXT_ITEMS[i] != null) {
				aboutItems[i] = new TextTextured(ABOUT_TEXT_ITEMS[i], aboutItemsHeight, ABOUT_TEXT_COLOR[i]);
				// The y comes from the array index, not a running count of non-null rows, which is
				// why a null entry leaves a gap.
				aboutItemsYLocs[i] = aboutItemsStartPos[1] - i * aboutItemsHeight * aboutItemGapRatio;
				aboutItems[i].setLeftPos(new float[] {aboutItemsStartPos[0], aboutItemsYLocs[i]});
			}
		}
		
		// The icon centre is TWITTER_ICON_WIDTH in from the left edge and a fixed distance above
		// the bottom edge. It is used both for drawing and for the tap test in touchUp.
		twitterLoc = new float[] {-MainActivity.screenWidthInches / 2f + TWITTER_ICON_WIDTH, -MainActivity.screenHeightInches / 2f + 0.40764332f};
	}
	
	/**
	 * Lays out the unlock page: the UNLOCK button at the bottom, with the feature list filling 80%
	 * of the height above it.
	 */
	private void prepareUnlock() {
		//title
		float titleWidth = 0.95f * MainActivity.screenWidthInches;
		float titleHeight = Math.min(MainActivity.screenHeightInches / 5f, TextTextured.heightNeededForWidth(titleWidth, BUY_TEXT.length()));
		float buySizeRatio = 0.8f;
		float buySize = titleHeight * buySizeRatio;
		buy = new TextTextured(BUY_TEXT, buySize, true);
		float buyMargin = (1f - buySizeRatio) * 1.25f * titleHeight;
		// The button is 0.8 of the fitted title height, and its centre sits 0.625 button heights
		// above the bottom edge, leaving a quarter of its half-height as a margin.
		buyY = -MainActivity.screenHeightInches / 2f + (buySize / 2f) * 1.25f;
		buy.setCenterPos(new float[] {0, buyY});
		
		// Height between the button line and a title-height band at the top; adding buyMargin back
		// lets the list use some of the button's reserved margin.
		float spaceLeft = MainActivity.screenHeightInches / 2f - buyY - titleHeight / 2f;
		float iapItemsSpace = 0.8f * (spaceLeft + buyMargin);
		// Eight lines at 1.4 line heights apiece share the space, then shrink to the tightest fit
		// within 85% of the width.
		float iapItemsHeight = iapItemsSpace / (IAP_TEXT_ITEMS.length * 1.4f);
		
		for (String s : IAP_TEXT_ITEMS) {
			if (s != null) {
				iapItemsHeight = Math.min(TextTextured.heightNeededForWidth(MainActivity.screenWidthInches * 0.85f, s.length()), iapItemsHeight);
			}
		}
		
		iapItems = new TextTextured[IAP_TEXT_ITEMS.length];
	
		float[] iapItemsStartPos = new float[] {-MainActivity.screenWidthInches / 2f * 0.85f, MainActivity.screenHeightInches / 2f - iapItemsHeight / 2f * 2.5f};
		iapItemYLocs = new float[IAP_TEXT_ITEMS.length];
		for (int i = 0; i < iapItems.length; i++) {
			if (IAP_TEXT_ITEMS[i] != null) {
				// Even indexes get true and odd ones false, so the colour flag alternates line by
				// line.
				iapItems[i] = new TextTextured(IAP_TEXT_ITEMS[i], iapItemsHeight, i % 2 == 0);
				iapItemYLocs[i] = iapItemsStartPos[1] - i * iapItemsHeight * 1.4f;
				iapItems[i].setLeftPos(new float[] {iapItemsStartPos[0], iapItemYLocs[i]});
			}
		}
	}
	
	/**
	 * Places a terrain piece at the grid cell stored in the piece itself, so each builder call
	 * states the position only once, in the constructor.
	 */
	private void setTerrain(Terrain terrain) {
		level.setTerrain(terrain, terrain.getGridX(), terrain.getGridY());
	}

	/**
	 * Draws the demo level first so the menus sit on top. During a slide both pages are drawn with
	 * eased, complementary progress: for example, at transition 0.25 of 0.5 the incoming page gets
	 * easeIn(2, 0.5) and the outgoing one the same value.
	 */
	@Override
	void render(ZRenderer renderer) {
		level.render(renderer);
		
		if (transition != TRANSITION_DURATION) {
			renderSubmenu(menuState, VMath.easeIn(2, transition / TRANSITION_DURATION));
			renderSubmenu(fromState, VMath.easeIn(2, (TRANSITION_DURATION - transition) / TRANSITION_DURATION));
		} else {
			renderSubmenu(menuState, 1);
		}

		
	}
	
	/**
	 * Dispatches a page to its renderer with progress from 0 (off screen) to 1 (resting);
	 * ENTERING_GAME draws nothing, so the menu just leaves.
	 */
	private void renderSubmenu(MenuState state, float percent) {
		switch(state) {
		case MENU:
			renderMenu(percent);
			break;
		case ABOUT:
			renderAbout(percent);
			break;
		case IAP:
			renderIAP(percent);
			break;
		case TUTORIAL_PROMPT:
			renderTutorial(percent);
			break;
		case RATE_PROMPT:
			renderRatePrompt(percent);
			break;
		case LEVEL_SIZE:
			renderLevelSize(percent);
			break;
		case ENTERING_GAME:
			break; //do nothing
		default:
			VLogger.w("MenuScreen", "menuState not recognized: " + menuState);
			renderMenu(percent);
			break;
		}
	}
	
	/**
	 * The top flag decides the side each item enters from: title, NEW LEVEL and CONTINUE come from
	 * above, while the rest rise from below.
	 */
	private void renderMenu(float transition) {
		renderWeighted(title, 0, titleY, true, transition);
		renderWeighted(start, 0, startY, true, transition);
		renderWeighted(about, 0, aboutY, false, transition);
		if (MainActivity.saveExists) {
			renderWeighted(cont, 0, continueY, true, transition);
		}
		
		// The unlock row shows the button only while LOCKED; the other states show a status
		// message, and getButton only reports IAP taps in the LOCKED state.
		switch(MainActivity.iapState) {
		case LOCKED:
			renderWeighted(iap, 0, iapY, false, transition);
			// Each lock sits 0.7 lock widths outside the label's edge, mirrored across x 0.
			renderWeighted(goldLock, -iap.width() / 2f - goldLock.width() * 0.7f, iapY, false, transition);
			renderWeighted(goldLock, iap.width() / 2f + goldLock.width() * 0.7f, iapY, false, transition);
			break;
		case UNLOCKED:
			renderWeighted(thanks, 0, iapY, false, transition);
			break;
		case NO_INTERNET:
			renderWeighted(noInternet, 0, iapY, false, transition);
			break;
		case QUERYING:
			renderWeighted(queryingInternet, 0, iapY, false, transition);
			break;
		default:
			VLogger.w("MenuScreen", "renderMenu does not recognize iapState: " + MainActivity.iapState);
			renderWeighted(iap, 0, iapY, false, transition);
			renderWeighted(goldLock, -iap.width() / 2f - goldLock.width() * 0.7f, iapY, false, transition);
			renderWeighted(goldLock, iap.width() / 2f + goldLock.width() * 0.7f, iapY, false, transition);
			break;
		}
		
		// The stored centres keep the corner alignments worked out in the constructor and
		// prepareMainMenu.
		renderWeighted(version, versionPos[0], versionPos[1], false, transition);
		renderWeighted(tutorialButton, tutorialButtonPos[0], tutorialButtonPos[1], false, transition);
	}
	
	/**
	 * Each credit row is drawn centred at x 0 and at its row y; null rows are skipped. The icon is
	 * drawn over its border at the same spot.
	 */
	private void renderAbout(float transition) {
		for (int i = 0; i < aboutItems.length; i++) {
			if (aboutItems[i] != null) {
				renderWeighted(aboutItems[i], 0, aboutItemsYLocs[i], false, transition);
			}
		}
		renderWeighted(AssetLoader.twitterBorder, twitterLoc[0], twitterLoc[1], false, transition);
		renderWeighted(AssetLoader.twitterIcon, twitterLoc[0], twitterLoc[1], false, transition);
	}
	
	/**
	 * The button rises from the bottom while the feature lines drop from the top.
	 */
	private void renderIAP(float transition) {
		renderWeighted(buy, 0, buyY, false, transition);
		for (int i = 0; i < iapItems.length; i++) {
			if (iapItems[i] != null) {
				renderWeighted(iapItems[i], 0, iapItemYLocs[i], true, transition);
			}
		}
	}
	
	private void renderTutorial(float transition) {
		renderWeighted(tutorialPrompt, 0, tutPromptY, true, transition);
		renderWeighted(tutorialConfirm, tutConfirmLoc[0], tutConfirmLoc[1], true, transition);
		renderWeighted(tutorialDeny, tutDenyLoc[0], tutDenyLoc[1], true, transition);
	}
	
	private void renderRatePrompt(float transition) {
		renderWeighted(rateTitle, 0, ratePromptY, true, transition);
		renderWeighted(rateAccept, rateConfirmLoc[0], rateConfirmLoc[1], true, transition);
		renderWeighted(rateDeny, rateDenyLoc[0], rateDenyLoc[1], true, transition);
		renderWeighted(rateLater, 0, rateLaterYLoc, false, transition);
	}

	/**
	 * Titles drop from the top; the numbers, plus and minus buttons and START rise from the
	 * bottom. The button sprites are whichever ones updateWidth/updateHeight last chose.
	 */
	private void renderLevelSize(float transition) {
		renderWeighted(levelSizeTitle, 0, levelSizeTitleYLoc, true, transition);
		renderWeighted(levelSizeWidthTitle, widthX, levelSizeSubtitleYLoc, true, transition);
		renderWeighted(levelSizeHeightTitle, heightX, levelSizeSubtitleYLoc, true, transition);
		renderWeighted(levelSizeWidth, widthX, levelSizeButtonsYLoc, false, transition);
		renderWeighted(levelSizeHeight, heightX, levelSizeButtonsYLoc, false, transition);
		
		renderWeighted(widthDecrement, widthDecrementX, levelSizeButtonsYLoc, false, transition);
		renderWeighted(widthIncrement, widthIncrementX, levelSizeButtonsYLoc, false, transition);
		renderWeighted(heightIncrement, heightIncrementX, levelSizeButtonsYLoc, false, transition);
		renderWeighted(heightDecrement, heightDecrementX, levelSizeButtonsYLoc, false, transition);
		renderWeighted(levelSizeStart, 0, levelSizeStartY, false, transition);
	}
	
	/**
	 * 
	 * @param text text to render
	 * @param x location in inches
	 * @param origY resting y location in inches
	 * @param top false if it comes up from the floor, true if it drops from the ceiling
	 * @param transition progress of the transition, from 0 (offscreen) to 1 (at origY)
	 */
	private void renderWeighted(TextTextured text, float x, float origY, boolean top, float transition) {
		// The off-screen start is half the screen, half the item and TRANSITION_OFFSET past the
		// edge. For example, on a 3-inch-tall screen a 0.5-inch item starts at ±(1.5 + 0.25 + 0.3)
		// = ±2.05. Because this sets the item's own centre, later getCenterPos hit tests see the
		// last drawn position.
		text.setCenterPos(new float[] {x, VMath.weight(((top) ? 1 : -1) * (MainActivity.screenHeightInches / 2f + text.height() / 2f + TRANSITION_OFFSET), origY, transition)});
		text.render(renderer);
	}
	
	/**
	 * Same as the text overload, but for sprites, placed with setPosInches.
	 */
	private void renderWeighted(UITextured textured, float x, float origY, boolean top, float transition) {
		textured.setPosInches(new float[] {x, VMath.weight(((top) ? 1 : -1) * (MainActivity.screenHeightInches / 2f + textured.height() / 2f + TRANSITION_OFFSET), origY, transition)});
		textured.render(renderer);
	}

	/**
	 * Advances the demo level, the slide timer, the camera pan and zoom, and then any pending
	 * purchase.
	 */
	@Override
	void simulate(float dt) {
		level.simulate(dt, false);
		timePassed += dt;
		
		// transition starts at 0 after swapTo, switchToGame, onIAPPressed or a back press. It then
		// grows by dt until it reaches TRANSITION_DURATION and is clamped to it.
		if (transition < TRANSITION_DURATION) {
			transition += dt;
			if (menuState == MenuState.ENTERING_GAME) {
				// Entering the game moves the camera from 0.5 to 1.5 level widths left as the
				// eased value runs from 0 to 1, and returning reverses that. Any other slide
				// leaves pan alone.
				pan[0] = level.width * -Level.PX_PER_TILE * (VMath.easeIn(3, transition / TRANSITION_DURATION) + 0.5f);
			} else if (fromState == MenuState.ENTERING_GAME) {
				pan[0] = level.width * -Level.PX_PER_TILE * (1.5f - VMath.easeIn(3, transition / TRANSITION_DURATION));
			}
			// The screen switch happens only on the frame that reaches the duration, so
			// switchScreens is called once per entry into the game.
			if (transition >= TRANSITION_DURATION) {
				transition = TRANSITION_DURATION;
				if (menuState == MenuState.ENTERING_GAME) {
					renderer.switchScreens(gameScreen);
				} else {
					// Snaps the camera back to the centred offset set in onSwapTo once a non-game
					// slide ends.
					pan[0] = level.width * -Level.PX_PER_TILE * 0.5f;
				}
			}
		}
		
		// The zoom is rebuilt from elapsed time each frame instead of accumulating, so it stays
		// within ZOOM_AMPLITUDE of DEFAULT_ZOOM.
		zoom = DEFAULT_ZOOM - VMath.sin(timePassed / ZOOM_CYCLE_LENGH) * ZOOM_AMPLITUDE;
		updateViewMatrix();
		
		// Clearing the flag after the call keeps one tap from starting more than one purchase.
		if (buyIAPFlag) {
			mainActivity.unlockIAP();
			buyIAPFlag = false;
		}
	}

	//only used to highlight menu items for drag
	@Override
	void touchDragOnePointer(float[] prevRawPoint, float[] newRawPoint) {
		// Highlights exactly the main-menu item under the finger and clears the others; the hit
		// boxes are the items' last drawn positions, whatever page is showing.
		float [] inchesPoint = renderer.findInchesPoint(newRawPoint);
		
		MenuButton selectedButton = getButton(inchesPoint);
		
		switch(selectedButton) {
		case START:
			cont.brown = false;
			start.brown = true;
			about.brown = false;
			iap.brown = false;
			break;
		case ABOUT:
			cont.brown = false;
			about.brown = true;
			start.brown = false;
			iap.brown = false;
			break;
		case IAP:
			cont.brown = false;
			iap.brown = true;
			about.brown = false;
			start.brown = false;
			break;
		case CONTINUE:
			cont.brown = true;
			iap.brown = false;
			about.brown = false;
			start.brown = false;
			break;
		default:
			cont.brown = false;
			iap.brown = false;
			about.brown = false;
			start.brown = false;
			break;
		}
		
	}

	@Override
	void touchDragTwoPointers(float[] prevRawPoint1, float[] newRawPoint1, float[] prevRawPoint2, float[] newRawPoint2) {
		
	}

	//unused by MenuScreen
	@Override
	void pointerUp() {
		
	}

	//only used to highlight menu items
	@Override
	void touchDown(float[] rawPoint) {
		// Highlights START, ABOUT or the unlock label under the finger; a CONTINUE or TUTORIAL hit
		// falls to the default case and highlights nothing.
		float [] inchesPoint = renderer.findInchesPoint(rawPoint);
		
		MenuButton selectedButton = getButton(inchesPoint);
		
		switch(selectedButton) {
		case START:
			start.brown = true;
			break;
		case ABOUT:
			about.brown = true;
			break;
		case IAP:
			iap.brown = true;
			break;
		case NONE:
		default:
			break;
		}
	}

	/**
	 * Acts on release according to the current page. While menuState is ENTERING_GAME no case
	 * matches, so taps are ignored until simulate switches screens.
	 */
	@Override
	void touchUp(float[] rawPoint) {
		float [] inchesPoint = renderer.findInchesPoint(rawPoint);
		
		MenuButton selectedButton;
		
		switch(menuState) {
		case MENU:
			selectedButton = getButton(inchesPoint);
			switch(selectedButton) {
			case START:
				// START checks the tutorial prompt first. Next comes the rating prompt, which
				// needs rating still wanted, at least 25 levels created, and more than a week
				// since "later": 1000·60·60·24·7 = 604,800,000 ms, which fits in an int. Otherwise
				// the level-size page opens.
				if (MainActivity.promptTutorial) {
					swapTo(MenuState.TUTORIAL_PROMPT);
				} else if (MainActivity.shouldPromptRating && MainActivity.levelsCreated >= 25 && System.currentTimeMillis() - MainActivity.rateLaterTime > 1000 * 60 * 60 * 24 * 7) {
					swapTo(MenuState.RATE_PROMPT);
				} else {
					swapTo(MenuState.LEVEL_SIZE);
				}
				break;
			case ABOUT:
				swapTo(MenuState.ABOUT);
				break;
			case IAP:
				swapTo(MenuState.IAP);
				break;
			case CONTINUE:
				switchToGame(GameMode.CONTINUE);
				break;
			// The tutorial corner button skips the prompt and also ends the pending tutorial
			// prompt.
			case TUTORIAL:
				switchToGame(GameMode.TUTORIAL);
				MainActivity.endTutorialPrompt();
				break;
			case NONE:
				//do nothing
			}
			
			// Clears the press highlights set by touchDown so the menu is not left lit when the
			// user returns to it.
			iap.brown = false;
			about.brown = false;
			start.brown = false;
			break;
		case ABOUT:
			// Opens the profile through the Twitter app's URI when the package lookup succeeds;
			// the lookup throws when the app is absent, and the catch falls back to a web address.
			if (within(inchesPoint, twitterLoc, AssetLoader.twitterIcon.getScale())) {
				Intent intent;
				try {
					mainActivity.getPackageManager().getPackageInfo("com.twitter.android", 0);
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=000000000"));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				} catch (Exception e) {
		        	intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/example_dev"));
		        }
				mainActivity.startActivity(intent);
			} else if (within(inchesPoint, new float[] {0, aboutItemsYLocs[aboutItems.length - 2]}, aboutItems[aboutItems.length - 2].scale()) || within (inchesPoint, new float[] {0, aboutItemsYLocs[aboutItems.length - 8]}, aboutItems[aboutItems.length - 8].scale())) {
				//enable easter egg
				level.spawnCreature(Creature.CreatureType.TURTLE);
				// The rows at indexes length-2 and length-8 (12 and 6 of the 14 credits) are
				// hit-tested at x 0 with their own scale. Every tap spawns a turtle; the tap that
				// brings the count to 20 or more unlocks the turtle gun once and adds the flying
				// effect.
				MainActivity.turtleSpawn++;
				if (!MainActivity.turtleGun && MainActivity.turtleSpawn >= 20) {
					MainActivity.turtleGun = true;
					level.addVisualEffect(new FlyingTurtleEffect(level), true);
				}
			}
			break;
		case IAP:
			// Only records the purchase request and returns to the menu; simulate performs the
			// unlock on its next step.
			if (within(inchesPoint, buy.getCenterPos(), buy.scale())) {
				VLogger.i("MenuScreen", "Buy button pressed");
				buyIAPFlag = true;
				about.brown = false;
				start.brown = false;
				swapTo(MenuState.MENU);
			}
			break;
		case TUTORIAL_PROMPT:
			// Either answer ends the tutorial prompt so it is not asked again; confirming starts
			// the tutorial, declining goes to the level-size page.
			if (within(inchesPoint, tutorialConfirm.getCenterPos(), tutorialConfirm.scale())) {
				MainActivity.endTutorialPrompt();
				switchToGame(GameMode.TUTORIAL);
			} else if (within(inchesPoint, tutorialDeny.getCenterPos(), tutorialDeny.scale())) {
				MainActivity.endTutorialPrompt();
				swapTo(MenuState.LEVEL_SIZE);
			}
			break;
		case RATE_PROMPT:
			// Declining and accepting both persist the completed flag and clear
			// shouldPromptRating, which also stops the level counter in the START branch below.
			if (within(inchesPoint, rateDeny.getCenterPos(), rateDeny.scale())) {
				SharedPreferences.Editor editor = MainActivity.sharedPreferences.edit();
				editor.putBoolean(MainActivity.RATING_PROMPT_COMPLETE, true);
				editor.apply();
				MainActivity.shouldPromptRating = false;
				swapTo(MenuState.LEVEL_SIZE);
			} else if (within(inchesPoint, rateAccept.getCenterPos(), rateAccept.scale())) {
				mainActivity.linkToStore();
				SharedPreferences.Editor editor = MainActivity.sharedPreferences.edit();
				editor.putBoolean(MainActivity.RATING_PROMPT_COMPLETE, true);
				editor.apply();
				MainActivity.shouldPromptRating = false;
				swapTo(MenuState.LEVEL_SIZE);
			} else if (within(inchesPoint, rateLater.getCenterPos(), rateLater.scale())) {
				// Saves the current time so the one-week wait in the START branch starts again.
				SharedPreferences.Editor editor = MainActivity.sharedPreferences.edit();
				long newTime = System.currentTimeMillis();
				editor.putLong(MainActivity.LATER_TIME_KEY, newTime);
				editor.apply();
				MainActivity.rateLaterTime = newTime;
				swapTo(MenuState.LEVEL_SIZE);
			}
			break;
		case LEVEL_SIZE:
			// Each button moves its value by one only inside the allowed range;
			// updateWidth/updateHeight then rebuild the number label and sprites. Taps on a greyed
			// or locked button change nothing.
			if (within(inchesPoint, new float[] {widthDecrementX, levelSizeButtonsYLoc}, widthDecrement.getScale())) {
				if (levelWidth > MIN_WIDTH) {
					levelWidth--;
					updateWidth();
				}
			} else if (within(inchesPoint, new float[] {widthIncrementX, levelSizeButtonsYLoc}, widthIncrement.getScale())) {
				// The upper limit depends on whether the extras are unlocked: 15 wide otherwise,
				// 20 wide with the unlock. Height below uses 13 and 15 the same way.
				if ((!MainActivity.isIapUnlocked() && levelWidth < MAX_NON_IAP_WIDTH) || (MainActivity.isIapUnlocked() && levelWidth < MAX_TOTAL_WIDTH)) {
					levelWidth++;
					updateWidth();
				}
			} else if (within(inchesPoint, new float[] {heightDecrementX, levelSizeButtonsYLoc}, heightDecrement.getScale())) {
				if (levelHeight > MIN_HEIGHT) {
					levelHeight--;
					updateHeight();
				}
			} else if (within(inchesPoint, new float[] {heightIncrementX, levelSizeButtonsYLoc}, heightIncrement.getScale())) {
				if ((!MainActivity.isIapUnlocked() && levelHeight < MAX_NON_IAP_HEIGHT) || (MainActivity.isIapUnlocked() && levelHeight < MAX_TOTAL_HEIGHT)) {
					levelHeight++;
					updateHeight();
				}
			} else if (within(inchesPoint, levelSizeStart.getCenterPos(), levelSizeStart.scale())) {
				// Counts new levels only while rating is still wanted. The pre-increment stores
				// the new value, so going from 24 to 25 makes the next START press eligible for
				// the rating prompt.
				if (MainActivity.shouldPromptRating) {
					SharedPreferences.Editor editor = MainActivity.sharedPreferences.edit();
					editor.putInt(MainActivity.TIMES_CREATED_KEY, ++MainActivity.levelsCreated);
					editor.apply();
				}
				
				switchToGame(GameMode.NEW_LEVEL);
			}
			break;
		}
	}
	
	/**
	 * Starts a slide from the current page to newState; simulate and render take it from there.
	 */
	private void swapTo(MenuState newState) {
		fromState = menuState;
		menuState = newState;
		transition = 0;
	}
	
	/**
	 * Rebuilds the width label text and picks the sprites. Plus is brown below the cap, grey at 20
	 * with the unlock, and locked at 15 without it. Minus is grey at the minimum of 7.
	 */
	private void updateWidth() {
		levelSizeWidth = new TextTextured(levelWidth + "", levelSizeButtonHeight, false);
		if (MainActivity.isIapUnlocked()) {
			if (levelWidth < MenuScreen.MAX_TOTAL_WIDTH) {
				widthIncrement = incrementBrown;
			} else {
				widthIncrement = incrementGrey;
			}
		} else {
			if (levelWidth < MenuScreen.MAX_NON_IAP_WIDTH) {
				widthIncrement = incrementBrown;
			} else {
				widthIncrement = incrementLocked;
			}
		}
		if (levelWidth > MenuScreen.MIN_WIDTH) {
			widthDecrement = decrementBrown;
		} else {
			widthDecrement = decrementGrey;
		}
	}
	
	/**
	 * Mirrors updateWidth for height: plus is grey at 15 with the unlock and locked at 13 without
	 * it, and minus is grey at 7.
	 */
	private void updateHeight() {
		levelSizeHeight = new TextTextured(levelHeight + "", levelSizeButtonHeight, false);
		if (MainActivity.isIapUnlocked()) {
			if (levelHeight < MenuScreen.MAX_TOTAL_HEIGHT) {
				heightIncrement = incrementBrown;
			} else {
				heightIncrement = incrementGrey;
			}
		} else {
			if (levelHeight < MenuScreen.MAX_NON_IAP_HEIGHT) {
				heightIncrement = incrementBrown;
			} else {
				heightIncrement = incrementLocked;
			}
		}
		if (levelHeight > MenuScreen.MIN_HEIGHT) {
			heightDecrement = decrementBrown;
		} else {
			heightDecrement = decrementGrey;
		}
	}
	
	/**
	 * Checks the boxes in a fixed order, so the first match wins if two overlap. The unlock label
	 * only counts while LOCKED, and CONTINUE only when a save exists.
	 */
	private MenuButton getButton(float[] inchesPoint) {
		if (within(inchesPoint, start.getCenterPos(), start.scale())) {
			return MenuButton.START;
		} else if (within(inchesPoint, about.getCenterPos(), about.scale())) {
			return MenuButton.ABOUT;
		} else if (within(inchesPoint, iap.getCenterPos(), iap.scale()) && MainActivity.iapState == MainActivity.IapState.LOCKED) {
			return MenuButton.IAP;
		} else if (within(inchesPoint, tutorialButton.getCenterPos(), tutorialButton.scale())) {
			return MenuButton.TUTORIAL;
		} else if (MainActivity.saveExists && within(inchesPoint, cont.getCenterPos(), cont.scale())) {
			return MenuButton.CONTINUE;
		}
		return MenuButton.NONE;
	}
	
	/**
	 * Axis-aligned box test with strict bounds, so a point exactly on an edge misses. For example,
	 * with a box at (0, 1) and scale (2, 0.5), x must be inside (-1, 1) and y inside (0.75, 1.25).
	 */
	private boolean within(float[] point, float[] buttonPos, float[] buttonScale) {
		return (point[0] > buttonPos[0] - buttonScale[0] / 2 && point[0] < buttonPos[0] + buttonScale[0] / 2 && point[1] > buttonPos[1] - buttonScale[1] / 2 && point[1] < buttonPos[1] + buttonScale[1] / 2);
	}
	
	//transitions to the game itself
	private void switchToGame(GameMode mode) {
		// Builds the game screen now with the current size and mode; simulate hands it to the
		// renderer when the exit slide finishes.
		gameScreen = new GameScreen(renderer, mode, levelWidth, levelHeight, mainActivity);
		fromState = menuState;
		menuState = MenuState.ENTERING_GAME;
		transition = 0;
	}
	
	/**
	 * Pages of the menu; ENTERING_GAME marks the slide out toward the game and draws nothing.
	 */
	private enum MenuState {MENU, ABOUT, IAP, TUTORIAL_PROMPT, RATE_PROMPT, ENTERING_GAME, LEVEL_SIZE};
	
	private enum MenuButton {START, ABOUT, IAP, NONE, TUTORIAL, CONTINUE};
	
	/**
	 * Tells GameScreen whether to build a new level, run the tutorial or resume the save.
	 */
	public enum GameMode {NEW_LEVEL, TUTORIAL, CONTINUE};

	@Override
	public void onPause(Context context) {		
	}

	@Override
	public void onResume(Context context) {		
	}

	/**
	 * Builds a fresh 16 by 10 demo level with one of the preset layouts and centres the camera on
	 * it by shifting half the level's size in each axis.
	 */
	@Override
	public void onSwapTo(Context context) {
		level = Level.create(16, 10);
		populateLevel();
		pan = new float[] {level.width * -Level.PX_PER_TILE / 2, level.height * -Level.PX_PER_TILE / 2};
		updateViewMatrix();
	}

	/**
	 * Frees the demo level; a later onSwapTo creates a new one.
	 */
	@Override
	public void onSwapFrom(Context context) {
		level.destroy();
	}

	/**
	 * Returns true only from the main menu. From any other page it slides back to the main menu
	 * and returns false.
	 */
	@Override
	public boolean onBackPressed() {
		if (menuState == MenuState.MENU) {
			return true;
		} else {
			fromState = menuState;
			transition = 0;
			menuState = MenuState.MENU;
			return false;
		}
	}
	
	/**
	 * Rebuilds from the reset matrix every call so that zoom and pan do not compound across
	 * frames; scale is applied before translate.
	 */
	private void updateViewMatrix() {
		renderer.resetViewMatrix();
		renderer.scaleViewMatrix(zoom);
		renderer.translateViewMatrix(pan);
	}
	
	/**
	 * Picks one of seven layouts from randPos() × 7 truncated to an int; any index outside 0 to 6
	 * falls to the standard layout.
	 */
	private void populateLevel() {
		int i = (int) (VMath.randPos() * 7);
		switch(i) {
		case 0:
			standardLevel();
			break;
		case 1:
			ghostsLevel();
			break;
		case 2:
			teleSpawnerLevel();
			break;
		case 3:
			mindNinjaLevel();
			break;
		case 4:
			injectorLevel();
			break;
		case 5:
			fourWayWarLevel();
			break;
		case 6:
			witchLevel();
			break;
		default:
			VLogger.w("MenuScreen", "populdateLevel generated an invalid index: " + i);
			standardLevel();
			break;
		}
	}
	
	/**
	 * Zombie and survivor spawners with a red-team blunderbuss group, one turret per side and
	 * scattered tough crates.
	 */
	private void standardLevel() {
		// One SpawnData instance serves both zombie spawners.
		SpawnData zombieData = new SpawnData(UnitType.ZOMBIE, 4, 4, Team.NONE, false, WeaponType.UNARMED, Affliction.AfflictionType.NONE); 
		setTerrain(new Spawner(5, 2, zombieData, level));
		setTerrain(new Spawner(11, 7, zombieData, level));
		
		SpawnData pistolsData = new SpawnData(UnitType.SURVIVOR, 4, 4, Team.NONE, false, WeaponType.PISTOLS, Affliction.AfflictionType.NONE); 
		setTerrain(new Spawner(3, 7, pistolsData, level));
		
		SpawnData blunderbussData = new SpawnData(UnitType.SURVIVOR, 10, 2, Team.RED, false, WeaponType.BLUNDERBUSS, Affliction.AfflictionType.NONE); 
		setTerrain(new Spawner(10, 2, blunderbussData, level));
		
		setTerrain(new StandardTurret(1, 7, Alliance.SURVIVOR, level));
		setTerrain(new StandardTurret(10, 1, Alliance.RED_GANG, level));
		
		setTerrain(new ToughCrate(1, 6, level));
		setTerrain(new ToughCrate(2, 3, level));
		setTerrain(new ToughCrate(3, 2, level));
		setTerrain(new ToughCrate(3, 3, level));
		setTerrain(new ToughCrate(3, 6, level));
		setTerrain(new ToughCrate(4, 3, level));
		setTerrain(new ToughCrate(4, 6, level));
		setTerrain(new ToughCrate(4, 7, level));
		setTerrain(new ToughCrate(5, 3, level));
		setTerrain(new ToughCrate(7, 3, level));
		setTerrain(new ToughCrate(7, 4, level));
		setTerrain(new ToughCrate(7, 7, level));
		setTerrain(new ToughCrate(7, 8, level));
		setTerrain(new ToughCrate(9, 1, level));
		setTerrain(new ToughCrate(9, 2, level));
		setTerrain(new ToughCrate(9, 3, level));
		setTerrain(new ToughCrate(10, 3, level));
		setTerrain(new ToughCrate(10, 6, level));
		setTerrain(new ToughCrate(10, 7, level));
		setTerrain(new ToughCrate(11, 3, level));
		setTerrain(new ToughCrate(11, 6, level));
		setTerrain(new ToughCrate(12, 6, level));
	}
	
	/**
	 * Four survivor teams start in the four corners, with crates between them.
	 */
	private void fourWayWarLevel() {
		SpawnData greenData = new SpawnData(UnitType.SURVIVOR, 4, 3, Team.GREEN, false, WeaponType.PISTOLS, Affliction.AfflictionType.NONE); 
		setTerrain(new Spawner(1, 8, greenData, level));
		
		SpawnData yellowData = new SpawnData(UnitType.SURVIVOR, 4, 2, Team.YELLOW, false, WeaponType.TOMMY_GUN, Affliction.AfflictionType.NONE); 
		setTerrain(new Spawner(1, 1, yellowData, level));
		
		SpawnData redData = new SpawnData(UnitType.SURVIVOR, 4, 2, Team.RED, false, WeaponType.TOMMY_GUN, Affliction.AfflictionType.NONE); 
		setTerrain(new Spawner(14, 8, redData, level));
		
		SpawnData blueData = new SpawnData(UnitType.SURVIVOR, 10, 2, Team.BLUE, false, WeaponType.BLUNDERBUSS, Affliction.AfflictionType.NONE); 
		setTerrain(new Spawner(14, 1, blueData, level));
		
		setTerrain(new ToughCrate(1, 4, level));
		setTerrain(new ToughCrate(2, 2, level));
		setTerrain(new ToughCrate(2, 4, level));
		setTerrain(new ToughCrate(2, 7, level));
		setTerrain(new ToughCrate(3, 4, level));
		setTerrain(new ToughCrate(4, 6, level));
		setTerrain(new ToughCrate(5, 2, level));
		setTerrain(new ToughCrate(5, 4, level));
		setTerrain(new ToughCrate(5, 8, level));
		setTerrain(new ToughCrate(6, 6, level));
		setTerrain(new ToughCrate(8, 1, level));
		setTerrain(new ToughCrate(8, 2, level));
		setTerrain(new ToughCrate(8, 4, level));
		setTerrain(new ToughCrate(8, 5, level));
		setTerrain(new ToughCrate(8, 7, level));
		setTerrain(new ToughCrate(10, 4, level));
		setTerrain(new ToughCrate(10, 6, level));
		setTerrain(new ToughCrate(11, 2, level));
		setTerrain(new ToughCrate(11, 4, level));
		setTerrain(new ToughCrate(11, 6, level));
		setTerrain(new ToughCrate(12, 4, level));
		setTerrain(new ToughCrate(13, 2, level));
		setTerrain(new ToughCrate(13, 6, level));
		setTerrain(new ToughCrate(13, 7, level));
		
		// Fog covers the two cells next to each corner spawner, two per corner.
		setTerrain(new Fog(1, 2, level));
		setTerrain(new Fog(2, 1, level));
		setTerrain(new Fog(1, 7, level));
		setTerrain(new Fog(2, 8, level));
		
		setTerrain(new Fog(13, 1, level));
		setTerrain(new Fog(14, 2, level));
		setTerrain(new Fog(13, 8, level));
		setTerrain(new Fog(14, 7, level));
	}
	
	/**
	 * Neutral survivor groups and turrets line the edges, zombie spawners sit near the top and
	 * bottom, and a witch spawner and a demonic turret are near the middle.
	 */
	private void witchLevel() {
		SpawnData tommyData = new SpawnData(UnitType.SURVIVOR, 15, 1, Team.NONE, false, WeaponType.TOMMY_GUN, Affliction.AfflictionType.NONE); 
		setTerrain(new Spawner(1, 8, tommyData, level));
		
		SpawnData pistolsData = new SpawnData(UnitType.SURVIVOR, 10, 2, Team.NONE, false, WeaponType.PISTOLS, Affliction.AfflictionType.NONE); 
		setTerrain(new Spawner(1, 1, pistolsData, level));
		
		SpawnData tommyGroupData = new SpawnData(UnitType.SURVIVOR, 15, 3, Team.NONE, false, WeaponType.TOMMY_GUN, Affliction.AfflictionType.NONE); 
		setTerrain(new Spawner(14, 1, tommyGroupData, level));
		
		SpawnData blunderbussData = new SpawnData(UnitType.SURVIVOR, 15, 1, Team.NONE, false, WeaponType.BLUNDERBUSS, Affliction.AfflictionType.NONE); 
		setTerrain(new Spawner(14, 8, blunderbussData, level));
		
		// The same zombie data drives all four zombie spawners.
		SpawnData zombieData = new SpawnData(UnitType.ZOMBIE, 10, 2, Team.NONE, false, WeaponType.UNARMED, Affliction.AfflictionType.NONE); 
		setTerrain(new Spawner(5, 1, zombieData, level));
		setTerrain(new Spawner(5, 8, zombieData, level));
		setTerrain(new Spawner(11, 1, zombieData, level));
		setTerrain(new Spawner(11, 8, zombieData, level));
		
		SpawnData witchData = new SpawnData(UnitType.WITCH, 4, 2, Team.NONE, false, WeaponType.UNARMED, Affliction.AfflictionType.NONE); 
		setTerrain(new Spawner(8, 1, witchData, level));
		
		setTerrain(new ToughCrate(4, 1, level));
		setTerrain(new ToughCrate(4, 2, level));
		setTerrain(new ToughCrate(4, 3, level));
		setTerrain(new ToughCrate(4, 6, level));
		setTerrain(new ToughCrate(4, 7, level));
		setTerrain(new ToughCrate(4, 8, level));
		setTerrain(new ToughCrate(7, 8, level));
		setTerrain(new ToughCrate(7, 7, level));
		setTerrain(new ToughCrate(9, 8, level));
		setTerrain(new ToughCrate(9, 7, level));
		setTerrain(new ToughCrate(12, 8, level));
		setTerrain(new ToughCrate(12, 7, level));
		setTerrain(new ToughCrate(12, 5, level));
		setTerrain(new ToughCrate(12, 4, level));
		setTerrain(new ToughCrate(12, 2, level));
		setTerrain(new ToughCrate(12, 1, level));
		
		setTerrain(new StandardTurret(3, 8, Alliance.SURVIVOR, level));
		setTerrain(new StandardTurret(3, 1, Alliance.SURVIVOR, level));
		setTerrain(new StandardTurret(13, 8, Alliance.SURVIVOR, level));
		setTerrain(new StandardTurret(13, 1, Alliance.SURVIVOR, level));
		
		setTerrain(new StandardTurret(8, 8, Alliance.DEMONIC, level));
	}
	
	/**
	 * A red-team injector spawner and turret in one corner face neutral tommy-gun and blunderbuss
	 * groups.
	 */
	private void injectorLevel() {
		SpawnData injectorData = new SpawnData(UnitType.SURVIVOR, 4, 2, Team.RED, false, WeaponType.INJECTOR, Affliction.AfflictionType.NONE); 
		setTerrain(new Spawner(1, 8, injectorData, level));
		
		SpawnData tommyData = new SpawnData(UnitType.SURVIVOR, 4, 4, Team.NONE, false, WeaponType.TOMMY_GUN, Affliction.AfflictionType.NONE);
		setTerrain(new Spawner(1, 1, tommyData, level));	
		setTerrain(new Spawner(14, 8, tommyData, level));
		
		SpawnData blunderbussData = new SpawnData(UnitType.SURVIVOR, 4, 2, Team.NONE, false, WeaponType.BLUNDERBUSS, Affliction.AfflictionType.NONE);
		setTerrain(new Spawner(14, 1, blunderbussData, level));
		
		setTerrain(new InjectorTurret(3, 8, Alliance.RED_GANG, level));
		
		setTerrain(new ToughCrate(1, 3, level));
		setTerrain(new ToughCrate(2, 3, level));
		setTerrain(new ToughCrate(3, 6, level));
		setTerrain(new ToughCrate(4, 6, level));
		setTerrain(new ToughCrate(4, 8, level));
		setTerrain(new ToughCrate(7, 6, level));
		setTerrain(new ToughCrate(8, 6, level));
		setTerrain(new ToughCrate(8, 2, level));
		setTerrain(new ToughCrate(8, 3, level));
		setTerrain(new ToughCrate(10, 1, level));
		setTerrain(new ToughCrate(10, 3, level));
		setTerrain(new ToughCrate(10, 6, level));
		setTerrain(new ToughCrate(10, 8, level));
		setTerrain(new ToughCrate(12, 2, level));
		setTerrain(new ToughCrate(12, 3, level));
		setTerrain(new ToughCrate(12, 7, level));
		setTerrain(new ToughCrate(13, 3, level));
		setTerrain(new ToughCrate(13, 7, level));
		setTerrain(new ToughCrate(14, 5, level));
	}
	
	/**
	 * A single ninja spawner with the mind stealer takes on four red-team survivor spawners, with
	 * fog patches near its corner and in the middle.
	 */
	private void mindNinjaLevel() {
		SpawnData ninjaData = new SpawnData(UnitType.NINJA, 20, 1, Team.NONE, false, WeaponType.MIND_STEALER, Affliction.AfflictionType.NONE); 
		setTerrain(new Spawner(2, 7, ninjaData, level));
		
		SpawnData tommyData = new SpawnData(UnitType.SURVIVOR, 15, 3, Team.RED, false, WeaponType.TOMMY_GUN, Affliction.AfflictionType.NONE); 
		setTerrain(new Spawner(2, 2, tommyData, level));
		
		SpawnData pistolsData = new SpawnData(UnitType.SURVIVOR, 10, 3, Team.RED, false, WeaponType.PISTOLS, Affliction.AfflictionType.NONE); 
		setTerrain(new Spawner(5, 8, pistolsData, level));
		
		
		SpawnData pistolsEastData = new SpawnData(UnitType.SURVIVOR, 10, 3, Team.RED, false, WeaponType.PISTOLS, Affliction.AfflictionType.NONE); 
		setTerrain(new Spawner(14, 8, pistolsEastData, level));
		
		SpawnData blunderbussData = new SpawnData(UnitType.SURVIVOR, 10, 2, Team.RED, false, WeaponType.BLUNDERBUSS, Affliction.AfflictionType.NONE); 
		setTerrain(new Spawner(14, 2, blunderbussData, level));

		setTerrain(new ToughCrate(2, 3, level));
		setTerrain(new ToughCrate(3, 2, level));
		setTerrain(new ToughCrate(4, 7, level));
		setTerrain(new ToughCrate(4, 8, level));
		setTerrain(new ToughCrate(8, 1, level));
		setTerrain(new ToughCrate(8, 5, level));
		setTerrain(new ToughCrate(8, 6, level));
		setTerrain(new ToughCrate(8, 7, level));
		setTerrain(new ToughCrate(11, 4, level));
		setTerrain(new ToughCrate(12, 1, level));
		setTerrain(new ToughCrate(12, 2, level));
		setTerrain(new ToughCrate(12, 4, level));
		setTerrain(new ToughCrate(12, 6, level));
		setTerrain(new ToughCrate(12, 7, level));
		setTerrain(new ToughCrate(13, 4, level));
		
		setTerrain(new Fog(1, 5, level));
		setTerrain(new Fog(2, 5, level));
		setTerrain(new Fog(3, 5, level));
		setTerrain(new Fog(4, 5, level));
		setTerrain(new Fog(4, 6, level));
		
		setTerrain(new Fog(8, 2, level));
		setTerrain(new Fog(8, 3, level));
		setTerrain(new Fog(8, 4, level));
	}
	
	/**
	 * Five zombie spawners are packed into a crate-walled corner with a survivor teleporter
	 * turret, facing scattered survivor spawners.
	 */
	private void teleSpawnerLevel() {
		SpawnData zombieData = new SpawnData(UnitType.ZOMBIE, 2, 4, Team.NONE, false, null, Affliction.AfflictionType.NONE);
		setTerrain(new Spawner(1, 8, zombieData, level));
		setTerrain(new Spawner(1, 7, zombieData, level));
		setTerrain(new Spawner(1, 6, zombieData, level));
		setTerrain(new Spawner(2, 6, zombieData, level));
		setTerrain(new Spawner(3, 6, zombieData, level));
		
		
		SpawnData akData = new SpawnData(UnitType.SURVIVOR, 10, 1, Team.NONE, false, WeaponType.AK47, Affliction.AfflictionType.NONE);
		setTerrain(new Spawner(7, 6, akData, level));
		
		SpawnData blunderbussData = new SpawnData(UnitType.SURVIVOR, 15, 1, Team.NONE, false, WeaponType.BLUNDERBUSS, Affliction.AfflictionType.NONE);
		setTerrain(new Spawner(3, 2, blunderbussData, level));
		
		SpawnData pistolsData = new SpawnData(UnitType.SURVIVOR, 4, 1, Team.NONE, false, WeaponType.PISTOLS, Affliction.AfflictionType.NONE);
		setTerrain(new Spawner(13, 2, pistolsData, level));
		
		setTerrain(new TeleporterTurret(3, 8, Alliance.SURVIVOR, level));
		
		setTerrain(new ToughCrate(1, 5, level));
		setTerrain(new ToughCrate(2, 5, level));
		setTerrain(new ToughCrate(3, 5, level));
		setTerrain(new ToughCrate(4, 6, level));
		setTerrain(new ToughCrate(4, 7, level));
		setTerrain(new ToughCrate(4, 8, level));
	}
	
	/**
	 * Eight single-unit survivor spawners with different weapons, among dense crates, plus a ghost
	 * spawner near the middle.
	 */
	private void ghostsLevel() {
		SpawnData tommyData = new SpawnData(UnitType.SURVIVOR, 10, 1, Team.NONE, false, WeaponType.TOMMY_GUN, Affliction.AfflictionType.NONE); 
		setTerrain(new Spawner(1, 8, tommyData, level));
		
		SpawnData blunderbussData = new SpawnData(UnitType.SURVIVOR, 15, 1, Team.NONE, false, WeaponType.BLUNDERBUSS, Affliction.AfflictionType.NONE); 
		setTerrain(new Spawner(1, 1, blunderbussData, level));
		
		SpawnData shotgunData = new SpawnData(UnitType.SURVIVOR, 30, 1, Team.NONE, false, WeaponType.SHOTGUN, Affliction.AfflictionType.NONE); 
		setTerrain(new Spawner(4, 5, shotgunData, level));
		
		SpawnData sniperData = new SpawnData(UnitType.SURVIVOR, 15, 1, Team.NONE, false, WeaponType.SNIPER, Affliction.AfflictionType.NONE); 
		setTerrain(new Spawner(4, 3, sniperData, level));
		
		SpawnData frostData = new SpawnData(UnitType.SURVIVOR, 15, 1, Team.NONE, false, WeaponType.FROST_THROWER, Affliction.AfflictionType.NONE); 
		setTerrain(new Spawner(10, 6, frostData, level));
		
		SpawnData akData = new SpawnData(UnitType.SURVIVOR, 20, 1, Team.NONE, false, WeaponType.AK47, Affliction.AfflictionType.NONE); 
		setTerrain(new Spawner(11, 4, akData, level));
		
		SpawnData teleporterData = new SpawnData(UnitType.SURVIVOR, 10, 1, Team.NONE, false, WeaponType.TELEPORTER, Affliction.AfflictionType.NONE); 
		setTerrain(new Spawner(14, 8, teleporterData, level));
		
		SpawnData pistolsData = new SpawnData(UnitType.SURVIVOR, 10, 1, Team.NONE, false, WeaponType.PISTOLS, Affliction.AfflictionType.NONE); 
		setTerrain(new Spawner(14, 1, pistolsData, level));
		
		// Reassigning the variable does not touch the pistols spawner already built from the old
		// object; the new cooldown and unit cap apply only to the ghost spawner.
		pistolsData = SpawnData.ghostData();
		pistolsData.spawnerCooldown = 2;
		pistolsData.spawnerMaxUnits = 2;
		setTerrain(new Spawner(7, 2, pistolsData, level));
		
		setTerrain(new ToughCrate(1, 4, level));
		setTerrain(new ToughCrate(1, 5, level));
		setTerrain(new ToughCrate(3, 2, level));
		setTerrain(new ToughCrate(3, 3, level));
		setTerrain(new ToughCrate(3, 4, level));
		setTerrain(new ToughCrate(3, 5, level));
		setTerrain(new ToughCrate(3, 6, level));
		setTerrain(new ToughCrate(3, 7, level));
		setTerrain(new ToughCrate(4, 4, level));
		setTerrain(new ToughCrate(5, 4, level));
		setTerrain(new ToughCrate(6, 1, level));
		setTerrain(new ToughCrate(6, 2, level));
		setTerrain(new ToughCrate(6, 7, level));
		setTerrain(new ToughCrate(7, 4, level));
		setTerrain(new ToughCrate(7, 5, level));
		setTerrain(new ToughCrate(8, 4, level));
		setTerrain(new ToughCrate(8, 5, level));
		setTerrain(new ToughCrate(9, 2, level));
		setTerrain(new ToughCrate(9, 7, level));
		setTerrain(new ToughCrate(9, 8, level));
		setTerrain(new ToughCrate(10, 5, level));
		setTerrain(new ToughCrate(11, 5, level));
		setTerrain(new ToughCrate(12, 2, level));
		setTerrain(new ToughCrate(12, 3, level));
		setTerrain(new ToughCrate(12, 4, level));
		setTerrain(new ToughCrate(12, 5, level));
		setTerrain(new ToughCrate(12, 6, level));
		setTerrain(new ToughCrate(12, 7, level));
		setTerrain(new ToughCrate(14, 4, level));
		setTerrain(new ToughCrate(14, 5, level));
	}

}
