/*
 * Maps sprites in one 1024 by 512 pixel texture to source rectangles, each a float[4] of x, y,
 * width and height given as fractions of the texture size, and supplies draw sizes and offsets for
 * the same sprites. Fixed pieces are public array fields. The rest come from static methods that
 * either step through a regular layout (the 42-pixel terrain grid, letters, hair, heads, hands,
 * shirts, digits) or switch on an enum to pixel coordinates, take width and height from a paired
 * size method, and divide by the texture size. Several lookups read MainActivity.turtleGun or
 * MainActivity.holiday at call time, and getRectangle(TerrainType) draws a random crate skin, so
 * repeated calls can differ. Many methods log unrecognised input through VLogger and return a
 * fallback instead of throwing.
 */
package com.mivoza.sandboxzombies;

import com.mivoza.androidutil.Direction;
import com.mivoza.androidutil.VLogger;
import com.mivoza.androidutil.VMath;
import com.mivoza.sandboxzombies.projectiles.ProjectileType;
import com.mivoza.sandboxzombies.terrain.TerrainType;
import com.mivoza.sandboxzombies.terrain.Turret;
import com.mivoza.sandboxzombies.units.Ghoul;
import com.mivoza.sandboxzombies.weapons.WeaponType;

public final class Atlas {

  //Number of options
  public static final int DAY_NIGHT_OPTIONS = 8;
  /**
   * SPAWNER_DELAY_OPTIONS and SPAWNER_MAX_UNITS_OPTIONS equal the case counts of spawnerDelay and
   * spawnerMaxUnits, which accept indices 0 to 8. DAY_NIGHT_OPTIONS matches the eight cases, 0 to
   * 7, of timeOnDayNightCycle. If one of these is raised without adding a case, the new top index
   * falls to that method's logged default.
   */
  public static final int SPAWNER_DELAY_OPTIONS = 9;
  public static final int SPAWNER_MAX_UNITS_OPTIONS = 9;

  /**
   * Each count equals the number of cases getSize and getRect define for that blood size: LARGE 0
   * to 3, MEDIUM 0 to 5, SMALL 0 to 7. An index at or above the count gets a logged zero-size rect
   * placed at index 0's position.
   */
  public static final int LARGE_BLOOD_COUNT = 4;
  public static final int MEDIUM_BLOOD_COUNT = 6;
  public static final int SMALL_BLOOD_COUNT = 8;

  public static final int SKIN_TONES = 5;

  public static final float TWITTER_WIDTH = 157;
  public static final float TWITTER_HEIGHT = 128;

  public static final int YELLOW = 82;

  public static final int DAY = 1;
  /**
   * FOG also serves as a terrain grid cell. In getRectangle(TerrainType) the label case FOG names
   * the TerrainType constant, while index = FOG reads this int, so changing the value here also
   * moves the fog terrain cell. With 0, that cell is the one at the texture origin.
   */
  public static final int FOG = 0;
  public static final int NIGHT = 2;
  public static final int DAY_NIGHT = 25;
  public static final int DAY_LENGTH = 24;

  public static final int CYAN = 8;
  public static final int GREEN = 7;
  public static final int RED = 9;

  public static final int SPAWNER_DELAY = 96;
  public static final int SPAWNER_MAX_UNITS = 120;

  /**
   * Equals the pixel height over width of PAUSE_LABEL_RECT (65 over 330, about 0.197), so the
   * label can be scaled to a chosen width while keeping its aspect.
   */
  public static final float PAUSE_LABEL_SIZE_RATIO = 65f/330f;

  //Terrain Types
  public static final int SPOOKY_MARK = 107;
  /**
   * TOUGH_CRATE is the first of TOUGH_CRATE_SKINS consecutive grid cells and PUMPKIN the first of
   * PUMPKIN_SKINS; getRectangle(TerrainType) adds (int)(skins * VMath.randPos()) to the base. With
   * draws below 1 this gives cells 34 to 46 for crates and 144 to 147 for pumpkins. For example, a
   * draw of 0.5 gives 34 + (int)6.5 = 40.
   */
  public static final int TOUGH_CRATE = 34;
  public static final int TOUGH_CRATE_SKINS = 13;
  public static final int PUMPKIN_SKINS = 4;
  /**
   * MED_PLATE, SARCOPHAGUS and SPOOKY_MARK are passed straight to getRectangle(int) as grid cells.
   * MED_PLATE 105 lands at column 105 % 24 = 9 and row 105 / 24 = 4, so at pixel (378, 168).
   */
  public static final int MED_PLATE = 105;
  public static final int SARCOPHAGUS = 112;
  public static final int CONCRETE_TILE = 176;

  public static final int GHOST = 48;
  public static final int WITCH = 106;
  public static final int GHOUL = 109;
  public static final int MUMMY = 110;
  public static final int BALD = 21;

  /**
   * Same pixel size as the EAST_SIDEBAR rect, 60 by 218.
   */
  public static final int SIDEBAR_WIDTH = 60;
  public static final int SIDEBAR_HEIGHT = 218;

  /**
   * PAUSE_LABEL_RECT divides its y and height by MENU_TEXTURE_HEIGHT rather than TEXTURE_HEIGHT,
   * so it addresses a 1024 by 128 texture. Its width uses TEXTURE_WIDTH, which holds the same
   * 1024.
   */
  private static final int MENU_TEXTURE_WIDTH = 1024;
  private static final int MENU_TEXTURE_HEIGHT = 128;

  private static final float LETTER_WIDTH = 36;
  private static final float LETTER_HEIGHT = 24;
  private static final float LETTERS_START_X = 659;
  /**
   * LETTERS_START_Y is the top edge of the letter block, because letterRect subtracts (row + 1) *
   * 24 from it. Row 0 ('A') therefore spans y 468 to 492, and each later row sits 24 pixels
   * smaller in y.
   */
  private static final float LETTERS_START_Y = 492;
  /**
   * Letters are laid out nine to a column.
   */
  private static final int LETTERS_PER_COLUMN = 9;

  /**
   * Private and empty, so Atlas is used only through its static members.
   */
  private Atlas() {}

  /**
   * Puffs sit side by side, 22 pixels apart from x 310 on row 340, each 22 pixels square like
   * SMOKE_PUFF_SIZE; index 2 starts at 310 + 44 = 354. The index is not range-checked, so a larger
   * value reads whatever lies further right.
   */
  public static float[] smokePuffRect(final int index) {
    return new float[]{(310f + 22 * index) / TEXTURE_WIDTH, 340f / TEXTURE_HEIGHT, 22f / TEXTURE_WIDTH, 22f / TEXTURE_HEIGHT};
  }

  /**
   * Builds a new rect for an upper-case letter from a block of 36 by 24 pixel cells, laid out in
   * columns of LETTERS_PER_COLUMN that start at x 659.
   */
  public static float[] letterRect(final char c) {
    float x, y, w, h;
    if (c >= 'A' && c <= 'Z') {
      final int index = c - 'A';
      w = LETTER_WIDTH / TEXTURE_WIDTH;
      h = LETTER_HEIGHT / TEXTURE_HEIGHT;
      // Column = index / 9 and row = index % 9. For 'K' (index 10): x = 659 + 1 * 36 = 695.
      x = (LETTERS_START_X + (index / LETTERS_PER_COLUMN) * LETTER_WIDTH) / TEXTURE_WIDTH;
      // Rows run toward smaller y from LETTERS_START_Y. 'K' is in row 1, so y = 492 - 2 * 24 = 444
      // and its cell spans 444 to 468.
      y = (LETTERS_START_Y - (1 + (index % LETTERS_PER_COLUMN)) * LETTER_HEIGHT) / TEXTURE_HEIGHT;
    } else {
      // Only 'A' to 'Z' have cells. Any other character, lower case included, is logged and
      // returned as an all-zero rect.
      VLogger.w("Atlas", "letterRect() invalid char: " + c);
      x = y = w = h = 0;
    }
    return new float[]{x, y, w, h};
  }

  /**
   * The 84-pixel terrain icon spans y 378 to 462, ending where the selection boxes on
   * SELECTION_BOX_Y begin.
   */
  private static final int TERRAIN_ICON_X = 0;
  private static final int TERRAIN_ICON_Y = 378;
  private static final int TERRAIN_ICON_SIZE = 84;

  /**
   * Pixel size of the wire centre. getWireCenterRect divides it by the texture size for both its
   * powered and unpowered rects.
   */
  public static final float[] WIRE_CENTER_SIZE = {10, 10};

  /**
   * Rects here are built by dividing pixel positions by these two values, giving texture fractions
   * from 0 to 1. For example, x 512 becomes 0.5, and so does y 256.
   */
  private static final int TEXTURE_WIDTH = 1024;
  private static final int TEXTURE_HEIGHT = 512;

  // Indices into a rectangle array: x, y, width, height
  private static final int X = 0;
  /**
   * In weaponRect and weaponSize, local variables named W and H shadow these index constants, so
   * those methods read size[0] and size[1] directly instead of size[W] and size[H].
   */
  private static final int Y = 1;
  private static final int W = 2;
  private static final int H = 3;

  /**
   * The large circle (66 pixels) and the small circle (32 pixels) both end on the texture's bottom
   * edge: 446 + 66 = 512 and 480 + 32 = 512.
   */
  private static final int LARGE_CIRCLE_X = 544;
  private static final int LARGE_CIRCLE_Y = 446;
  private static final int LARGE_CIRCLE_WIDTH = 66;
  private static final int LARGE_CIRCLE_HEIGHT = 66;

  private static final int SMALL_CIRCLE_X = 610;
  private static final int SMALL_CIRCLE_Y = 480;
  private static final int SMALL_CIRCLE_WIDTH = 32;
  private static final int SMALL_CIRCLE_HEIGHT = 32;

  public static final int TIRE_SIZE = 26;

  public static final int SELECTION_BOX_SIZE = 50;

  public static final float[] TURTLE_SIZE = {30, 24};
  public static final int SELECTION_BOX_GLOW_SIZE = 50;
  /**
   * The plain and glowing selection boxes sit side by side on row 462, the plain one at x 0 and
   * the glow at x 50. Each is 50 pixels square, so both end on the bottom edge at 512.
   */
  private static final int SELECTION_BOX_Y = 462;
  private static final int SELECTION_BOX_GLOW_X = 50;
  private static final int SELECTION_BOX_GLOW_Y = 462;
  private static final int SELECTION_BOX_X = 0;
  /**
   * getTurretBodyRect steps right from x 707 by TURRET_BODY_SIZE[X] (22) per index on row 492.
   * Bodies are 20 pixels tall, so they end at 512. Index 9 starts at 707 + 198 = 905.
   */
  private static final float TURRET_BODIES_START_X = 707;
  private static final float TURRET_BODIES_Y = 492;
  /**
   * These rect fields are not final, and each is one shared array object. Every reader receives
   * the same array, so a write into it changes it for all of them.
   */
  public static float[] LARGE_CIRCLE_RECT = {LARGE_CIRCLE_X / (float) TEXTURE_WIDTH, LARGE_CIRCLE_Y / (float) TEXTURE_HEIGHT, LARGE_CIRCLE_WIDTH / (float) TEXTURE_WIDTH, LARGE_CIRCLE_HEIGHT / (float) TEXTURE_HEIGHT};
  public static float[] SMALL_CIRCLE_RECT = {SMALL_CIRCLE_X / (float) TEXTURE_WIDTH, SMALL_CIRCLE_Y / (float) TEXTURE_HEIGHT, SMALL_CIRCLE_WIDTH / (float) TEXTURE_WIDTH, SMALL_CIRCLE_HEIGHT / (float) TEXTURE_HEIGHT};
  /**
   * The tire sits in the texture's bottom-right corner: 998 + 26 = 1024 and 486 + 26 = 512.
   */
  public static float[] TIRE_RECT = {998f / TEXTURE_WIDTH, 486f / TEXTURE_HEIGHT, TIRE_SIZE / (float) TEXTURE_WIDTH, TIRE_SIZE / (float) TEXTURE_HEIGHT};

