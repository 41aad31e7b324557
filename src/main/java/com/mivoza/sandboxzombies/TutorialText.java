/*
 * Lays out tutorial words and icons as wrapped rows of positioned sprites above the level and
 * draws them. addText, addIcon and newLine all move one shared nextX/nextY cursor, mostly through
 * incrementPosition. Once content is added, finish lifts the block by its height. translate,
 * offset and setAlpha then adjust every component, and render draws each one at pos plus offset.
 */
package com.mivoza.sandboxzombies;

import com.mivoza.androidutil.ColoredTextured;
import com.mivoza.androidutil.VLogger;
import com.mivoza.androidutil.Vector2;

import java.util.ArrayList;
import java.util.List;

public class TutorialText {

    public static final float LETTER_WIDTH = 17.64f, LETTER_HEIGHT = 29.399998f; // width and height of the AssetLoader.tutorialChars glyphs
    public static final float ICON_HEIGHT = 36.749996f;   // no icon should be greater than this height
    public static final float LINE_HEIGHT = ICON_HEIGHT;   // vertical space for a single line
    private static final float START_X = 52.5f;
    public static final float GAP = 4.41f;
    private final float startY;
    private final float maxX;
    private float nextX;
    private float nextY;
    List<TutTextComponent> components;

    public TutorialText(Level level) {
        // The cursor's right limit sits 1.25 tiles in from the level's right edge.
        maxX = (level.width - 1.25f) * Level.PX_PER_TILE;
        nextX = START_X;
        startY = (level.height * Level.PX_PER_TILE) + 14.699999f;
        nextY = startY;
        components = new ArrayList<TutTextComponent>();
    }

    /**
     * This is the number of rows used times LINE_HEIGHT. After one newLine, nextY is startY −
     * 36.75, so the height is 73.5.
     */
    public float height() {
        return startY - nextY + LINE_HEIGHT;
    }

    public void translate(float[] disp) {
        for (TutTextComponent component : components) {
            Vector2.addTo(component.pos, disp);
        }
    }

    public void addText(String text) {
        String[] words = text.toUpperCase().split(" ");
        for (int i = 0; i < words.length; i++) {
            // A GAP falls between letters but not after the last one, so "CAT" measures 3 × 22.05
            // − 4.41 = 61.74.
            float len = words[i].length() * (LETTER_WIDTH + GAP) - GAP;     // measure the length of the next word
            if (nextX + len > maxX) {     // if it will go off the end of the screen...
                newLine();   // ...add a new line   (ASSUMES LENGTH OF LINE IS LESS THAN MAXX)
            }
            for (char c : words[i].toCharArray()) {
                if (Atlas.menuFontSupports(c)) {
                    // Each glyph advances the cursor by LETTER_WIDTH and is placed at that span's
                    // centre, then a separate GAP advance follows. Unsupported characters are only
                    // logged and do not move the cursor.
                    components.add(new TutTextComponent(AssetLoader.tutorialChars.get(c), incrementPosition(LETTER_WIDTH)));
                    incrementPosition(GAP);
                } else {
                    VLogger.w("TextTextured", "Ignoring invalid character: " + c);
                }
            }
            if (i != words.length - 1) {     // as long as this is not the last word
                // Words are separated by a space glyph half a letter wide, and none follows the
                // final word.
                components.add(new TutTextComponent(AssetLoader.tutorialChars.get(' '), incrementPosition(LETTER_WIDTH / 2)));
            }
        }
    }

    public void addIcon(ColoredTextured icon) {
        // An icon's span is its width plus GAP, and another GAP follows.
        components.add(new TutTextComponent(icon, incrementPosition(icon.width() + GAP)));
        incrementPosition(GAP);
    }

    public void finish() {
        // Call this after all content is added, because height() reads the final cursor. A second
        // call shifts the block again, because translate changes pos itself.
        translate(new float[]{0f, height()});
    }

    public void newLine() {
        nextY -= LINE_HEIGHT;
        nextX = START_X;
    }

    /**
     * Advances the cursor and returns where the item just passed over goes, normally the span's
     * centre. From x 52.5 with 17.64 it returns 61.32 and leaves nextX at 70.14. If the advance
     * overshoots maxX, it wraps to a new line, returns START_X as the left edge rather than the
     * centre, and advances again from there.
     */
    private float[] incrementPosition(float increment) {
        nextX += increment;
        float[] position;
        if (nextX > maxX) {
            newLine();
            position = new float[]{nextX, nextY};
            nextX += increment;
        } else {
            position = new float[]{nextX - increment / 2, nextY};
        }
        return position;
    }

    public void offset(float y) {
        for (TutTextComponent component : components) {
            // The offset replaces the previous one rather than adding to it, and it is kept apart
            // from pos, so repeated calls do not drift.
            component.offset = new float[]{0f, y};
        }
    }

    public void setAlpha(float alpha) {
        for (TutTextComponent component : components) {
            component.textured.setColorElement(3, alpha);
        }
    }

    public void render(ZRenderer zRenderer) {
        for (TutorialText.TutTextComponent component : components) {
            component.render(zRenderer);
        }
    }

    public class TutTextComponent {

        public final ColoredTextured textured;
        public final float[] pos;
        public float[] offset;

        public TutTextComponent(ColoredTextured textured, float[] pos) {
            this.textured = textured;
            this.pos = pos;
            this.offset = new float[]{0f, 0f};
        }

        public void render(ZRenderer zRenderer) {
            // The sprite's position is rewritten from pos plus offset on every render.
            textured.setPos(Vector2.sum(pos, offset));
            textured.render(zRenderer);
        }
    }
}
