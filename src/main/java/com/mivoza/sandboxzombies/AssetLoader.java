/*
 * Holds shared sprites, stencils, glyph maps and unit search rules as static fields, filled by
 * loadMain and then read directly by the rest of the game. loadMain first loads the two
 * spritesheet textures, then builds UI pieces sized from MainActivity's screen dimensions, blood
 * stencil variants, unit sprites and per-character glyph maps whose atlas rectangles come from
 * Atlas. The fields stay null until loadMain runs, so any code reading them must run after it.
 * combineBitmapsHoriz is a standalone helper that shares no state with the rest.
 */
package com.mivoza.sandboxzombies;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.mivoza.androidutil.ColoredTextured;
import com.mivoza.androidutil.ColoredUITextured;
import com.mivoza.androidutil.TextureHelper;
import com.mivoza.androidutil.Textured;
import com.mivoza.androidutil.UITextured;
import com.mivoza.androidutil.VLogger;
import com.mivoza.sandboxzombies.units.Ghost;
import com.mivoza.sandboxzombies.units.MortalUnit;
import com.mivoza.sandboxzombies.units.Unit;

import java.util.HashMap;

public final class AssetLoader {

    /**
     * Edge length of one square background tile, used for the tile's size, its start position and
     * the row and column counts.
     */
    private static final float BACKGROUND_TILE_INCHES = 0.5f;
    private static final int WEAPON_PRIORITY = 4;

    //color index values
    public static final int GREEN_GANG_SHIRT = 11;
    public static final int RED_GANG_SHIRT = 13;
    public static final int BLUE_GANG_SHIRT = 12;
    public static final int ZOMBIE_SKIN = 5;
    public static final int COMMON_SHIRT_COLORS = 11;
    public static final int SKIN_COLORS = 5;
    public static final int PRIEST_SHIRT = 14;
    public static final int EVIL_PRIEST_SHIRT = 15;
    public static final int ANGEL_SHIRT = 16;
    public static final int VAMPIRE_SHIRT = 17;

    /**
     * OpenGL texture handles from TextureHelper.loadTexture; menuSpritesheet is passed explicitly
     * to the glyph and Twitter icon sprites, while the other sprites here are built without a
     * handle.
     */
    public static int generalSpritesheet;
    public static int menuSpritesheet;

    public static Textured cockroach1, rat1, turtle1, cockroach2, rat2, turtle2;
    public static ColoredTextured demon, mummy, witch, skeleton, zombieWerewolf, zombieDemon, ghoul[], ghost, werewolf;
    public static Textured[] numbers;
    public static UITextured[] uiNumbers;
    public static Stencil[] smallBloodStencil;
    public static Stencil[] mediumBloodStencil;
    public static Stencil[] largeBloodStencil;
    public static ColoredTextured frozenBlock;

    public static Stencil mopColorCircle;
    public static Stencil smallCircle;

    public static ColoredTextured fireGlow;
    public static Textured insaneGlow;
    public static Textured fadedGhost;
    public static UITextured selectionBox, selectionBoxGlow;

    public static SearchRule damagedSearchRule, convertibleSearchRule;

    public static ColoredUITextured arrow;

    /**
     * Keys are uppercase letters, digits, space and a few punctuation marks, except
     * sidebarLetters, which holds only uppercase letters and space; HashMap.get returns null for
     * any other character, including lowercase.
     */
    public static HashMap<Character, UITextured> brownCharTextureds, greyCharTextureds, sidebarLetters;
    public static HashMap<Character, ColoredTextured> tutorialChars;

    public static UITextured infobarExtention;
    public static UITextured eastSidebar;

    public static UITextured twitterIcon, twitterBorder;

    /**
     * Count of sidebar tiles stacked to cover the screen height.
     */
    public static int vertSidebarTiles;

    /**
     * Tile counts covering the screen, rounded up so a partial tile still fills the far edge.
     */
    public static int backgroundTileColumns;
    public static int backgroundTileRows;

    public static UITextured backgroundTile, lockedIcon, tutorialLockedIcon;

    /**
     * Private so the class is never instantiated; all of its state is static.
     */
    private AssetLoader() {
    }