  public static final float[] TERRAIN_ICON = {TERRAIN_ICON_X / (float) TEXTURE_WIDTH, TERRAIN_ICON_Y / (float) TEXTURE_HEIGHT, TERRAIN_ICON_SIZE / (float) TEXTURE_WIDTH, TERRAIN_ICON_SIZE / (float) TEXTURE_HEIGHT};
  private static final int BACKGROUND_TILE_X = 0;
  private static final int BACKGROUND_TILE_Y = 298;
  private static final int BACKGROUND_TILE_SIZE = 80;
  /**
   * The 80-pixel day tile spans y 298 to 378, directly above the terrain icon that starts at 378.
   */
  public static float[] BACKGROUND_TILE = {BACKGROUND_TILE_X / (float) TEXTURE_WIDTH, BACKGROUND_TILE_Y / (float) TEXTURE_HEIGHT, BACKGROUND_TILE_SIZE / (float) TEXTURE_WIDTH, BACKGROUND_TILE_SIZE / (float) TEXTURE_HEIGHT};
  private static final int NIGHT_BACKGROUND_TILE_X = 310;
  private static final int NIGHT_BACKGROUND_TILE_Y = 362;
  private static final int NIGHT_BACKGROUND_TILE_SIZE = 150;
  /**
   * The 150-pixel night tile spans x 310 to 460 and y 362 to 512.
   */
  public static float[] NIGHT_BACKGROUND_TILE = {NIGHT_BACKGROUND_TILE_X / (float) TEXTURE_WIDTH, NIGHT_BACKGROUND_TILE_Y / (float) TEXTURE_HEIGHT, NIGHT_BACKGROUND_TILE_SIZE / (float) TEXTURE_WIDTH, NIGHT_BACKGROUND_TILE_SIZE / (float) TEXTURE_HEIGHT};
  /**
   * EAST_SIDEBAR covers x 100 to 160. INFOBAR_EXTENTION starts 5 pixels further right and is 5
   * narrower, so both share the right edge at 160 and the full 218-pixel height.
   */
  public static float[] EAST_SIDEBAR = {100f / TEXTURE_WIDTH, 294f / TEXTURE_HEIGHT, 60f / TEXTURE_WIDTH, 218f / TEXTURE_HEIGHT};
  public static float[] INFOBAR_EXTENTION = {105f / TEXTURE_WIDTH, 294f / TEXTURE_HEIGHT, 55f / TEXTURE_WIDTH, 218f / TEXTURE_HEIGHT};
  public static float[] BUTTON_TIP = {331f / TEXTURE_WIDTH, 220f / TEXTURE_HEIGHT, 179f / TEXTURE_WIDTH, 92f / TEXTURE_HEIGHT};

  /**
   * Brown strips are 17 pixels wide and 108 tall, placed side by side from x 0 on the top row;
   * index 3 starts at x 51. charGreyRect reads the strip of the same index one row down, at y 108.
   */
  public static float[] charBrownRect(final int index) {
    return new float[]{17f * index / TEXTURE_WIDTH, 0, 17f / TEXTURE_WIDTH, 108f / TEXTURE_HEIGHT};
  }

  public static float[] charGreyRect(final int index) {
    return new float[]{17f * index / TEXTURE_WIDTH, 108f / TEXTURE_HEIGHT, 17f / TEXTURE_WIDTH, 108f / TEXTURE_HEIGHT};
  }

  /**
   * Accepts capitals, digits, space and the punctuation : - ! ? . , ' and "; lower-case letters
   * return false. letterRect itself has cells only for 'A' to 'Z'.
   */
  public static boolean menuFontSupports(final char c) {
    return (c >= 'A' && c <= 'Z') || c == ' ' || c == ':' || c == '-' || (c >= '0' && c <= '9') || c == '!' || c == '?' || c == '.' || c == ',' || c == '\'' || c == '"';
  }

  /**
   * The terrain sheet is a grid of 42-pixel cells, 24 per row. 24 * 42 = 1008 pixels fits the
   * 1024-pixel width, and 12 rows take 504 of the 512-pixel height.
   */
  private static final int GRID_WIDTH = 24;
  private static final int GRID_HEIGHT = 12;
  private static final int GRID_SIZE = 42;

  /**
   * Column is index % 24 and row is index / 24. Index 58 gives column 10 and row 2, so pixel (420,
   * 84); that is returned as about (0.41, 0.164) with a 42-pixel width and height. Indices are not
   * range-checked.
   */
  public static float[] getRectangle(int index) {
    final float x = (GRID_SIZE * (index % GRID_WIDTH)) / (float) TEXTURE_WIDTH;
    final float y = (GRID_SIZE * (index / GRID_WIDTH)) / (float) TEXTURE_HEIGHT;
    return new float[]{x, y, GRID_SIZE / (float) TEXTURE_WIDTH, GRID_SIZE / (float) TEXTURE_HEIGHT};
  }

  /**
   * Each listed type except SPAWNER maps to a grid cell and goes through getRectangle(int). The
   * case labels are TerrainType constants, while each right-hand name, such as SOLAR_PANEL or MUD,
   * reads the Atlas int of that name (64 and 72).
   */
  public static float[] getRectangle(TerrainType type) {
    int index;
    switch (type) {
      // An unrecognised type is logged, then falls through into TOUGH_CRATE, so it gets a random
      // crate or pumpkin cell.
      default:
        VLogger.w("TerrainAtlas", "getRectangle(TerrainType) could not recognize Terrain Type " + type);
      case TOUGH_CRATE:
        // A pumpkin replaces the crate only when MainActivity.holiday is HALLOWEEN and a first
        // random draw exceeds 0.85. A second, separate draw picks the skin. Each call rolls again,
        // so a caller that wants one crate to keep its look must keep the returned rect.
        if (MainActivity.holiday == MainActivity.Holiday.HALLOWEEN && VMath.randPos() > 0.85f) {
          index = (int) (PUMPKIN_SKINS * VMath.randPos()) + PUMPKIN;
        } else {
          index = (int) (TOUGH_CRATE_SKINS * VMath.randPos()) + TOUGH_CRATE;
        }
        break;
      case SPAWNER:
        // 84 by 84 pixels, twice a grid cell. It ends on the bottom edge, since 428 + 84 = 512.
        return new float[]{460f / TEXTURE_WIDTH, 428f / TEXTURE_HEIGHT, 84f / TEXTURE_WIDTH, 84f / TEXTURE_HEIGHT};
      case BARRICADE:
        index = BARRICADE_ICON;
        break;
      case WIRE:
        index = WIRE_ICON;
        break;
      case TURRET:
        index = TURRET_ICON;
        break;
      case SOLAR_PANEL:
        index = SOLAR_PANEL;
        break;
      case LUNAR_PANEL:
        index = LUNAR_PANEL;
        break;
      case PRESSURE_PLATE:
        // The terrain rect for a pressure plate is the PRESSURE_PLATE_ON cell (70), not
        // PRESSURE_PLATE_OFF.
        index = PRESSURE_PLATE_ON;
        break;
      case MUD:
        index = MUD;
        break;
      case FOG:
        index = FOG;
        break;
      case MED_PLATE:
        index = MED_PLATE;
        break;
      case SPOOKY_MARK:
        index = SPOOKY_MARK;
        break;
      case SARCOPHAGUS:
        index = SARCOPHAGUS;
        break;
    }
    return getRectangle(index);
  }

  /**
   * Each button's pressed image sits directly below its unpressed one, offset by the button's own
   * height: drag goes from 312 to 412 (100), mop from 312 to 362 (50), remove from 412 to 462
   * (50). The pressed and unpressed X values match, so the button methods change only y.
   */
  private static final int TERRAIN_DRAG_BUTTON_UNPRESSED_X = 210;
  private static final int TERRAIN_DRAG_BUTTON_UNPRESSED_Y = 312;
  private static final int TERRAIN_DRAG_BUTTON_PRESSED_X = 210;
  private static final int TERRAIN_DRAG_BUTTON_PRESSED_Y = 412;
  private static final int TERRAIN_DRAG_BUTTON_WIDTH = 100;
  private static final int TERRAIN_DRAG_BUTTON_HEIGHT = 100;
  private static final int MOP_BUTTON_UNPRESSED_X = 160;
  private static final int MOP_BUTTON_UNPRESSED_Y = 312;
  private static final int MOP_BUTTON_PRESSED_X = 160;
  private static final int MOP_BUTTON_PRESSED_Y = 362;
  private static final int MOP_BUTTON_WIDTH = 50;
  private static final int MOP_BUTTON_HEIGHT = 50;
  private static final int REMOVE_BUTTON_UNPRESSED_X = 160;
  private static final int REMOVE_BUTTON_UNPRESSED_Y = 412;
  private static final int REMOVE_BUTTON_PRESSED_X = 160;
  private static final int REMOVE_BUTTON_PRESSED_Y = 462;
  public static final int REMOVE_BUTTON_WIDTH = 50;
  public static final int REMOVE_BUTTON_HEIGHT = 50;
  /**
   * Scale factors from texture pixels to draw size for the mummy paper and sarcophagus particle
   * tables. For example, a 2 by 4 pixel piece draws at 4.2 by 8.4.
   */
  public static final float MUMMY_PAPER_CONST = 2.1F;
  public static final float SARC_EFFECT_CONST = 2.1F;

  /**
   * Width and height come from getSize and are converted to fractions first; the switch then fills
   * in pixel x and y, which are divided on return. Example: SMALL index 4 is 54 by 28 at (869,
   * 404), giving {869/1024, 404/512, 54/1024, 28/512}.
   */
  public static float[] getRect(DeployingBlood.BloodSize size, int index) {
    float[] dims = getSize(size, index);
    float[] rect = new float[]{0, 0, dims[X] / TEXTURE_WIDTH, dims[Y] / TEXTURE_HEIGHT};
    switch (size) {
      case SMALL:
        switch (index) {
          case 0:
            rect[X] = 862;
            rect[Y] = 451;
            break;
          case 1:
            rect[X] = 768;
            rect[Y] = 404;
            break;
          case 2:
            rect[X] = 796;
            rect[Y] = 404;
            break;
          case 3:
            rect[X] = 833;
            rect[Y] = 404;
            break;
          case 4:
            rect[X] = 869;
            rect[Y] = 404;
            break;
          case 5:
            rect[X] = 924;
            rect[Y] = 404;
            break;
          case 6:
            rect[X] = 999;
            rect[Y] = 404;
            break;
          case 7:
            rect[X] = 768;
            rect[Y] = 419;
            break;
          // An out-of-range index reuses index 0's position. Because getSize has already returned
          // {0, 0} for it, the rect has zero width and height, and the index is logged twice.
          default:
            VLogger.w("DecalAtlas", "getRect(): size " + size + "index " + index + " is invalid");
            rect[X] = 862;
            rect[Y] = 451;
        }
        break;
      case MEDIUM:
        switch (index) {
          case 0:
            rect[X] = 998;
            rect[Y] = 427;
            break;
          case 1:
            rect[X] = 768;
            rect[Y] = 431;
            break;
          case 2:
            rect[X] = 791;
            rect[Y] = 422;
            break;
          case 3:
            rect[X] = 826;
            rect[Y] = 424;
            break;
          case 4:
            rect[X] = 859;
            rect[Y] = 433;
            break;
          case 5:
            rect[X] = 928;
            rect[Y] = 427;
            break;
          default:
            VLogger.w("DecalAtlas", "getRect(): size " + size + "index " + index + " is invalid");
            rect[X] = 998;
            rect[Y] = 427;
        }
        break;
      case LARGE:
        switch (index) {
          case 0:
            rect[X] = 955;
            rect[Y] = 404;
            break;
          case 1:
            rect[X] = 789;
            rect[Y] = 442;
            break;
          case 2:
            rect[X] = 902;
            rect[Y] = 444;
            break;
          case 3:
            rect[X] = 944;
            rect[Y] = 443;
            break;
          default:
            VLogger.w("DecalAtlas", "getRect(): size " + size + "index " + index + " is invalid");
            rect[X] = 955;
            rect[Y] = 404;
        }
        break;
    }
    // Only rect[X] and rect[Y] still hold pixels at this point; rect[W] and rect[H] were converted
    // when the array was created.
    return new float[]{rect[X] / TEXTURE_WIDTH, rect[Y] / TEXTURE_HEIGHT, rect[W], rect[H]};
  }

  /**
   * Returns the decal's pixel width and height, which getRect also uses to build its rect. An
   * index without a case leaves the inner switch, reaches the shared log line and gets {0, 0}.
   */
  public static float[] getSize(DeployingBlood.BloodSize size, int index) {
    switch (size) {
      case SMALL:
        switch (index) {
          case 0:
            return new float[]{39, 16};
          case 1:
            return new float[]{27, 14};
          case 2:
            return new float[]{36, 17};
          case 3:
            return new float[]{35, 19};
          case 4:
            return new float[]{54, 28};
          case 5:
            return new float[]{30, 21};
          case 6:
            return new float[]{24, 22};
          case 7:
            return new float[]{22, 11};
        }
        break;
      case MEDIUM:
        switch (index) {
          case 0:
            return new float[]{26, 20};
          case 1:
            return new float[]{20, 19};
          case 2:
            return new float[]{34, 19};
          case 3:
            return new float[]{32, 28};
          case 4:
            return new float[]{42, 17};
          case 5:
            return new float[]{26, 14};
        }
        break;
      case LARGE:
        switch (index) {
          case 0:
            return new float[]{41, 31};
          case 1:
            return new float[]{35, 23};
          case 2:
            return new float[]{41, 24};
          case 3:
            return new float[]{47, 25};
        }
        break;
    }
    VLogger.w("DecalAtlas", "getSize(): size " + size + "index " + index + " is invalid");
    return new float[]{0, 0};
  }

  private static final int SANDBAG_THICKNESS = 9;
  private static final int SANDBAG_LENGTH = 40;

  /**
   * Sandbags sit against the bottom edge. Vertical is 9 by 40 at (989, 472), since 512 - 40 = 472;
   * horizontal is 40 by 9 at (949, 503). getSandbagSize returns the same dimensions in the same
   * order.
   */
  public static float[] getSandbagRectangle(boolean vertical) {
    final float t = SANDBAG_THICKNESS;
    final float l = SANDBAG_LENGTH;
    return vertical ? new float[]{989f / TEXTURE_WIDTH, (TEXTURE_HEIGHT - l) / TEXTURE_HEIGHT, t / TEXTURE_WIDTH, l / TEXTURE_HEIGHT} :
            new float[]{949f / TEXTURE_WIDTH, (TEXTURE_HEIGHT - t) / TEXTURE_HEIGHT, l / TEXTURE_WIDTH, t / TEXTURE_HEIGHT};
  }

