package com.mivoza.androidutil;

import com.mivoza.sandboxzombies.AssetLoader;
import com.mivoza.sandboxzombies.ZRenderer;

import java.util.Map;

/**
 * A line of text drawn from the menu font's glyphs, in capitals, brown or grey. Sizes and
 * positions are in inches; each glyph is drawn as wide as it is high.
 */
public class TextTextured {

    /**
     * Public and mutable. A change takes effect at the next render.
     */
    public boolean brown;
    private final String text;
    private final float height;
    private final float[] centerPos = new float[2];

    public TextTextured(String text, float height, boolean brown) {
        StringBuilder supported = new StringBuilder();
        // Text is upper-cased, then any character the brown font lacks is dropped, so width()
        // counts only the kept characters.
        for (char c : text.toUpperCase().toCharArray()) {
            if (AssetLoader.brownCharTextureds.containsKey(c))
                supported.append(c);
            else
                VLogger.w("TextTextured", "Ignoring invalid character: " + c);
        }
        this.text = supported.toString();
        this.height = height;
        this.brown = brown;
    }

    /**
     * The largest height at which the given number of characters fit in the width.
     */
    public static float heightNeededForWidth(float width, int characters) {
        // Glyphs are square, so the height equals the width per character: 3 inches for 6
        // characters gives 0.5. Zero characters gives infinity.
        return width / characters;
    }

    public void render(ZRenderer renderer) {
        Map<Character, UITextured> glyphs = brown ? AssetLoader.brownCharTextureds : AssetLoader.greyCharTextureds;
        // The centre of the first glyph. For centre 0 and 4 glyphs of height 0.5, the width is 2
        // and the first centre is -0.75.
        float x = centerPos[0] - width() / 2 + height / 2;
        for (int i = 0; i < text.length(); i++) {
            UITextured glyph = glyphs.get(text.charAt(i));
            // Glyph sprites are shared through AssetLoader, so each one is resized and moved
            // before every draw.
            glyph.setScale(new float[]{height, height});
            glyph.setPosInches(new float[]{x + i * height, centerPos[1]});
            glyph.render(renderer);
        }
    }

    public float[] getCenterPos() {
        // A copy, so callers can only move the text through setCenterPos.
        return centerPos.clone();
    }

    public void setCenterPos(float[] pos) {
        centerPos[0] = pos[0];
        centerPos[1] = pos[1];
    }

    /**
     * Places the left edge at pos[0]; pos[1] is the vertical centre.
     */
    public void setLeftPos(float[] pos) {
        setCenterPos(new float[]{pos[0] + width() / 2, pos[1]});
    }

    /**
     * Places the right edge at pos[0]; pos[1] is the vertical centre.
     */
    public void setRightPos(float[] pos) {
        setCenterPos(new float[]{pos[0] - width() / 2, pos[1]});
    }

    public float width() {
        return text.length() * height;
    }

    public float height() {
        return height;
    }

    /**
     * The {width, height} in inches.
     */
    public float[] scale() {
        return new float[]{width(), height};
    }
}