    /*
        Call on openGL thread.
     */
    public static void loadMain(Context c) {

        // These load first because the glyph and Twitter icon sprites below are given
        // menuSpritesheet's handle.
        generalSpritesheet = TextureHelper.loadTexture(c, R.drawable.spritesheet_general, false);
        menuSpritesheet = TextureHelper.loadTexture(c, R.drawable.spiresheet_menu, false);

        float[] sidebarSize = new float[]{GameScreen.SIDEBAR_WIDTH_INCHES, GameScreen.SIDEBAR_HEIGHT_INCHES};

        eastSidebar = new UITextured(Atlas.EAST_SIDEBAR, sidebarSize);
        infobarExtention = new UITextured(Atlas.INFOBAR_EXTENTION, sidebarSize);

        // Rounds up so the last partial tile reaches the screen edge, e.g. a 5.2-inch-tall screen
        // with 2-inch sidebar tiles gives ceil(2.6) = 3.
        vertSidebarTiles = (int) Math.ceil(MainActivity.screenHeightInches / sidebarSize[1]);

        selectionBox = new UITextured(Atlas.selectionBox(false), new float[]{GameScreen.SELECTION_BOX_INCHES, GameScreen.SELECTION_BOX_INCHES});
        selectionBoxGlow = new UITextured(Atlas.selectionBox(true), new float[]{GameScreen.SELECTION_BOX_INCHES, GameScreen.SELECTION_BOX_INCHES});

        //background
        backgroundTile = new UITextured(Atlas.BACKGROUND_TILE, new float[]{BACKGROUND_TILE_INCHES, BACKGROUND_TILE_INCHES});
        // With the origin at screen centre, this centres the first tile half a tile in from the
        // bottom-left corner: a 4-inch-wide screen gives x = -2 + 0.25 = -1.75.
        backgroundTile.setPosInches(new float[]{-MainActivity.screenWidthInches / 2f + BACKGROUND_TILE_INCHES / 2f, -MainActivity.screenHeightInches / 2f + BACKGROUND_TILE_INCHES / 2f});
        // e.g. a 4-inch width gives 4 / 0.5 = 8 columns, and a 2.7-inch height gives ceil(5.4) = 6
        // rows.
        backgroundTileColumns = (int) Math.ceil(MainActivity.screenWidthInches / BACKGROUND_TILE_INCHES);
        backgroundTileRows = (int) Math.ceil(MainActivity.screenHeightInches / BACKGROUND_TILE_INCHES);

        //locks
        lockedIcon = new UITextured(Atlas.LOCKED_ICON_RECT, new float[]{0.12235295f, 0.16000001f});
        tutorialLockedIcon = new UITextured(Atlas.TUTORIAL_LOCKED_ICON_RECT, new float[]{0.12235295f, 0.16000001f});

        //blood
        smallBloodStencil = new Stencil[8];
        // Each blood size keeps a fixed number of variants, 8 small, 6 medium and 4 large, and
        // index i picks both the atlas rectangle and the size, so Atlas must answer for every
        // index from 0 to length minus 1.
        for (int i = 0; i < smallBloodStencil.length; i++) {
            smallBloodStencil[i] = new Stencil(Atlas.getRect(DeployingBlood.BloodSize.SMALL, i), Atlas.getSize(DeployingBlood.BloodSize.SMALL, i));
        }
        mediumBloodStencil = new Stencil[6];
        for (int i = 0; i < mediumBloodStencil.length; i++) {
            mediumBloodStencil[i] = new Stencil(Atlas.getRect(DeployingBlood.BloodSize.MEDIUM, i), Atlas.getSize(DeployingBlood.BloodSize.MEDIUM, i));
        }
        largeBloodStencil = new Stencil[4];
        for (int i = 0; i < largeBloodStencil.length; i++) {
            largeBloodStencil[i] = new Stencil(Atlas.getRect(DeployingBlood.BloodSize.LARGE, i), Atlas.getSize(DeployingBlood.BloodSize.LARGE, i));
        }

        //make stencils and textures for rendering
        fireGlow = new ColoredTextured(Atlas.FIRE_GLOW_RECT, new float[]{48f, 48f});
        insaneGlow = new Textured(Atlas.INSANE_GLOW_RECT, new float[]{48f, 48f});
        fadedGhost = new Textured(Atlas.FADED_GHOST_RECT, Atlas.GHOST_SIZE);

        frozenBlock = new ColoredTextured(Atlas.FROZEN_BLOCK_RECT, new float[]{32f, 32f});

        smallCircle = new Stencil(Atlas.SMALL_CIRCLE_RECT, new float[]{5f, 5f});

        mopColorCircle = new Stencil(Atlas.LARGE_CIRCLE_RECT, new float[]{42f, 42f});

        numbers = new Textured[10];
        uiNumbers = new UITextured[10];
        // Builds two digit sets from the same atlas rectangles: world sprites at Atlas.NUMBER_SIZE
        // and UI sprites at GameScreen.DIGIT_WIDTH.
        for (int i = 0; i < 10; i++) {
            numbers[i] = new Textured(Atlas.getNumberRect(i), Atlas.NUMBER_SIZE);
            // The UI height keeps the atlas aspect ratio: if NUMBER_SIZE were {6, 8}, the height
            // would be DIGIT_WIDTH * 8 / 6.
            uiNumbers[i] = new UITextured(Atlas.getNumberRect(i), new float[]{GameScreen.DIGIT_WIDTH, GameScreen.DIGIT_WIDTH * Atlas.NUMBER_SIZE[1] / Atlas.NUMBER_SIZE[0]});
        }

        //make search rules
        damagedSearchRule = new SearchRule() {
            @Override
            public boolean accept(Unit unit) {
                // Accepts only MortalUnits below maxHealth; the instanceof check runs first, so
                // other units are rejected before either cast.
                return unit instanceof MortalUnit && ((MortalUnit) unit).health < ((MortalUnit) unit).maxHealth; //can't be full health
            }
        };
        convertibleSearchRule = new SearchRule() {
            @Override
            public boolean accept(Unit unit) {
                // && binds tighter than ||, so this accepts any Ghost, or a MortalUnit whose
                // isPossessed is true; the instanceof test keeps the cast from failing on other
                // units.
                return unit instanceof Ghost || unit instanceof MortalUnit && ((MortalUnit) unit).isPossessed();
            }
        };

        brownCharTextureds = new HashMap<>();
        greyCharTextureds = new HashMap<>();
        sidebarLetters = new HashMap<>();
        tutorialChars = new HashMap<>();

        //load character textures for text messages
        for (int i = 0; i + 65 <= 90; i++) { //capital letters A Z
            brownCharTextureds.put((char) (i + 65), new UITextured(menuSpritesheet, Atlas.charBrownRect(i), new float[]{10f, 10f}));
            greyCharTextureds.put((char) (i + 65), new UITextured(menuSpritesheet, Atlas.charGreyRect(i), new float[]{10f, 10f}));
            // Unlike the other maps, sidebarLetters asks Atlas by the character itself rather than
            // by glyph index.
            sidebarLetters.put((char)(i+65), new UITextured(Atlas.letterRect((char)(i+65)), new float[]{GameScreen.SIDEBAR_LETTER_WIDTH, GameScreen.SIDEBAR_LETTER_HEIGHT}));
            tutorialChars.put((char)(i + 65), new ColoredTextured(menuSpritesheet, Atlas.charBrownRect(i), new float[]{TutorialText.LETTER_WIDTH, TutorialText.LETTER_HEIGHT}));
        }
        // Digit chars 48 to 57 ('0' to '9') sit at glyph indices 28 to 37, after ':' and '-' at 26
        // and 27; e.g. '7' is i = 7, glyph index 35.
        for (int i = 0; i < 10; i++){ //numbers 0 9
            brownCharTextureds.put((char)(i + 48), new UITextured(menuSpritesheet, Atlas.charBrownRect(i + 28), new float[]{10f, 10f}));
            greyCharTextureds.put((char)(i + 48), new UITextured(menuSpritesheet, Atlas.charGreyRect(i + 28), new float[]{10f, 10f}));
            tutorialChars.put((char)(i + 48), new ColoredTextured(menuSpritesheet, Atlas.charBrownRect(i + 28), new float[]{TutorialText.LETTER_WIDTH, TutorialText.LETTER_HEIGHT}));
        }

        // Space maps to the empty atlas rectangle at 1 by 1, so a lookup for ' ' returns a sprite
        // instead of null.
        brownCharTextureds.put(' ', new UITextured(Atlas.EMPTY_RECT, new float[]{1f, 1f}));
        greyCharTextureds.put(' ', new UITextured(Atlas.EMPTY_RECT, new float[]{1f, 1f}));
        sidebarLetters.put(' ', new UITextured(Atlas.EMPTY_RECT, new float[]{1f, 1f}));
        tutorialChars.put(' ', new ColoredTextured(Atlas.EMPTY_RECT, new float[]{1f, 1f}));

        //punctuation characters
        brownCharTextureds.put(':', new UITextured(menuSpritesheet, Atlas.charBrownRect(26), new float[]{10f, 10f}));
        greyCharTextureds.put(':', new UITextured(menuSpritesheet, Atlas.charGreyRect(26), new float[]{10f, 10f}));
        tutorialChars.put(':', new ColoredTextured(menuSpritesheet, Atlas.charBrownRect(26), new float[]{TutorialText.LETTER_WIDTH, TutorialText.LETTER_HEIGHT}));

        brownCharTextureds.put('-', new UITextured(menuSpritesheet, Atlas.charBrownRect(27), new float[]{10f, 10f}));
        greyCharTextureds.put('-', new UITextured(menuSpritesheet, Atlas.charGreyRect(27), new float[]{10f, 10f}));
        tutorialChars.put('-', new ColoredTextured(menuSpritesheet, Atlas.charBrownRect(27), new float[]{TutorialText.LETTER_WIDTH, TutorialText.LETTER_HEIGHT}));

        brownCharTextureds.put('?', new UITextured(menuSpritesheet, Atlas.charBrownRect(38), new float[]{10f, 10f}));
        greyCharTextureds.put('?', new UITextured(menuSpritesheet, Atlas.charGreyRect(38), new float[]{10f, 10f}));
        tutorialChars.put('?', new ColoredTextured(menuSpritesheet, Atlas.charBrownRect(38), new float[]{TutorialText.LETTER_WIDTH, TutorialText.LETTER_HEIGHT}));

        brownCharTextureds.put('!', new UITextured(menuSpritesheet, Atlas.charBrownRect(39), new float[]{10f, 10f}));
        greyCharTextureds.put('!', new UITextured(menuSpritesheet, Atlas.charGreyRect(39), new float[]{10f, 10f}));
        tutorialChars.put('!', new ColoredTextured(menuSpritesheet, Atlas.charBrownRect(39), new float[]{TutorialText.LETTER_WIDTH, TutorialText.LETTER_HEIGHT}));

        brownCharTextureds.put('.', new UITextured(menuSpritesheet, Atlas.charBrownRect(40), new float[]{10f, 10f}));
        greyCharTextureds.put('.', new UITextured(menuSpritesheet, Atlas.charGreyRect(40), new float[]{10f, 10f}));
        tutorialChars.put('.', new ColoredTextured(menuSpritesheet, Atlas.charBrownRect(40), new float[]{TutorialText.LETTER_WIDTH, TutorialText.LETTER_HEIGHT}));

        brownCharTextureds.put(',', new UITextured(menuSpritesheet, Atlas.charBrownRect(41), new float[]{10f, 10f}));
        greyCharTextureds.put(',', new UITextured(menuSpritesheet, Atlas.charGreyRect(41), new float[]{10f, 10f}));
        tutorialChars.put(',', new ColoredTextured(menuSpritesheet, Atlas.charBrownRect(41), new float[]{TutorialText.LETTER_WIDTH, TutorialText.LETTER_HEIGHT}));

        brownCharTextureds.put('\'', new UITextured(menuSpritesheet, Atlas.charBrownRect(42), new float[]{10f, 10f}));
        greyCharTextureds.put('\'', new UITextured(menuSpritesheet, Atlas.charGreyRect(42), new float[]{10f, 10f}));
        tutorialChars.put('\'', new ColoredTextured(menuSpritesheet, Atlas.charBrownRect(42), new float[]{TutorialText.LETTER_WIDTH, TutorialText.LETTER_HEIGHT}));

        brownCharTextureds.put('\"', new UITextured(menuSpritesheet, Atlas.charBrownRect(43), new float[]{10f, 10f}));
        greyCharTextureds.put('\"', new UITextured(menuSpritesheet, Atlas.charGreyRect(43), new float[]{10f, 10f}));
        tutorialChars.put('\"', new ColoredTextured(menuSpritesheet, Atlas.charBrownRect(43), new float[]{TutorialText.LETTER_WIDTH, TutorialText.LETTER_HEIGHT}));

        // The only ColoredUITextured built here, so it is the one UI sprite whose tint can be
        // changed through ColoredDrawable.
        arrow = new ColoredUITextured(Atlas.ARROW_RECT, new float[]{GameScreen.ARROW_WIDTH, GameScreen.ARROW_HEIGHT});

        rat1 = new Textured(Atlas.RAT_RECT_1, Atlas.RAT_SIZE);
        cockroach1 = new Textured(Atlas.COCKROACH_RECT_1, Atlas.COCKROACH_SIZE);

        rat2 = new Textured(Atlas.RAT_RECT_2, Atlas.RAT_SIZE);
        cockroach2 = new Textured(Atlas.COCKROACH_RECT_2, Atlas.COCKROACH_SIZE);

        turtle1 = new Textured(Atlas.TURTLE_RECT1, Atlas.TURTLE_SIZE);
        turtle2 = new Textured(Atlas.TURTLE_RECT2, Atlas.TURTLE_SIZE);

        demon = new ColoredTextured(Atlas.DEMON_RECT, Atlas.DEMON_SIZE);
        ghost = new ColoredTextured(Atlas.GHOST_RECT, Atlas.GHOST_SIZE);
        werewolf = new ColoredTextured(Atlas.WEREWOLF_RECT, Atlas.WEREWOLF_SIZE);
        zombieWerewolf = new ColoredTextured(Atlas.ZOMBIE_WEREWOLF_RECT, Atlas.WEREWOLF_SIZE);
        zombieDemon = new ColoredTextured(Atlas.ZOMBIE_DEMON_RECT, Atlas.DEMON_SIZE);
        witch = new ColoredTextured(Atlas.WITCH_RECT, Atlas.WITCH_SIZE);
        skeleton = new ColoredTextured(Atlas.SKELETON_RECT, Atlas.SKELETON_SIZE);
        mummy = new ColoredTextured(Atlas.MUMMY_RECT, Atlas.MUMMY_SIZE);

        // Sized from Atlas.GHOUL_RECT, one variant per rectangle; Atlas.GHOUL_SIZE is read with
        // the same index, so it needs at least as many entries.
        ghoul = new ColoredTextured[Atlas.GHOUL_RECT.length];
        for (int i = 0; i < ghoul.length; i++) {
            ghoul[i] = new ColoredTextured(Atlas.GHOUL_RECT[i], Atlas.GHOUL_SIZE[i]);
        }

        // Width comes from MenuScreen and the height is fixed; the border is a square 1.2 times
        // the icon width that reuses the plain selection box image.
        float[] twitterSize = new float[]{MenuScreen.TWITTER_ICON_WIDTH, 0.40764332f};
        twitterIcon = new UITextured(menuSpritesheet, Atlas.TWITTER_ICON_RECT, twitterSize);
        twitterBorder = new UITextured(Atlas.selectionBox(false), new float[]{1.2f*twitterSize[0], 1.2f*twitterSize[0]});

        VLogger.i("AssetLoader", "Initial load complete");
    }

    /**
     * Draws img1 at x = 0 and img2 directly to its right in a new ARGB_8888 bitmap; the width is
     * the sum and the height the taller of the two, e.g. 32x16 and 16x24 give 48x24.
     */
    private static Bitmap combineBitmapsHoriz(Bitmap img1, Bitmap img2) {
        int width = img1.getWidth() + img2.getWidth();
        int height = Math.max(img1.getHeight(), img2.getHeight());

        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(image);

        c.drawBitmap(img1, 0, 0, null);
        c.drawBitmap(img2, img1.getWidth(), 0, null);

        return image;
    }
}