  public static float[] getSandbagSize(boolean vertical) {
    final float t = SANDBAG_THICKNESS;
    final float l = SANDBAG_LENGTH;
    return vertical ? new float[]{t, l} : new float[]{l, t};
  }

  /**
   * Each wire arm is a piece at (504, 126) plus a per-direction offset, sized by getWireSideSize.
   * EAST gives pixel (530, 146) and a size of 16 by 7.
   */
  public static float[] getWireSideRect(Direction direction) {
    float offsetX;
    float offsetY;
    switch (direction) {
      // An unknown direction is logged and falls through to NORTH. getWireSideSize and
      // getWireSideOffset do the same, so all three agree for it.
      default:
        VLogger.w("TerrainAtlas", "Direction not recognized: " + direction);
      case NORTH:
        offsetX = 19f;
        offsetY = 0f;
        break;
      case WEST:
        offsetX = 0f;
        offsetY = 19f;
        break;
      case EAST:
        offsetX = 26f;
        offsetY = 20f;
        break;
      case SOUTH:
        offsetX = 18f;
        offsetY = 26f;
        break;
    }
    final float[] size = getWireSideSize(direction);
    return new float[]{(504f + offsetX) / TEXTURE_WIDTH, (126f + offsetY) / TEXTURE_HEIGHT, size[X] / TEXTURE_WIDTH, size[Y] / TEXTURE_HEIGHT};
  }

  public static float[] getWireSideSize(Direction direction) {
    switch (direction) {
      default:
        VLogger.w("TerrainAtlas", "Direction not recognized: " + direction);
      case NORTH:
        return new float[]{5f, 16f};
      case WEST:
        return new float[]{16f, 4f};
      case EAST:
        return new float[]{16f, 7f};
      case SOUTH:
        return new float[]{6f, 16f};
    }
  }

  /**
   * Arm positions relative to the wire centre. NORTH and SOUTH lie about 13 apart in y in opposite
   * directions, and WEST and EAST 13 either way in x.
   */
  public static float[] getWireSideOffset(Direction direction) {
    switch (direction) {
      default:
        VLogger.w("TerrainAtlas", "Direction not recognized: " + direction);
      case NORTH:
        return new float[]{0.5f, 13f};
      case WEST:
        return new float[]{-13f, 0f};
      case EAST:
        return new float[]{13f, -2f};
      case SOUTH:
        return new float[]{0f, -13f};
    }
  }

  /**
   * The powered and unpowered centres are separate 10-pixel images at (520, 142) and (1014, 476);
   * only the position depends on powered.
   */
  public static float[] getWireCenterRect(boolean powered) {
    return new float[]{powered ? 520f / TEXTURE_WIDTH : 1014f / TEXTURE_WIDTH, powered ? 142f / TEXTURE_HEIGHT : 476f / TEXTURE_HEIGHT,
            WIRE_CENTER_SIZE[X] / TEXTURE_WIDTH, WIRE_CENTER_SIZE[Y] / TEXTURE_HEIGHT};
  }

  /**
   * Takes a float index, so a fractional value yields a position between two bodies. Index 1.0
   * gives x 729.
   */
  public static float[] getTurretBodyRect(float index) {
    return new float[]{(TURRET_BODIES_START_X + TURRET_BODY_SIZE[X] * index) / TEXTURE_WIDTH, TURRET_BODIES_Y / TEXTURE_HEIGHT,
            TURRET_BODY_SIZE[X] / TEXTURE_WIDTH, TURRET_BODY_SIZE[Y] / TEXTURE_HEIGHT};
  }

  /**
   * Pixel position comes from this switch and width and height from getTurretBarrelSize. Both
   * switch on the same types and must be kept in step when a type is added. An unknown type is
   * logged and falls through to STANDARD, at (945, 469).
   */
  public static float[] getTurretBarrelRect(Turret.TurretType type) {
    final float[] size = getTurretBarrelSize(type);
    float x;
    float y;
    switch (type) {
      default:
        VLogger.w("TerrainAtlas", "getTurretBarrelRect does not recognize TurretType" + type);
      case STANDARD:
        x = 945;
        y = 469;
        break;
      case ROCKET:
        x = 939;
        y = 469;
        break;
      case FLAME:
        x = 931;
        y = 472;
        break;
      case WATER:
        x = 923;
        y = 469;
        break;
      case FROST:
        x = 915;
        y = 469;
        break;
      case PULSE:
        x = 911;
        y = 469;
        break;
      case BAT:
        // BAT's image depends on MainActivity.turtleGun at call time. getTurretBarrelSize and
        // getTurretBarrelOffset check the same flag, so all three change together when it flips.
        if (MainActivity.turtleGun) {
          x = 837;
          y = 469;
        } else {
          x = 891;
          y = 469;
        }
        break;
      case INJECTOR:
        x = 880;
        y = 469;
        break;
      case MIND_STEALER:
        x = 867;
        y = 468;
        break;
      case TELEPORTER:
        x = 858;
        y = 469;
        break;
    }
    return new float[]{x / TEXTURE_WIDTH, y / TEXTURE_HEIGHT, size[X] / TEXTURE_WIDTH, size[Y] / TEXTURE_HEIGHT};
  }

  public static float[] getTurretBarrelSize(Turret.TurretType type) {
    switch (type) {
      default:
        VLogger.w("TerrainAtlas", "getTurretBarrelSize does not recognize TurretType" + type);
      case STANDARD:
        return new float[]{4f, 23f};
      case ROCKET:
        return new float[]{6f, 23f};
      case FLAME:
        return new float[]{8f, 20f};
      case WATER:
        return new float[]{8f, 23f};
      case FROST:
        return new float[]{8f, 23f};
      case PULSE:
        return new float[]{4f, 23f};
      case BAT:
        if (MainActivity.turtleGun) {
          return new float[]{21f, 23f};
        } else {
          return new float[]{20f, 23f};
        }
      case INJECTOR:
        return new float[]{11f, 23f};
      case MIND_STEALER:
        return new float[]{13f, 24f};
      case TELEPORTER:
        return new float[]{9f, 23f};
    }
  }

  /**
   * Any type without its own case here is logged and falls through to STANDARD's {0, 19.5}.
   */
  public static float[] getTurretBarrelOffset(Turret.TurretType type) {
    switch (type) {
      default:
        VLogger.w("TerrainAtlas", "getTurretBarrelSize does not recognize TurretType" + type);
      case STANDARD:
        return new float[]{0f, 19.5f};
      case ROCKET:
        return new float[]{0f, 19.5f};
      case FLAME:
        return new float[]{2f, 18f};
      case WATER:
        return new float[]{0f, 19.5f};
      case FROST:
        return new float[]{0f, 19.5f};
      case PULSE:
        return new float[]{0f, 19.5f};
      case BAT:
        if (MainActivity.turtleGun) {
          return new float[]{0.5f, 19.5f};
        } else {
          return new float[]{0f, 19.5f};
        }
      case MIND_STEALER:
        return new float[]{-0.5f, 20f};
      case TELEPORTER:
        return new float[]{-3f, 19.5f};
    }
  }

  /**
   * WIRE_ICON, TURRET_ICON and BARRICADE_ICON are grid cells for getRectangle(TerrainType).
   * TURRET_ICON 86 is column 14, row 3, which is pixel (588, 126).
   */
  public static final int WIRE_ICON = 84;
  public static final int SMOKE_PUFF_COUNT = 3;
  /**
   * Base values that turretTypeIndex and turretAllianceIndex add small counts to. Chained type
   * indices run from 58 to 63, and chained alliance indices from 49 to 57.
   */
  public static final int TURRET_TYPES_START = 58;
  public static final int TURRET_ALLIANCES_START = 49;
  /**
   * Unit parts share rows of SKIN_HEIGHT from y 126 and sit side by side in x. Hair fills columns
   * from 768 (two 15-pixel columns end at 798), heads run 798 to 809, unarmed hands 809 to 813,
   * slanted hands 813 to 821, armed hands 821 to 830, and shirts start at 830. Changing one width
   * or start moves where the next part must begin.
   */
  private static final int HEADS_START_X = 798;
  public static final int HEAD_WIDTH = 11;
  private static final int SKINS_START_Y = 126;
  public static final int SKIN_HEIGHT = 20;
  private static final int HAIR_START_X = 768;
  private static final int HAIR_START_Y = 126;
  public static final int HAIR_WIDTH = 15;
  public static final int HAIR_HEIGHT = 14;
  private static final int HAIR_PER_COLUMN = 18;
  private static final int HAIR_ROWS = 2;
  /**
   * Each shirt column is 44 pixels wide. It holds the unarmed shirt at its left edge (17 wide for
   * NORMAL, 20 for SLANT) and the armed one 20 pixels in (24 wide), so 830 + 20 + 24 = 874 = 830 +
   * 44.
   */
  private static final int SHIRT_START_Y = 126;
  public static final int SHIRT_HEIGHT = 20;
  private static final int SHIRT_TOTAL_WIDTH = 44;
  public static final int REGULAR_SHIRTS = 11;
  private static final int SHIRT_UNARMED_START_X = 830;
  private static final int SHIRT_UNARMED_WIDTH = 17;
  private static final int SHIRT_ARMED_START_X = 850;
  private static final int SHIRT_ARMED_WIDTH = 24;
  private static final int SHIRT_SLANTED_WIDTH = 20;
  private static final int SHIRTS_PER_COLUMN = 13;
  private static final int HANDS_UNARMED_WIDTH = 4;
  private static final int HANDS_UNARMED_START_X = 809;
  private static final int HANDS_SLANTED_START_X = 813;
  private static final int HANDS_SLANTED_WIDTH = 8;
  private static final int HANDS_ARMED_START_X = 821;
  private static final int HANDS_ARMED_WIDTH = 9;
  /**
   * Pixel size of one turret body. getTurretBodyRect uses its width as the step between bodies.
   */
  public static final float[] TURRET_BODY_SIZE = {22, 20};
  public static final int TURRET_REGULAR_TYPE = 85;
  public static final int TURRET_BAT = 58;
  public static final int TURRET_TELEPORTER = 83;
  public static final int TURRET_ICON = 86;
  public static final int TURRET_MIND_STEALER = 87;
  public static final int TURRET_INJECTOR_TYPE = 88;
  public static final int TURRET_TURTLE = 89;
  public static final int SOLAR_PANEL = 64;
  public static final int SOLAR_PANEL_ON = 65;
  public static final int SOLAR_PANEL_OFF = 66;
  public static final int LUNAR_PANEL = 67;
  public static final int LUNAR_PANEL_ON = 68;
  public static final int LUNAR_PANEL_OFF = 69;
  public static final int PRESSURE_PLATE_ON = 70;
  public static final int PRESSURE_PLATE_OFF = 71;
  public static final int MUD = 72;
  public static final int NINJA = 73;
  public static final int VAMPIRE = 74;
  public static final int YELLOW_TURRET = 75;
  public static final int TURRET_BASE = 76;
  public static final int BARRICADE_WIRE_EAST = 77;
  public static final int BARRICADE_WIRE_NORTH = 78;
  public static final int BARRICADE_WIRE_WEST = 79;
  public static final int BARRICADE_ICON = 80;
  public static final int BARRICADE_WIRE_SOUTH = 81;
  public static final int PUMPKIN = 144;
  public static final float[] TURRET_BODY_OFFSET = {2, 1};
  /**
   * A 1 by 3 pixel light at (1012, 482), drawn at the same 1 by 3 given by TURRET_RED_LIGHT_SIZE.
   */
  public static final float[] TURRET_RED_LIGHT_RECT = {1012.0f / TEXTURE_WIDTH, 482.0f / TEXTURE_HEIGHT, 1.0f / TEXTURE_WIDTH, 3.0f / TEXTURE_HEIGHT};
  public static final float[] TURRET_RED_LIGHT_SIZE = {1, 3};
  public static final float[] TURRET_RED_LIGHT_OFFSET = {-7.5f, 0.5f};
  public static final float[] HEALTHBAR_RECT = {169.0f / TEXTURE_WIDTH, 253.0f / TEXTURE_HEIGHT, 106.0f / TEXTURE_WIDTH, 24.0f / TEXTURE_HEIGHT};
  /**
   * The health fills share the origin (172, 278) and a 15-pixel height, and differ only in width:
   * 100, 50, 10 and 5 pixels. TWO_HEALTH keeps the full 100-pixel width and takes only 2 pixels of
   * height.
   */
  public static final float[] FULL_HEALTH = {172.0f / TEXTURE_WIDTH, 278.0f / TEXTURE_HEIGHT, 100.0f / TEXTURE_WIDTH, 15.0f / TEXTURE_HEIGHT};
  public static final float[] HALF_HEALTH = {172.0f / TEXTURE_WIDTH, 278.0f / TEXTURE_HEIGHT, 50.0f / TEXTURE_WIDTH, 15.0f / TEXTURE_HEIGHT};
  public static final float[] TEN_HEALTH = {172.0f / TEXTURE_WIDTH, 278.0f / TEXTURE_HEIGHT, 10.0f / TEXTURE_WIDTH, 15.0f / TEXTURE_HEIGHT};
  public static final float[] FIVE_HEALTH = {172.0f / TEXTURE_WIDTH, 278.0f / TEXTURE_HEIGHT, 5.0f / TEXTURE_WIDTH, 15.0f / TEXTURE_HEIGHT};
  public static final float[] TWO_HEALTH = {172.0f / TEXTURE_WIDTH, 278.0f / TEXTURE_HEIGHT, 100.0f / TEXTURE_WIDTH, 2.0f / TEXTURE_HEIGHT};
  /**
   * Width-normalised size, 1 by 17/13, the aspect of the 13 by 17 locked icon rects.
   * TUTORIAL_TURRET_SIZE does the same for the 23 by 41 tutorial turret rect.
   */
  public static final float[] TUTORIAL_LOCKED_ICON_SIZE = new float[]{1.0f, 17f / 13f};

  public static final float[] TUTORIAL_TURRET_SIZE = new float[]{1.0f, 41f / 23f};

  public static final int HEALTHY = 3;
  public static final int WEREWOLF = 15;
  public static final int ZED_SKIN_INDEX = 5;
  public static final int VAMPIRE_SKIN_INDEX = 7;
  public static final int NINJA_SKIN_INDEX = 6;

  public static final int SURVIVOR = 6;
  public static final int ROBOT = 5;
  public static final int TURRET_BODY_YELLOW = 0;
  public static final int TURRET_BODY_WEREWOLF = 1;
  public static final int TURRET_BODY_VAMPIRIC = 2;
  public static final int TURRET_BODY_CYAN = 3;
  public static final int TURRET_BODY_RED = 4;
  public static final int TURRET_BODY_HOLY = 5;
  public static final int TURRET_BODY_EVIL = 6;

  public static final int TURRET_BODY_ZOMBIES = 7;

  public static final int TURRET_BODY_SURVIVORS = 8;
  public static final int TURRET_BODY_GREEN = 9;
  public static final int PRIEST = 10;
  public static final int RED_PRIEST = 11;
  public static final int ANGEL = 12;
  public static final int DEMON = 13;
  public static final int ZOMBIE = 14;

  /**
   * Shirt indices 0 to REGULAR_SHIRTS - 1 (0 to 10) are the regular shirts, and these continue
   * from 11. shirt() places 13 per column, so index 13 and above use the second column:
   * SHIRT_INDEX_NINJA 20 is column 1, row 7, at pixel y 126 + 140 = 266.
   */
  public static final int SHIRT_INDEX_YELLOW_GANG = 11;
  public static final int SHIRT_INDEX_ROBOT = 12;
  public static final int SHIRT_INDEX_GREEN_GANG = 13;
  public static final int SHIRT_INDEX_BLUE_GANG = 14;
  public static final int SHIRT_INDEX_RED_GANG = 15;
  public static final int SHIRT_INDEX_PRIEST = 16;
  public static final int SHIRT_INDEX_RED_PRIEST = 17;
  public static final int SHIRT_INDEX_ANGEL = 18;
  public static final int SHIRT_INDEX_VAMPIRE = 19;
  public static final int SHIRT_INDEX_NINJA = 20;


  public static final int UNITS = 4;
  /**
   * Draw size is twice the 21 by 5 pixels of each rat frame.
   */
  public static final float[] RAT_SIZE = new float[]{42f, 10f};
  /**
   * The two rat frames are 22 pixels apart in x (973 and 995). The two cockroach frames are 24
   * apart (974 and 998).
   */
  public static final float[] RAT_RECT_1 = {973.0f / TEXTURE_WIDTH, 127.0f / TEXTURE_HEIGHT, 21.0f / TEXTURE_WIDTH, 5.0f / TEXTURE_HEIGHT};
  public static final float[] COCKROACH_RECT_1 = {974.0f / TEXTURE_WIDTH, 135.0f / TEXTURE_HEIGHT, 23.0f / TEXTURE_WIDTH, 13.0f / TEXTURE_HEIGHT};
  public static final float[] RAT_RECT_2 = {995.0f / TEXTURE_WIDTH, 127.0f / TEXTURE_HEIGHT, 21.0f / TEXTURE_WIDTH, 5.0f / TEXTURE_HEIGHT};
  public static final float[] COCKROACH_RECT_2 = {998.0f / TEXTURE_WIDTH, 135.0f / TEXTURE_HEIGHT, 23.0f / TEXTURE_WIDTH, 13.0f / TEXTURE_HEIGHT};
  /**
   * The two turtle frames are 16 pixels apart on row 149. The flying turtle follows at x 1008 and
   * is 21 tall instead of 12.
   */
  public static final float[] TURTLE_RECT1 = {973.0f / TEXTURE_WIDTH, 149.0f / TEXTURE_HEIGHT, 15.0f / TEXTURE_WIDTH, 12.0f / TEXTURE_HEIGHT};
  public static final float[] TURTLE_RECT2 = {989.0f / TEXTURE_WIDTH, 149.0f / TEXTURE_HEIGHT, 15.0f / TEXTURE_WIDTH, 12.0f / TEXTURE_HEIGHT};
  public static final float[] FLYING_TURTLE_RECT = {1008.0f / TEXTURE_WIDTH, 149.0f / TEXTURE_HEIGHT, 15.0f / TEXTURE_WIDTH, 21.0f / TEXTURE_HEIGHT};
  /**
   * Three quarters of the 23 by 13 pixel cockroach frames: 23 * 0.75 = 17.25 and 13 * 0.75 = 9.75.
   */
  public static final float[] COCKROACH_SIZE = new float[]{17.25f, 9.75f};

  /**
   * Each sarcophagus rect matches its SIZE array in pixels. The open body is at x 637, and the two
   * covers at 714 and 735, all on row 168.
   */
  public static final float[] OPEN_SARCOPHAGUS_RECT = {637f / TEXTURE_WIDTH, 168f / TEXTURE_HEIGHT, 27f / TEXTURE_WIDTH, 42f / TEXTURE_HEIGHT};
  public static final float[] OPEN_SARCOPHAGUS_SIZE = {27f, 42f};
  public static final float[] SARCOPHAGUS_LEFT_COVER_RECT = {714f / TEXTURE_WIDTH, 168f / TEXTURE_HEIGHT, 13f / TEXTURE_WIDTH, 42f / TEXTURE_HEIGHT};
  public static final float[] SARCOPHAGUS_LEFT_COVER_SIZE = {13, 42};
  public static final float[] SARCOPHAGUS_RIGHT_COVER_RECT = {735f / TEXTURE_WIDTH, 168f / TEXTURE_HEIGHT, 21f / TEXTURE_WIDTH, 42f / TEXTURE_HEIGHT};
  public static final float[] SARCOPHAGUS_RIGHT_COVER_SIZE = {21, 42};

  public static final int TOTAL_HAIR = 22;

  public static final float[] ARROW_RECT = {311.0f / TEXTURE_WIDTH, 313.0f / TEXTURE_HEIGHT, 22.0f / TEXTURE_WIDTH, 25.0f / TEXTURE_HEIGHT};
  public static final float[] LOCKED_ICON_RECT = {85.0f / TEXTURE_WIDTH, 444.0f / TEXTURE_HEIGHT, 13.0f / TEXTURE_WIDTH, 17.0f / TEXTURE_HEIGHT};
  public static final float[] TUTORIAL_LOCKED_ICON_RECT = {85.0f / TEXTURE_WIDTH, 426.0f / TEXTURE_HEIGHT, 13.0f / TEXTURE_WIDTH, 17.0f / TEXTURE_HEIGHT};
  /**
   * Tutorial unit icons are 22-pixel squares on row 10, at x 597, 261 and 387.
   */
  public static final float[] TUTORIAL_ZOMBIE_RECT = {597.0f / TEXTURE_WIDTH, 10.0f / TEXTURE_HEIGHT, 22.0f / TEXTURE_WIDTH, 22.0f / TEXTURE_HEIGHT};
  public static final float[] TUTORIAL_SURVIVOR_RECT = {261.0f / TEXTURE_WIDTH, 10.0f / TEXTURE_HEIGHT, 22.0f / TEXTURE_WIDTH, 22.0f / TEXTURE_HEIGHT};
  public static final float[] TUTORIAL_RED_GANG_RECT = {387.0f / TEXTURE_WIDTH, 10.0f / TEXTURE_HEIGHT, 22.0f / TEXTURE_WIDTH, 22.0f / TEXTURE_HEIGHT};
  public static final float[] TUTORIAL_TURRET_RECT = {598.0f / TEXTURE_WIDTH, 127.0f / TEXTURE_HEIGHT, 23.0f / TEXTURE_WIDTH, 41.0f / TEXTURE_HEIGHT};
  public static final float[] GREY_DOT_RECT = {1023.99805f / TEXTURE_WIDTH, 1.0f / TEXTURE_HEIGHT, 1.0f / TEXTURE_WIDTH, 1.0f / TEXTURE_HEIGHT};
  public static final float[] BLACK_DOT_RECT = {1023.99805f / TEXTURE_WIDTH, 4.0f / TEXTURE_HEIGHT, 1.0f / TEXTURE_WIDTH, 1.0f / TEXTURE_HEIGHT};

  /**
   * Its y and height are fractions of MENU_TEXTURE_HEIGHT (54/128 and 65/128), so this rect
   * addresses the 1024 by 128 menu texture, not the main one.
   */
  public static final float[] PAUSE_LABEL_RECT = {0.0f, 54.0f / MENU_TEXTURE_HEIGHT, 330.0f / TEXTURE_WIDTH, 65.0f / MENU_TEXTURE_HEIGHT};

  /**
   * The fire and insane glows are 48-pixel squares stacked in one column at x 874, at y 286 and
   * 334.
   */
  public static final float[] FIRE_GLOW_RECT = {874.0f / TEXTURE_WIDTH, 286.0f / TEXTURE_HEIGHT, 48.0f / TEXTURE_WIDTH, 48.0f / TEXTURE_HEIGHT};
  public static final float[] INSANE_GLOW_RECT = {874.0f / TEXTURE_WIDTH, 334.0f / TEXTURE_HEIGHT, 48.0f / TEXTURE_WIDTH, 48.0f / TEXTURE_HEIGHT};
  public static final float[] FROZEN_BLOCK_RECT = {922.0f / TEXTURE_WIDTH, 288.0f / TEXTURE_HEIGHT, 32.0f / TEXTURE_WIDTH, 32.0f / TEXTURE_HEIGHT};
  public static final float[] BULLET_SHELL_RECT = {922.0f / TEXTURE_WIDTH, 322.0f / TEXTURE_HEIGHT, 6.0f / TEXTURE_WIDTH, 1.0f / TEXTURE_HEIGHT};
  public static final float[] CANDY_RECT = {921.0f / TEXTURE_WIDTH, 338.0f / TEXTURE_HEIGHT, 13.0f / TEXTURE_WIDTH, 7.0f / TEXTURE_HEIGHT};
  public static final float[] SHOTGUN_SHELL_RECT = {922.0f / TEXTURE_WIDTH, 324.0f / TEXTURE_HEIGHT, 7.0f / TEXTURE_WIDTH, 2.0f / TEXTURE_HEIGHT};
  public static final float[] ICE_SHARD_RECT = {930.0f / TEXTURE_WIDTH, 322.0f / TEXTURE_HEIGHT, 10.0f / TEXTURE_WIDTH, 5.0f / TEXTURE_HEIGHT};
  public static final float[] CHARRED_SHARD_RECT = {930.0f / TEXTURE_WIDTH, 328.0f / TEXTURE_HEIGHT, 10.0f / TEXTURE_WIDTH, 5.0f / TEXTURE_HEIGHT};

  /**
   * Fourteen small crate fragments, each a rect within x 379 to 416 and y 42 to 70.
   */
  public static final float[][] CRATE_DEBRIS = {
          {382.0f / TEXTURE_WIDTH, 44.0f / TEXTURE_HEIGHT, 8.0f / TEXTURE_WIDTH, 4.0f / TEXTURE_HEIGHT},
          {379.0f / TEXTURE_WIDTH, 50.0f / TEXTURE_HEIGHT, 7.0f / TEXTURE_WIDTH, 8.0f / TEXTURE_HEIGHT},
          {380.0f / TEXTURE_WIDTH, 60.0f / TEXTURE_HEIGHT, 6.0f / TEXTURE_WIDTH, 6.0f / TEXTURE_HEIGHT},
          {388.0f / TEXTURE_WIDTH, 49.0f / TEXTURE_HEIGHT, 4.0f / TEXTURE_WIDTH, 5.0f / TEXTURE_HEIGHT},
          {388.0f / TEXTURE_WIDTH, 55.0f / TEXTURE_HEIGHT, 4.0f / TEXTURE_WIDTH, 6.0f / TEXTURE_HEIGHT},
          {388.0f / TEXTURE_WIDTH, 62.0f / TEXTURE_HEIGHT, 6.0f / TEXTURE_WIDTH, 5.0f / TEXTURE_HEIGHT},
          {394.0f / TEXTURE_WIDTH, 44.0f / TEXTURE_HEIGHT, 8.0f / TEXTURE_WIDTH, 8.0f / TEXTURE_HEIGHT},
          {394.0f / TEXTURE_WIDTH, 53.0f / TEXTURE_HEIGHT, 7.0f / TEXTURE_WIDTH, 8.0f / TEXTURE_HEIGHT},
          {395.0f / TEXTURE_WIDTH, 62.0f / TEXTURE_HEIGHT, 3.0f / TEXTURE_WIDTH, 8.0f / TEXTURE_HEIGHT},
          {402.0f / TEXTURE_WIDTH, 42.0f / TEXTURE_HEIGHT, 5.0f / TEXTURE_WIDTH, 6.0f / TEXTURE_HEIGHT},
          {403.0f / TEXTURE_WIDTH, 51.0f / TEXTURE_HEIGHT, 6.0f / TEXTURE_WIDTH, 6.0f / TEXTURE_HEIGHT},
          {400.0f / TEXTURE_WIDTH, 61.0f / TEXTURE_HEIGHT, 5.0f / TEXTURE_WIDTH, 6.0f / TEXTURE_HEIGHT},
          {405.0f / TEXTURE_WIDTH, 58.0f / TEXTURE_HEIGHT, 4.0f / TEXTURE_WIDTH, 9.0f / TEXTURE_HEIGHT},
          {408.0f / TEXTURE_WIDTH, 44.0f / TEXTURE_HEIGHT, 8.0f / TEXTURE_WIDTH, 9.0f / TEXTURE_HEIGHT}
  };

  /**
   * Fourteen bone fragments from the area just past the crate debris, within y 69 to 84.
   */
  public static final float[][] BONE_SHARDS = {
          {381.0f / TEXTURE_WIDTH, 69.0f / TEXTURE_HEIGHT, 6.0f / TEXTURE_WIDTH, 2.0f / TEXTURE_HEIGHT},
          {381.0f / TEXTURE_WIDTH, 73.0f / TEXTURE_HEIGHT, 7.0f / TEXTURE_WIDTH, 3.0f / TEXTURE_HEIGHT},
          {392.0f / TEXTURE_WIDTH, 71.0f / TEXTURE_HEIGHT, 4.0f / TEXTURE_WIDTH, 2.0f / TEXTURE_HEIGHT},
          {397.0f / TEXTURE_WIDTH, 70.0f / TEXTURE_HEIGHT, 6.0f / TEXTURE_WIDTH, 3.0f / TEXTURE_HEIGHT},
          {405.0f / TEXTURE_WIDTH, 70.0f / TEXTURE_HEIGHT, 6.0f / TEXTURE_WIDTH, 3.0f / TEXTURE_HEIGHT},
          {399.0f / TEXTURE_WIDTH, 74.0f / TEXTURE_HEIGHT, 4.0f / TEXTURE_WIDTH, 1.0f / TEXTURE_HEIGHT},
          {383.0f / TEXTURE_WIDTH, 76.0f / TEXTURE_HEIGHT, 10.0f / TEXTURE_WIDTH, 3.0f / TEXTURE_HEIGHT},
          {394.0f / TEXTURE_WIDTH, 76.0f / TEXTURE_HEIGHT, 2.0f / TEXTURE_WIDTH, 4.0f / TEXTURE_HEIGHT},
          {405.0f / TEXTURE_WIDTH, 75.0f / TEXTURE_HEIGHT, 2.0f / TEXTURE_WIDTH, 4.0f / TEXTURE_HEIGHT},
          {409.0f / TEXTURE_WIDTH, 76.0f / TEXTURE_HEIGHT, 6.0f / TEXTURE_WIDTH, 3.0f / TEXTURE_HEIGHT},
          {398.0f / TEXTURE_WIDTH, 79.0f / TEXTURE_HEIGHT, 5.0f / TEXTURE_WIDTH, 2.0f / TEXTURE_HEIGHT},
          {378.0f / TEXTURE_WIDTH, 81.0f / TEXTURE_HEIGHT, 6.0f / TEXTURE_WIDTH, 3.0f / TEXTURE_HEIGHT},
          {390.0f / TEXTURE_WIDTH, 80.0f / TEXTURE_HEIGHT, 4.0f / TEXTURE_WIDTH, 2.0f / TEXTURE_HEIGHT},
          {407.0f / TEXTURE_WIDTH, 80.0f / TEXTURE_HEIGHT, 2.0f / TEXTURE_WIDTH, 3.0f / TEXTURE_HEIGHT}
  };

  /**
   * The brown and grey buttons are 29 by 116 strips in adjacent columns at x 963 and 992. Each
   * column holds the decrement image in its top half (y 0) and the increment image below it (y
   * 116). INCREMENT_LOCKED_RECT sits one column left of the brown pair, at x 934.
   */
  public static final float[] DECREMENT_BROWN_RECT = {963.0f / TEXTURE_WIDTH, 0.0f, 29.0f / TEXTURE_WIDTH, 116.0f / TEXTURE_HEIGHT};
  public static final float[] INCREMENT_BROWN_RECT = {963.0f / TEXTURE_WIDTH, 116.0f / TEXTURE_HEIGHT, 29.0f / TEXTURE_WIDTH, 116.0f / TEXTURE_HEIGHT};
  public static final float[] DECREMENT_GREY_RECT = {992.0f / TEXTURE_WIDTH, 0.0f, 29.0f / TEXTURE_WIDTH, 116.0f / TEXTURE_HEIGHT};
  public static final float[] INCREMENT_GREY_RECT = {992.0f / TEXTURE_WIDTH, 116.0f / TEXTURE_HEIGHT, 29.0f / TEXTURE_WIDTH, 116.0f / TEXTURE_HEIGHT};
  public static final float[] INCREMENT_LOCKED_RECT = {934.0f / TEXTURE_WIDTH, 116.0f / TEXTURE_HEIGHT, 29.0f / TEXTURE_WIDTH, 116.0f / TEXTURE_HEIGHT};
  public static final float[] EMPTY_RECT = {836f / TEXTURE_WIDTH, 133f / TEXTURE_HEIGHT, 1f / TEXTURE_WIDTH, 1f / TEXTURE_HEIGHT};

  public static final float[] TWITTER_ICON_RECT = {776f / TEXTURE_WIDTH, 0f, TWITTER_WIDTH / TEXTURE_WIDTH, 512f / TEXTURE_HEIGHT};

  public static final float[] PAUSE_RECT = {87f / TEXTURE_WIDTH, 411f / TEXTURE_HEIGHT, 9f / TEXTURE_WIDTH, 12f / TEXTURE_HEIGHT};
  /**
   * Width-normalised: the 9 by 12 pixel PAUSE_RECT becomes 1 by 12/9, about 1.33.
   */
  public static final float[] PAUSE_SIZE = {9f / 9f, 12f / 9f};

  /**
   * The 6-pixel heal image draws at 14 by 14, about 2.3 times its texture size.
   */
  public static final float[] HEAL_EFFECT_RECT = {897f / TEXTURE_WIDTH, 194f / TEXTURE_HEIGHT, 6f / TEXTURE_WIDTH, 6f / TEXTURE_HEIGHT};
  public static final float[] HEAL_EFFECT_SIZE = {14f, 14f};


  /**
   * Eleven sarcophagus particle rects. SARC_EFFECT_SIZE must keep the same count and order, since
   * its entry i is the pixel size of entry i here times SARC_EFFECT_CONST.
   */
  public static final float[][] SARC_EFFECT_RECT = {
          {728f / TEXTURE_WIDTH, 182f / TEXTURE_HEIGHT, 5f / TEXTURE_WIDTH, 3f / TEXTURE_HEIGHT},
          {728f / TEXTURE_WIDTH, 186f / TEXTURE_HEIGHT, 3f / TEXTURE_WIDTH, 3f / TEXTURE_HEIGHT},
          {728f / TEXTURE_WIDTH, 191f / TEXTURE_HEIGHT, 2f / TEXTURE_WIDTH, 2f / TEXTURE_HEIGHT},
          {732f / TEXTURE_WIDTH, 190f / TEXTURE_HEIGHT, 3f / TEXTURE_WIDTH, 4f / TEXTURE_HEIGHT},
          {728f / TEXTURE_WIDTH, 194f / TEXTURE_HEIGHT, 3f / TEXTURE_WIDTH, 3f / TEXTURE_HEIGHT},
          {732f / TEXTURE_WIDTH, 195f / TEXTURE_HEIGHT, 2f / TEXTURE_WIDTH, 2f / TEXTURE_HEIGHT},
          {728f / TEXTURE_WIDTH, 198f / TEXTURE_HEIGHT, 3f / TEXTURE_WIDTH, 2f / TEXTURE_HEIGHT},
          {731f / TEXTURE_WIDTH, 199f / TEXTURE_HEIGHT, 4f / TEXTURE_WIDTH, 2f / TEXTURE_HEIGHT},
          {728f / TEXTURE_WIDTH, 201f / TEXTURE_HEIGHT, 3f / TEXTURE_WIDTH, 3f / TEXTURE_HEIGHT},
          {732f / TEXTURE_WIDTH, 203f / TEXTURE_HEIGHT, 3f / TEXTURE_WIDTH, 3f / TEXTURE_HEIGHT},
          {728f / TEXTURE_WIDTH, 205f / TEXTURE_HEIGHT, 5f / TEXTURE_WIDTH, 5f / TEXTURE_HEIGHT}
  };

  /**
   * Entry 0 is the 5 by 3 pixel piece scaled by 2.1 to 10.5 by 6.3.
   */
  public static final float[][] SARC_EFFECT_SIZE = {
          {5f * SARC_EFFECT_CONST, 3f * SARC_EFFECT_CONST},
          {3f * SARC_EFFECT_CONST, 3f * SARC_EFFECT_CONST},
          {2f * SARC_EFFECT_CONST, 2f * SARC_EFFECT_CONST},
          {3f * SARC_EFFECT_CONST, 4f * SARC_EFFECT_CONST},
          {3f * SARC_EFFECT_CONST, 3f * SARC_EFFECT_CONST},
          {2f * SARC_EFFECT_CONST, 2f * SARC_EFFECT_CONST},
          {3f * SARC_EFFECT_CONST, 2f * SARC_EFFECT_CONST},
          {4f * SARC_EFFECT_CONST, 2f * SARC_EFFECT_CONST},
          {3f * SARC_EFFECT_CONST, 3f * SARC_EFFECT_CONST},
          {3f * SARC_EFFECT_CONST, 3f * SARC_EFFECT_CONST},
          {5f * SARC_EFFECT_CONST, 5f * SARC_EFFECT_CONST},
  };


  /**
   * Seven mummy paper strips, each 2 pixels wide, in two columns at x 728 and 731.
   * MUMMY_PAPER_SIZE lists them in the same order, scaled by MUMMY_PAPER_CONST.
   */
  public static final float[][] MUMMY_PAPER_RECT = {{728f / TEXTURE_WIDTH, 168f / TEXTURE_HEIGHT, 2f / TEXTURE_WIDTH, 4f / TEXTURE_HEIGHT},
          {728f / TEXTURE_WIDTH, 171f / TEXTURE_HEIGHT, 2f / TEXTURE_WIDTH, 5f / TEXTURE_HEIGHT},
          {728f / TEXTURE_WIDTH, 173f / TEXTURE_HEIGHT, 2f / TEXTURE_WIDTH, 4f / TEXTURE_HEIGHT},
          {728f / TEXTURE_WIDTH, 178f / TEXTURE_HEIGHT, 2f / TEXTURE_WIDTH, 3f / TEXTURE_HEIGHT},
          {731f / TEXTURE_WIDTH, 168f / TEXTURE_HEIGHT, 2f / TEXTURE_WIDTH, 4f / TEXTURE_HEIGHT},
          {731f / TEXTURE_WIDTH, 172f / TEXTURE_HEIGHT, 2f / TEXTURE_WIDTH, 4f / TEXTURE_HEIGHT},
          {731f / TEXTURE_WIDTH, 176f / TEXTURE_HEIGHT, 2f / TEXTURE_WIDTH, 5f / TEXTURE_HEIGHT}
  };

  public static final float[][] MUMMY_PAPER_SIZE = {
          {2f * MUMMY_PAPER_CONST, 4f * MUMMY_PAPER_CONST},
          {2f * MUMMY_PAPER_CONST, 5f * MUMMY_PAPER_CONST},
          {2f * MUMMY_PAPER_CONST, 4f * MUMMY_PAPER_CONST},
          {2f * MUMMY_PAPER_CONST, 3f * MUMMY_PAPER_CONST},
          {2f * MUMMY_PAPER_CONST, 4f * MUMMY_PAPER_CONST},
          {2f * MUMMY_PAPER_CONST, 4f * MUMMY_PAPER_CONST},
          {2f * MUMMY_PAPER_CONST, 5f * MUMMY_PAPER_CONST}
  };


  /**
   * GHOST_RECT and FADED_GHOST_RECT are both 30-pixel squares, matching GHOST_SIZE. The werewolf
   * and zombie werewolf rects are both 27 by 24, matching WEREWOLF_SIZE.
   */
  public static final float[] GHOST_RECT = {6f / TEXTURE_WIDTH, 90f / TEXTURE_HEIGHT, 30f / TEXTURE_WIDTH, 30f / TEXTURE_HEIGHT};
  public static final float[] WEREWOLF_RECT = {637f / TEXTURE_WIDTH, 9f / TEXTURE_HEIGHT, 27f / TEXTURE_WIDTH, 24f / TEXTURE_HEIGHT};
  public static final float[] ZOMBIE_WEREWOLF_RECT = {918f / TEXTURE_WIDTH, 150f / TEXTURE_HEIGHT, 27f / TEXTURE_WIDTH, 24f / TEXTURE_HEIGHT};
  public static final float[] WEREWOLF_SIZE = {27f, 24f};

  public static final float[] FADED_GHOST_RECT = {918f / TEXTURE_WIDTH, 174f / TEXTURE_HEIGHT, 30f / TEXTURE_WIDTH, 30f / TEXTURE_HEIGHT};
  public static final float[] GHOST_SIZE = {30f, 30f};
  public static final float[] DEMON_RECT = {553f / TEXTURE_WIDTH, 0f, 27f / TEXTURE_WIDTH, 42f / TEXTURE_HEIGHT};
  /**
   * Four ghoul images, growing from 20 by 18 to 24 by 24 pixels.
   */
  public static final float[][] GHOUL_RECT = {
          {951f / TEXTURE_WIDTH, 169f / TEXTURE_HEIGHT, 20f / TEXTURE_WIDTH, 18f / TEXTURE_HEIGHT},
          {556f / TEXTURE_WIDTH, 179f / TEXTURE_HEIGHT, 21f / TEXTURE_WIDTH, 20f / TEXTURE_HEIGHT},
          {951f / TEXTURE_WIDTH, 188f / TEXTURE_HEIGHT, 22f / TEXTURE_WIDTH, 22f / TEXTURE_HEIGHT},
          {943f / TEXTURE_WIDTH, 211f / TEXTURE_HEIGHT, 24f / TEXTURE_WIDTH, 24f / TEXTURE_HEIGHT},
  };

  /**
   * Built during Atlas class initialisation by reading Ghoul.SIZE_MULT, which must therefore have
   * at least four entries. Entry i scales the pixel size of GHOUL_RECT entry i.
   */
  public static final float[][] GHOUL_SIZE = {
          {20f * Ghoul.SIZE_MULT[0], 18f * Ghoul.SIZE_MULT[0]},
          {21f * Ghoul.SIZE_MULT[1], 20f * Ghoul.SIZE_MULT[1]},
          {22f * Ghoul.SIZE_MULT[2], 22f * Ghoul.SIZE_MULT[2]},
          {24f * Ghoul.SIZE_MULT[3], 24f * Ghoul.SIZE_MULT[3]}
  };
  /**
   * Same 27 by 42 pixel size as DEMON_RECT.
   */
  public static final float[] ZOMBIE_DEMON_RECT = {945f / TEXTURE_WIDTH, 246f / TEXTURE_HEIGHT, 27f / TEXTURE_WIDTH, 42f / TEXTURE_HEIGHT};
  public static final float[] WITCH_RECT = {420f / TEXTURE_WIDTH, 179f / TEXTURE_HEIGHT, 42f / TEXTURE_WIDTH, 20f / TEXTURE_HEIGHT};
  public static final float[] SKELETON_RECT = {518f / TEXTURE_WIDTH, 178f / TEXTURE_HEIGHT, 19f / TEXTURE_WIDTH, 20f / TEXTURE_HEIGHT};
  public static final float[] MUMMY_RECT = {596f / TEXTURE_WIDTH, 177f / TEXTURE_HEIGHT, 24f / TEXTURE_WIDTH, 24f / TEXTURE_HEIGHT};
  /**
   * Same 19 by 20 pixel size as SKELETON_RECT and SKELETON_SIZE.
   */
  public static final float[] BLACK_SKELETON_RECT = {925f / TEXTURE_WIDTH, 264f / TEXTURE_HEIGHT, 19f / TEXTURE_WIDTH, 20f / TEXTURE_HEIGHT};
  public static final float[] SKELETON_SIZE = {19f, 20f};
  public static final float[] MUMMY_SIZE = {24f, 24f};
  public static final float[] DEMON_SIZE = {28f, 42f};
  public static final float[] WITCH_SIZE = {42f, 20f};
  public static final float[] RING_SIZE = {42f, 42f};
  /**
   * The ring image is an 84-pixel square in the texture and is drawn at RING_SIZE, half that.
   */
  public static final float[] RING_RECT = {461f / TEXTURE_WIDTH, 334f / TEXTURE_HEIGHT, 84f / TEXTURE_WIDTH, 84f / TEXTURE_HEIGHT};
  /**
   * Three 9 by 42 wing images side by side on row 126, at x 945, 954 and 963, all sized by
   * WINGS_SIZE.
   */
  public static final float[] WHITE_WINGS_RECT = {945f / TEXTURE_WIDTH, 126f / TEXTURE_HEIGHT, 9f / TEXTURE_WIDTH, 42f / TEXTURE_HEIGHT};
  public static final float[] BLACK_WINGS_RECT = {954f / TEXTURE_WIDTH, 126f / TEXTURE_HEIGHT, 9f / TEXTURE_WIDTH, 42f / TEXTURE_HEIGHT};
  public static final float[] GREEN_WINGS_RECT = {963f / TEXTURE_WIDTH, 126f / TEXTURE_HEIGHT, 9f / TEXTURE_WIDTH, 42f / TEXTURE_HEIGHT};
  public static final float[] WINGS_SIZE = {9, 42};
  public static final float[] WINGS_OFFSET = {-6.5f, 0};
  public static final float[] MUD_BAR_VERTICAL_RECT = {1009f / TEXTURE_WIDTH, 1f / TEXTURE_HEIGHT, 8f / TEXTURE_WIDTH, 39f / TEXTURE_HEIGHT};
  public static final float[] MUD_BAR_VERTICAL_SIZE = {8f, 39f};

  /**
   * The horizontal mud bar is the vertical one's 8 by 39 turned to 39 by 8. Each mud rect's pixel
   * size equals its SIZE array.
   */
  public static final float[] MUD_BAR_HORIZONTAL_RECT = {950f / TEXTURE_WIDTH, 494f / TEXTURE_HEIGHT, 39f / TEXTURE_WIDTH, 8f / TEXTURE_HEIGHT};
  public static final float[] MUD_BAR_HORIZONTAL_SIZE = {39f, 8f};


  public static final float[] MUD_CIRCLE_RECT = {977f / TEXTURE_WIDTH, 482f / TEXTURE_HEIGHT, 11f / TEXTURE_WIDTH, 11f / TEXTURE_HEIGHT};
  public static final float[] MUD_CIRCLE_SIZE = {11f, 11f};

  public static final float[] SMOKE_PUFF_SIZE = {22f, 22f};


  /**
   * SWORD_RECT, SWORD_SIZE and SWORD_OFFSET are parallel: entry i of each describes the same sword
   * image, and each size equals that rect's pixel size.
   */
  public static final float[][] SWORD_RECT = {
          {972f / TEXTURE_WIDTH, 161f / TEXTURE_HEIGHT, 10f / TEXTURE_WIDTH, 27f / TEXTURE_HEIGHT},
          {943f / TEXTURE_WIDTH, 235f / TEXTURE_HEIGHT, 26f / TEXTURE_WIDTH, 11f / TEXTURE_HEIGHT},
          {969f / TEXTURE_WIDTH, 237f / TEXTURE_HEIGHT, 27f / TEXTURE_WIDTH, 12f / TEXTURE_HEIGHT}
  };

  public static final float[][] SWORD_SIZE = {
          {10f, 27f},
          {26f, 11f},
          {27f, 12f}
  };

  public static final float[][] SWORD_OFFSET = {
          {14.5f, 2.5f},
          {23f, -5f},
          {21f, -8f}
  };

  /**
   * Digits are 5 by 9 pixels in the texture. This holds half of that, and getNumberRect doubles it
   * back when building rects.
   */
  public static final float[] NUMBER_SIZE = {5f / 2f, 9f / 2f};

  /**
   * The dash sits where digit 10 would start (462 + 6 * 10 = 522), on the same row 419 and 4
   * pixels wide.
   */
  public static final float[] DASH_RECT = {522f / TEXTURE_WIDTH, 419f / TEXTURE_HEIGHT, 4f / TEXTURE_WIDTH, 9f / TEXTURE_HEIGHT};

  /**
   * Digits stand in a row from x 462, 6 pixels apart (a 5-pixel glyph and a 1-pixel gap). Digit 7
   * starts at 504.
   */
  public static float[] getNumberRect(final int index) {
    return new float[]{(462f + 6 * index) / TEXTURE_WIDTH, 419f / TEXTURE_HEIGHT, NUMBER_SIZE[X] * 2f / TEXTURE_WIDTH, NUMBER_SIZE[Y] * 2f / TEXTURE_HEIGHT};
  }

  /**
   * Each pair of positions is 3 apart in x, the 6-pixel digit pitch halved to match NUMBER_SIZE.
   * TIMER_LOC_1 is at -2.25 and TIMER_LOC_2 at 0.75, so two digits can sit side by side.
   */
  public static final float[] TIMER_LOC_1 = new float[]{-4.5f / 2f, -30.5f / 2f};
  public static final float[] TIMER_LOC_2 = new float[]{1.5f / 2f, -30.5f / 2f};

  public static final float[] SPAWNED_LOC_1 = new float[]{-11.5f / 2f, 27.5f / 2f};
  public static final float[] SPAWNED_LOC_2 = new float[]{-5.5f / 2f, 27.5f / 2f};

  public static final float[] MAX_UNITS_LOC_1 = new float[]{5.5f / 2f, 27.5f / 2f};
  public static final float[] MAX_UNITS_LOC_2 = new float[]{11.5f / 2f, 27.5f / 2f};

  /**
   * Maps option index 0 to 8 to a value rising from 2 to 90. Out-of-range indices are logged and
   * get 2, the value of index 0.
   */
  public static int spawnerDelay(final int delayIndex) {
    switch (delayIndex) {
      case 0:
        return 2;
      case 1:
        return 4;
      case 2:
        return 10;
      case 3:
        return 15;
      case 4:
        return 20;
      case 5:
        return 30;
      case 6:
        return 45;
      case 7:
        return 60;
      case 8:
        return 90;
      default:
        VLogger.w("Atlas", "spawnerDelay invalid index: " + delayIndex);
        return 2;
    }
  }

  /**
   * Option index 0 to 8 returns 1, 2, 3, 4, 5, 6, 10, 15 or 50. Out-of-range indices are logged
   * and get 1, the value of index 0.
   */
  public static int spawnerMaxUnits(final int maxUnitsIndex) {
    switch (maxUnitsIndex) {
      case 0:
        return 1;
      case 1:
        return 2;
      case 2:
        return 3;
      case 3:
        return 4;
      case 4:
        return 5;
      case 5:
        return 6;
      case 6:
        return 10;
      case 7:
        return 15;
      case 8:
        return 50;
      default:
        VLogger.w("Atlas", "spawnerMaxUnits invalid index: " + maxUnitsIndex);
        return 1;
    }
  }

  /**
   * Eight options, 0 to 7, return 10 up to 600 as a float. Other indices are logged and get 10,
   * the value of option 0.
   */
  public static float timeOnDayNightCycle(final int index) {
    switch (index) {
      case 0:
        return 10;
      case 1:
        return 20;
      case 2:
        return 30;
      case 3:
        return 45;
      case 4:
        return 60;
      case 5:
        return 150;
      case 6:
        return 300;
      case 7:
        return 600;
      default:
        VLogger.w("UIAtlas", "timeOnDayNightCycle invalid index: " + index);
        return 10;
    }

  }

  /**
   * Counts fall-through steps from TURRET_ALLIANCES_START (49): BLUE_GANG stays 49, RED_GANG gives
   * 50, HOLY 51, DEMONIC 52, ZOMBIE 53, SURVIVOR 54, GREEN_GANG 55, VAMPIRE 56 and WEREWOLF 57.
   * Inserting a case into the chain shifts every case placed before it by one.
   */
  public static int turretAllianceIndex(final Alliance alliance) {
    int index = Atlas.TURRET_ALLIANCES_START;
    // Cases fall through: each step moves one icon further from the start index.
    switch (alliance) {
      // YELLOW_GANG skips the chain and uses YELLOW_TURRET (75), a cell outside the 49 to 57 run.
      case YELLOW_GANG:
        index = YELLOW_TURRET;
        break;
      // Unsupported alliances are logged and fall into WEREWOLF, so they also get 57. These labels
      // name Alliance constants, not the Atlas ints WEREWOLF, VAMPIRE, SURVIVOR or ZOMBIE.
      default:
        VLogger.w("UIAtlas", "turretAllianceIndex does not support alliance " + alliance);
      case WEREWOLF:
        index += 1;
      case VAMPIRE:
        index += 1;
      case GREEN_GANG:
        index += 1;
      case SURVIVOR:
        index += 1;
      case ZOMBIE:
        index += 1;
      case DEMONIC:
        index += 1;
      case HOLY:
        index += 1;
      case RED_GANG:
        index += 1;
      case BLUE_GANG:
        break;
    }
    return index;
  }

  /**
   * Some types set an absolute cell. The chain from PULSE down to ROCKET adds ones to
   * TURRET_TYPES_START (58), giving ROCKET 59, FLAME 60, WATER 61, FROST 62 and PULSE 63. STANDARD
   * and unknown types get TURRET_REGULAR_TYPE (85), the unknown ones after a log.
   */
  public static int turretTypeIndex(final Turret.TurretType turretType) {
    int index = Atlas.TURRET_TYPES_START;
    switch (turretType) {
      case MIND_STEALER:
        index = TURRET_MIND_STEALER;
        break;
      case TELEPORTER:
        index = TURRET_TELEPORTER;
        break;
      case INJECTOR:
        index = TURRET_INJECTOR_TYPE;
        break;
      // With turtleGun off, BAT uses the chain's start value 58, equal to TURRET_BAT. With it on,
      // BAT uses TURRET_TURTLE (89).
      case BAT:
        if (MainActivity.turtleGun) {
          index = TURRET_TURTLE;
        } else {
          index = Atlas.TURRET_TYPES_START;
        }
        break;
      // Cases fall through: each step moves one icon further from the start index.
      case PULSE:
        index += 1;
      case FROST:
        index += 1;
      case WATER:
        index += 1;
      case FLAME:
        index += 1;
      case ROCKET:
        index += 1;
        break;
      default:
        VLogger.w("UIAtlas", "turretAllianceIndex does not recognize turretType " + turretType);
      case STANDARD:
        index = TURRET_REGULAR_TYPE;
        break;
    }
    return index;
  }

  /**
   * Hair images fill columns of 18 rows, each image 15 by 14 pixels, starting at (768, 126). Index
   * 20 is column 1, row 2, which is pixel (783, 154).
   */
  public static float[] hair(final int index) {
    return new float[]{(HAIR_START_X + (HAIR_WIDTH * (index / HAIR_PER_COLUMN))) / (float) TEXTURE_WIDTH, (HAIR_START_Y + (HAIR_HEIGHT * (index % HAIR_PER_COLUMN))) / (float) TEXTURE_HEIGHT,
            HAIR_WIDTH / (float) TEXTURE_WIDTH, HAIR_HEIGHT / (float) TEXTURE_HEIGHT};
  }

  /**
   * One head per row in a single column at x 798. The row steps 20 pixels per index, so index 3
   * starts at y 186.
   */
  public static float[] head(final int index) {
    return new float[]{HEADS_START_X / (float) TEXTURE_WIDTH, (SKINS_START_Y + (SKIN_HEIGHT * index)) / (float) TEXTURE_HEIGHT, HEAD_WIDTH / (float) TEXTURE_WIDTH, SKIN_HEIGHT / (float) TEXTURE_HEIGHT};
  }

  /**
   * Uses the same row as head(index), so a head and hands of the same index share a row; x and
   * width are chosen by stance. A stance outside the three cases keeps x 0, and handsWidth logs
   * it.
   */
  public static float[] hands(final int index, final Stance stance) {
    float startXPixels = 0f;
    final float startYPixels = (SKINS_START_Y + (SKIN_HEIGHT * index));
    final float w = handsWidth(stance);
    final float h = SKIN_HEIGHT;

    switch (stance) {
      case NORMAL:
        startXPixels = HANDS_UNARMED_START_X;
        break;
      case SLANT:
        startXPixels = HANDS_SLANTED_START_X;
        break;
      case ARMED:
        startXPixels = HANDS_ARMED_START_X;
        break;
    }

    return new float[]{startXPixels / TEXTURE_WIDTH, startYPixels / TEXTURE_HEIGHT, w / TEXTURE_WIDTH, h / TEXTURE_HEIGHT};
  }

  /**
   * Also called by hands() for the rect width. Reaching the end of the method means the stance
   * matched no case; it is logged and given NORMAL's 4 pixels.
   */
  public static int handsWidth(final Stance stance) {
    switch (stance) {
      case NORMAL:
        return HANDS_UNARMED_WIDTH;
      case SLANT:
        return HANDS_SLANTED_WIDTH;
      case ARMED:
        return HANDS_ARMED_WIDTH;
    }
    VLogger.e("UnitsAtlas", "handsWidth() could not determine stance");
    return HANDS_UNARMED_WIDTH;
  }

  /**
   * Unlisted stances are logged and fall into NORMAL's {10.5, 0}.
   */
  public static float[] handsOffset(final Stance stance) {
    switch (stance) {
      case ARMED:
        return new float[]{13f, 0f};
      case SLANT:
        return new float[]{12.5f, 0f};
      default:
        VLogger.e("UnitsAtlas", "shirtWidth() could not determine stance");
      case NORMAL:
        return new float[]{10.5f, 0f};
    }
  }

  /**
   * Column is index / 13 and row is index % 13. ARMED starts 20 pixels into the column, while
   * NORMAL and SLANT both start at its left edge and differ only in width (17 or 20). Example:
   * index 15 ARMED is column 1, row 2, so x = 850 + 44 = 894, y = 126 + 40 = 166, and width is 24.
   */
  public static float[] shirt(final int index, final Stance stance) {
    final int x = (index / SHIRTS_PER_COLUMN);
    final float startXPixels;
    switch (stance) {
      case ARMED:
        startXPixels = (SHIRT_ARMED_START_X + SHIRT_TOTAL_WIDTH * x);
        break;
      case SLANT:
        startXPixels = (SHIRT_UNARMED_START_X + SHIRT_TOTAL_WIDTH * x);
        break;
      case NORMAL:
        startXPixels = (SHIRT_UNARMED_START_X + SHIRT_TOTAL_WIDTH * x);
        break;
      // Any other stance gets x 0, while its width comes from shirtWidth's logged default.
      default:
        startXPixels = 0f;
    }

    final float startYPixels = (SHIRT_START_Y + (index % SHIRTS_PER_COLUMN) * SHIRT_HEIGHT);
    final float w = shirtWidth(stance);
    final float h = SHIRT_HEIGHT;

    return new float[]{startXPixels / TEXTURE_WIDTH, startYPixels / TEXTURE_HEIGHT, w / TEXTURE_WIDTH, h / TEXTURE_HEIGHT};
  }

  public static int shirtWidth(final Stance stance) {
    switch (stance) {
      case NORMAL:
        return SHIRT_UNARMED_WIDTH;
      case SLANT:
        return SHIRT_SLANTED_WIDTH;
      case ARMED:
        return SHIRT_ARMED_WIDTH;
    }
    VLogger.e("UnitsAtlas", "shirtWidth() could not determine stance");
    return SHIRT_UNARMED_WIDTH;
  }

  /**
   * Shifts the shirt by 3.5 when ARMED and by 2 when SLANT. Other stances are logged and use
   * NORMAL's zero offset.
   */
  public static float[] shirtOffset(final Stance stance) {
    switch (stance) {
      case ARMED:
        return new float[]{3.5f, 0f};
      case SLANT:
        return new float[]{2f, 0f};
      default:
        VLogger.e("UnitsAtlas", "shirtWidth() could not determine stance");
      case NORMAL:
        return new float[]{0f, 0f};
    }
  }

  /**
   * Pixel position comes from this switch and width and height from weaponSize, and all four are
   * then divided by the texture size. An unmapped weapon is logged and gets position (0, 0) with
   * weaponSize's fallback size of 8 by 18. Example: SHOTGUN is at (923, 375) with a size of 36 by
   * 7.
   */
  public static float[] weaponRect(WeaponType wpn) {
    float x, y, W, H;

    switch (wpn) {
      case PISTOLS:
        x = 959;
        y = 364;
        break;
      case TOMMY_GUN:
        x = 990;
        y = 359;
        break;
      case MIND_STEALER:
        x = 923;
        y = 362;
        break;
      case ICE_RIFLE:
        x = 986;
        y = 394;
        break;
      case MOP:
        x = 968;
        y = 302;
        break;
      case ROCKET_LAUNCHER:
        x = 997;
        y = 379;
        break;
      case FLAME_THROWER:
        x = 984;
        y = 284;
        break;
      case FROST_THROWER:
        x = 984;
        y = 320;
        break;
      case WATER_THROWER:
        x = 984;
        y = 302;
        break;
      case HEAT_SEEKING_ROCKET_LAUNCHER:
        x = 997;
        y = 383;
        break;
      case TELEPORTER:
        x = 959;
        y = 383;
        break;
      case SNIPER:
        x = 953;
        y = 340;
        break;
      case SHOTGUN:
        x = 923;
        y = 375;
        break;
      case PAINTBALL_GUN:
        x = 949;
        y = 334;
        break;
      case BAT_GUN:
        // BAT_GUN reads MainActivity.turtleGun here, as do weaponSize, weaponOffset and
        // weaponIconRect, so its position, size, offset and icon all switch together.
        if (MainActivity.turtleGun) {
          x = 921;
          y = 382;
        } else {
          x = 946;
          y = 348;
        }
        break;
      case PULSE_GUN:
        x = 989;
        y = 353;
        break;
      case AK47:
        x = 986;
        y = 279;
        break;
      case MINI_GUN:
        x = 993;
        y = 338;
        break;
      case BLUNDERBUSS:
        x = 987;
        y = 368;
        break;
      case INJECTOR:
        x = 989;
        y = 267;
        break;
      case UZI:
        x = 935;
        y = 344;
        break;
      case EVIL_BOOK:
        x = 967;
        y = 362;
        break;
      case HOLY_BOOK:
        x = 977;
        y = 361;
        break;
      default:
        x = y = 0;
        VLogger.e("UnitsAtlas", "Source rectangle not defined for WeaponType " + wpn);
    }

    float[] size = weaponSize(wpn);

    x /= TEXTURE_WIDTH;
    y /= TEXTURE_HEIGHT;
    W = size[0] / TEXTURE_WIDTH;
    H = size[1] / TEXTURE_HEIGHT;

    return new float[]{x, y, W, H};
  }


  /**
   * Offset at which each held weapon is drawn, chosen per weapon type. An unlisted type is logged
   * and gets PISTOLS' {14.5, 0}.
   */
  public static float[] weaponOffset(WeaponType wpn) {
    float x, y;

    switch (wpn) {
      case INJECTOR:
        x = 6.5f;
        y = -8f;
        break;
      case PISTOLS:
        x = 14.5f;
        y = 0f;
        break;
      case TOMMY_GUN:
        x = 8.5f;
        y = -6.5f;
        break;
      case MIND_STEALER:
        x = 9;
        y = -6.5f;
        break;
      case ICE_RIFLE:
        x = 8;
        y = -7.5f;
        break;
      case MOP:
        x = 15f;
        y = 1f;
        break;
      case ROCKET_LAUNCHER:
        x = 10.5f;
        y = -5.5f;
        break;
      case FLAME_THROWER:
        x = 5.0f;
        y = -2f;
        break;
      case FROST_THROWER:
        x = 5.0f;
        y = -2f;
        break;
      case WATER_THROWER:
        x = 5.0f;
        y = -2f;
        break;
      case SNIPER:
        x = 8f;
        y = -8f;
        break;
      case SHOTGUN:
        x = 10f;
        y = -8.5f;
        break;
      case PAINTBALL_GUN:
        x = 8f;
        y = -7f;
        break;
      case HEAT_SEEKING_ROCKET_LAUNCHER:
        x = 10.5f;
        y = -5.5f;
        break;
      case BAT_GUN:
        if (MainActivity.turtleGun) {
          x = 8;
          y = -6;
        } else {
          x = 6.5f;
          y = -5.5f;
        }
        break;
      case PULSE_GUN:
        x = 9f;
        y = -8f;
        break;
      case AK47:
        x = 8f;
        y = -7.5f;
        break;
      case MINI_GUN:
        x = 16f;
        y = -10f;
        break;
      case BLUNDERBUSS:
        x = 9.5f;
        y = -6.5f;
        break;
      case TELEPORTER:
        x = 9.5f;
        y = -6.5f;
        break;
      case UZI:
        x = 15;
        y = -0f;
        break;
      case HOLY_BOOK:
        x = 12f;
        y = -1.5f;
        break;
      case EVIL_BOOK:
        x = 13f;
        y = -1f;
        break;
      default:
        VLogger.e("UnitsAtlas", "offset not defined for WeaponType " + wpn);
        x = 14.5f;
        y = 0f;
    }

    return new float[]{x, y};
  }

  /**
   * Pixel width and height of each held weapon image, read by weaponRect. Unlisted types are
   * logged and get 8 by 18, the same as PISTOLS.
   */
  public static float[] weaponSize(WeaponType wpn) {
    float W, H;

    switch (wpn) {
      case PISTOLS:
        W = 8;
        H = 18;
        break;
      case TOMMY_GUN:
        W = 34;
        H = 9;
        break;
      case SHOTGUN:
        W = 36;
        H = 7;
        break;
      case SNIPER:
        W = 40;
        H = 8;
        break;
      // Both rocket launchers share one size, though weaponRect places them at y 379 and 383.
      case ROCKET_LAUNCHER:
      case HEAT_SEEKING_ROCKET_LAUNCHER:
        W = 27;
        H = 3;
        break;
      case BLUNDERBUSS:
        W = 37;
        H = 11;
        break;
      case TELEPORTER:
        W = 37;
        H = 11;
        break;
      case UZI:
        W = 11;
        H = 18;
        break;
      case PAINTBALL_GUN:
        W = 35;
        H = 6;
        break;
      case PULSE_GUN:
        W = 35;
        H = 6;
        break;
      case MIND_STEALER:
        W = 36;
        H = 13;
        break;
      case ICE_RIFLE:
        W = 38;
        H = 5;
        break;
      case MOP:
        W = 16;
        H = 32;
        break;
      case MINI_GUN:
        W = 31;
        H = 13;
        break;
      case BAT_GUN:
        if (MainActivity.turtleGun) {
          W = 37;
          H = 14;
        } else {
          W = 43;
          H = 13;
        }
        break;
      case FLAME_THROWER:
      case FROST_THROWER:
      case WATER_THROWER:
        W = 40;
        H = 18;
        break;
      case INJECTOR:
        W = 35;
        H = 12;
        break;
      case AK47:
        W = 38;
        H = 5;
        break;
      case HOLY_BOOK:
        W = 10;
        H = 21;
        break;
      case EVIL_BOOK:
        W = 10;
        H = 20;
        break;
      default:
        VLogger.e("UnitsAtlas", "Source rectangle not defined for WeaponType " + wpn);
        W = 8;
        H = 18;
    }

    return new float[]{W, H};
  }

  /**
   * Works like weaponRect: the position comes from this switch and width and height from projSize.
   * An unrecognised type is logged and takes ROCKET's position (971, 299), together with
   * projSize's fallback of 13 by 3.
   */
  public static float[] projRect(ProjectileType type) {
    float x, y, w, h;

    switch (type) {
      case ROCKET:
        x = 971;
        y = 299;
        break;
      case HEAT_SEEKING_ROCKET:
        x = 921;
        y = 334;
        break;
      case BLUNDERBUSS:
        // When MainActivity.holiday is HALLOWEEN, the blunderbuss shot uses the 13 by 7 image at
        // (921, 338), the same area as CANDY_RECT. projSize applies the same check.
        if (MainActivity.holiday == MainActivity.Holiday.HALLOWEEN) {
          x = 921;
          y = 338;
        } else {
          x = 969;
          y = 290;
        }
        break;
      case PAINTBALL:
        x = 964;
        y = 289;
        break;
      case WATER:
        x = 958;
        y = 327;
        break;
      case PULSE:
        x = 964;
        y = 294;
        break;
      case FROST:
        x = 961;
        y = 309;
        break;
      case INSANITY:
        x = 958;
        y = 299;
        break;
      case BAT:
        // With turtleGun on, the bat projectile uses the 15 by 21 image at (1008, 149), the same
        // area as FLYING_TURTLE_RECT.
        if (MainActivity.turtleGun) {
          x = 1008;
          y = 149;
        } else {
          x = 974;
          y = 279;
        }
        break;
      case FLAME:
        x = 961;
        y = 316;
        break;
      case HOLY_WATER:
        x = 947;
        y = 327;
        break;
      case HOLY_HEALING:
        x = 892;
        y = 194;
        break;
      case HOLY_CONVERSION:
        x = 892;
        y = 187;
        break;
      case HOLY_ATTACK:
        x = 906;
        y = 187;
        break;
      case EVIL_CONVERSION:
        x = 906;
        y = 194;
        break;
      case EVIL_ATTACK:
        x = 892;
        y = 201;
        break;
      case EVIL_HEALING:
        x = 906;
        y = 201;
        break;
      case SYRINGE:
        x = 941;
        y = 322;
        break;
      case MAGIC:
        x = 977;
        y = 268;
        break;
      default:
        VLogger.e("UnitsAtlas", "ProjectileType not recognized: " + type);
        x = 971;
        y = 299;
    }

    final float[] size = projSize(type);
    x /= TEXTURE_WIDTH;
    y /= TEXTURE_HEIGHT;
    w = size[0] / TEXTURE_WIDTH;
    h = size[1] / TEXTURE_HEIGHT;

    return new float[]{x, y, w, h};
  }

  /**
   * Width and height in pixels for each projectile; several types share one entry by falling
   * through.
   */
  public static float[] projSize(ProjectileType type) {
    switch (type) {
      case ROCKET:
      case HEAT_SEEKING_ROCKET:
        return new float[]{13, 3};
      case BLUNDERBUSS:
        if (MainActivity.holiday == MainActivity.Holiday.HALLOWEEN) {
          return new float[]{13, 7};
        } else {
          return new float[]{4, 3};
        }
      case PAINTBALL:
        return new float[]{4, 4};
      case BAT:
        if (MainActivity.turtleGun) {
          return new float[]{15, 21};
        } else {
          return new float[]{8, 20};
        }
      case PULSE:
        return new float[]{10, 5};
      case FROST:
        return new float[]{7, 7};
      case INSANITY:
        return new float[]{10, 10};
      case HOLY_WATER:
      case WATER:
        return new float[]{10, 7};
      case FLAME:
        return new float[]{7, 7};
      case HOLY_HEALING:
      case HOLY_CONVERSION:
      case HOLY_ATTACK:
      case EVIL_CONVERSION:
      case EVIL_ATTACK:
      case EVIL_HEALING:
        return new float[]{11, 6};
      case SYRINGE:
        return new float[]{14, 5};
      case MAGIC:
        return new float[]{10, 10};
      default:
        VLogger.e("UnitsAtlas", "ProjectileType not recognized: " + type);
        return new float[]{13, 3};
    }
  }

  /**
   * The remove, drag and mop button methods keep x and size fixed and switch y between the
   * unpressed and pressed images.
   */
  public static float[] removeButton(final boolean pressed) {
    return new float[]{REMOVE_BUTTON_UNPRESSED_X / (float) TEXTURE_WIDTH, (pressed ? REMOVE_BUTTON_PRESSED_Y : REMOVE_BUTTON_UNPRESSED_Y) / (float) TEXTURE_HEIGHT,
            REMOVE_BUTTON_WIDTH / (float) TEXTURE_WIDTH, REMOVE_BUTTON_HEIGHT / (float) TEXTURE_HEIGHT};
  }

  public static float[] terrainDragButton(final boolean pressed) {
    return new float[]{TERRAIN_DRAG_BUTTON_UNPRESSED_X / (float) TEXTURE_WIDTH, (pressed ? TERRAIN_DRAG_BUTTON_PRESSED_Y : TERRAIN_DRAG_BUTTON_UNPRESSED_Y) / (float) TEXTURE_HEIGHT,
            TERRAIN_DRAG_BUTTON_WIDTH / (float) TEXTURE_WIDTH, TERRAIN_DRAG_BUTTON_HEIGHT / (float) TEXTURE_HEIGHT};
  }

  public static float[] mopButton(final boolean pressed) {
    return new float[]{MOP_BUTTON_UNPRESSED_X / (float) TEXTURE_WIDTH, (pressed ? MOP_BUTTON_PRESSED_Y : MOP_BUTTON_UNPRESSED_Y) / (float) TEXTURE_HEIGHT,
            MOP_BUTTON_WIDTH / (float) TEXTURE_WIDTH, MOP_BUTTON_HEIGHT / (float) TEXTURE_HEIGHT};
  }

  /**
   * Starts from a zero array and writes pixel x and y from the switch. It then overwrites all four
   * entries in place with fractions. Unmapped types are logged and use PISTOLS' position (681, 0),
   * and weaponIconSize gives them PISTOLS' size as well.
   */
  public static float[] weaponIconRect(final WeaponType weaponType) {
    float[] weaponRect = {0f, 0f, 0f, 0f};
    switch (weaponType) {
      case UNARMED:
        weaponRect[X] = 672f;
        weaponRect[Y] = 0f;
        break;
      case PISTOLS:
        weaponRect[X] = 681f;
        weaponRect[Y] = 0f;
        break;
      case TOMMY_GUN:
        weaponRect[X] = 936f;
        weaponRect[Y] = 17f;
        break;
      case INJECTOR:
        weaponRect[X] = 858f;
        weaponRect[Y] = 0f;
        break;
      case BLUNDERBUSS:
        weaponRect[X] = 698f;
        weaponRect[Y] = 0f;
        break;
      case FROST_THROWER:
        weaponRect[X] = 810f;
        weaponRect[Y] = 0f;
        break;
      case UZI:
        weaponRect[X] = 894f;
        weaponRect[Y] = 0f;
        break;
      case MIND_STEALER:
        weaponRect[X] = 828f;
        weaponRect[Y] = 23f;
        break;
      case ICE_RIFLE:
        weaponRect[X] = 918f;
        weaponRect[Y] = 0f;
        break;
      case MOP:
        weaponRect[X] = 733f;
        weaponRect[Y] = 0f;
        break;
      case ROCKET_LAUNCHER:
        weaponRect[X] = 698f;
        weaponRect[Y] = 13f;
        break;
      case FLAME_THROWER:
        weaponRect[X] = 786f;
        weaponRect[Y] = 0f;
        break;
      case WATER_THROWER:
        weaponRect[X] = 834f;
        weaponRect[Y] = 0f;
        break;
      case HEAT_SEEKING_ROCKET_LAUNCHER:
        weaponRect[X] = 698f;
        weaponRect[Y] = 17f;
        break;
      case TELEPORTER:
        weaponRect[X] = 865f;
        weaponRect[Y] = 21f;
        break;
      case SNIPER:
        weaponRect[X] = 708f;
        weaponRect[Y] = 32f;
        break;
      case BAT_GUN:
        if (MainActivity.turtleGun) {
          weaponRect[X] = 900f;
          weaponRect[Y] = 22f;
        } else {
          weaponRect[X] = 784f;
          weaponRect[Y] = 23f;
        }
        break;
      case SHOTGUN:
        weaponRect[X] = 750f;
        weaponRect[Y] = 16f;
        break;
      case PAINTBALL_GUN:
        weaponRect[X] = 750f;
        weaponRect[Y] = 0f;
        break;
      case PULSE_GUN:
        weaponRect[X] = 858f;
        weaponRect[Y] = 13f;
        break;
      case AK47:
        weaponRect[X] = 681;
        weaponRect[Y] = 22f;
        break;
      case MINI_GUN:
        weaponRect[X] = 751;
        weaponRect[Y] = 25f;
        break;
      case SWORD:
        weaponRect[X] = 950f;
        weaponRect[Y] = 0f;
        break;
      default:
        VLogger.e("Atlas", "Weapon type could not be mapped to icon: " + weaponType);
        weaponRect[X] = 681f;
        weaponRect[Y] = 0f;
    }


    final float[] weaponSize = weaponIconSize(weaponType);

    weaponRect[X] /= TEXTURE_WIDTH;
    weaponRect[Y] /= TEXTURE_HEIGHT;
    weaponRect[W] = weaponSize[0] / TEXTURE_WIDTH;
    weaponRect[H] = weaponSize[1] / TEXTURE_HEIGHT;

    return weaponRect;
  }

  public static float[] weaponIconSize(final WeaponType weaponType) {
    switch (weaponType) {
      case UNARMED:
        return new float[]{8f, 30f};
      case PISTOLS:
        return new float[]{16f, 14f};
      case TOMMY_GUN:
        return new float[]{35f, 11f};
      case SNIPER:
        return new float[]{42f, 10f};
      case BLUNDERBUSS:
        return new float[]{35f, 12f};
      case PAINTBALL_GUN:
        return new float[]{35f, 15f};
      case INJECTOR:
        return new float[]{35f, 12f};
      case TELEPORTER:
        return new float[]{35f, 12f};
      case MIND_STEALER:
        return new float[]{36f, 13f};
      case BAT_GUN:
        if (MainActivity.turtleGun) {
          return new float[]{36f, 14f};
        } else {
          return new float[]{43f, 13f};
        }
      case FLAME_THROWER:
      case FROST_THROWER:
      case WATER_THROWER:
        return new float[]{23f, 22f};
      case ROCKET_LAUNCHER:
      case HEAT_SEEKING_ROCKET_LAUNCHER:
        return new float[]{27f, 3f};
      case SHOTGUN:
        return new float[]{33f, 8f};
      case ICE_RIFLE:
        return new float[]{32f, 6f};
      case AK47:
        return new float[]{38f, 9f};
      case MOP:
        return new float[]{16f, 32f};
      case PULSE_GUN:
        return new float[]{33f, 7f};
      case MINI_GUN:
        return new float[]{32f, 15f};
      case UZI:
        return new float[]{23f, 17f};
      case SWORD:
        return new float[]{42f, 17f};
      default:
        VLogger.e("UIAtlas", "Weapon type could not be mapped to icon: " + weaponType);
        // Recurses once with PISTOLS, which has its own case, so unknown types get 16 by 14
        // without looping.
        return weaponIconSize(WeaponType.PISTOLS);
    }
  }

  /**
   * Returns a new rect on each call. The glow and plain boxes differ only in x, 50 or 0.
   */
  public static float[] selectionBox(final boolean glow) {
    return glow ? new float[]{SELECTION_BOX_GLOW_X / (float) TEXTURE_WIDTH, SELECTION_BOX_GLOW_Y / (float) TEXTURE_HEIGHT, SELECTION_BOX_SIZE / (float) TEXTURE_WIDTH, SELECTION_BOX_SIZE / (float) TEXTURE_HEIGHT} :
            new float[]{SELECTION_BOX_X / (float) TEXTURE_WIDTH, SELECTION_BOX_Y / (float) TEXTURE_HEIGHT, SELECTION_BOX_SIZE / (float) TEXTURE_WIDTH, SELECTION_BOX_SIZE / (float) TEXTURE_HEIGHT};
  }
}
