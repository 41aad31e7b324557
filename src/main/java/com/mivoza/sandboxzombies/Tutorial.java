package com.mivoza.sandboxzombies;

import com.mivoza.androidutil.ColoredTextured;
import com.mivoza.androidutil.Vector2;
import com.mivoza.sandboxzombies.terrain.Terrain;
import com.mivoza.sandboxzombies.terrain.TerrainType;
import com.mivoza.sandboxzombies.ui.MenuButton;
import com.mivoza.sandboxzombies.ui.MenuPanel;
import com.mivoza.sandboxzombies.ui.SelectionPanel;
import com.mivoza.sandboxzombies.units.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Walks the player through the game's controls one step at a time. Each step shows its text above
 * the level, enables and points to only what it needs, and moves on once the player has done it.
 * The last step enables everything.
 */
public class Tutorial {

    private static final float FADE_TIME = 0.5f; // seconds for the text to fade in or out
    private static final float SIDEBAR_OPEN_DIST = 0.4f; // one sidebar column, in inches
    private static final float MOP_HOLD_TIME = 1f; // seconds

    /** Set by GameScreen when the player pans, pinches, drags terrain or opens the info bar. */
    public boolean panned, zoomed, usedTerrainDrag, sawInfo;

    private final GameScreen gameScreen;
    private final Level level;
    private final SelectionPanel panel;
    private final List<MenuPanel> lockedPanels;
    private final Step[] steps;
    /**
     * Index into steps; simulate never moves it past the last step.
     */
    private int current = 0;
    /**
     * Text opacity, kept between 0 and 1 by simulate.
     */
    private float alpha = 0f;
    /**
     * While true, done is not asked and the step cannot end twice.
     */
    private boolean fadingOut = false;

    public Tutorial(GameScreen gs, Level level, SelectionPanel panel) {
        this.gameScreen = gs;
        this.level = level;
        this.panel = panel;

        // Every control starts off; each step enables only what it teaches, and the last enables
        // everything.
        level.sidebarEnabled = false;
        level.placementEnabled = false;
        level.removalButtonEnabled = false;
        level.mopButtonEnabled = false;
        level.terrainDragEnabled = false;

        // The weapon and affliction columns open under the survivor and red gang, and the alliance
        // and type columns under the turret. Every other column opens only from a button locked
        // here.
        lockedPanels = new ArrayList<>();
        Collections.addAll(lockedPanels, panel.mainPanel, panel.unitsPanel, panel.terrainPanel);
        Collections.addAll(lockedPanels, panel.survivorButton.subPanels);
        Collections.addAll(lockedPanels, panel.turretButton.subPanels);
        // Locked before any step begins, so the single buttons steps unlock later stay unlocked
        // until the final step.
        setLocked(true);

        // Survivor, zombie and gang icons are square at the text's icon height.
        ColoredTextured survivor = new ColoredTextured(Atlas.TUTORIAL_SURVIVOR_RECT, new float[]{TutorialText.ICON_HEIGHT, TutorialText.ICON_HEIGHT});
        ColoredTextured zombie = new ColoredTextured(Atlas.TUTORIAL_ZOMBIE_RECT, new float[]{TutorialText.ICON_HEIGHT, TutorialText.ICON_HEIGHT});
        ColoredTextured redGang = new ColoredTextured(Atlas.TUTORIAL_RED_GANG_RECT, new float[]{TutorialText.ICON_HEIGHT, TutorialText.ICON_HEIGHT});
        // Keeps the turret's shape: both sides are scaled by the factor that brings its height to
        // ICON_HEIGHT, so a sprite twice as wide as tall stays twice as wide.
        ColoredTextured turret = new ColoredTextured(Atlas.TUTORIAL_TURRET_RECT, Vector2.scaleResult(Atlas.TUTORIAL_TURRET_SIZE, TutorialText.ICON_HEIGHT / Atlas.TUTORIAL_TURRET_SIZE[1]));

        // Order matters: each step relies on what earlier ones enabled, such as the sidebar before
        // its buttons and placement before placing units.
        steps = new Step[]{
            new Step("DRAG ONE FINGER TO LOOK AROUND.") {
                @Override
                void begin() {
                    // Cleared on entry, so a pan made before this step does not finish it at once.
                    panned = false;
                }

                @Override
                boolean done(float dt) {
                    return panned;
                }
            },
            new Step("PINCH WITH TWO FINGERS TO ZOOM.") {
                @Override
                void begin() {
                    zoomed = false;
                }

                @Override
                boolean done(float dt) {
                    return zoomed;
                }
            },
            new Step("SWIPE LEFT FROM THE RIGHT EDGE TO OPEN THE MENU.") {
                @Override
                void begin() {
                    level.sidebarEnabled = true;
                }

                @Override
                boolean done(float dt) {
                    // Done once the sidebar is pulled out one column, 0.4 inches.
                    return panel.dist >= SIDEBAR_OPEN_DIST;
                }
            },
            new Step("TAP THE SURVIVOR", survivor, "BUTTON.") {
                @Override
                void begin() {
                    unlockAndPoint(panel.unitsPanel, panel.survivorButton);
                }

                @Override
                boolean done(float dt) {
                    // Team NONE separates a plain survivor from a gang member, which has the same
                    // unit type.
                    return gameScreen.spawnType == SpawnType.UNIT
                            && gameScreen.spawnData.unitType == UnitType.SURVIVOR
                            && gameScreen.spawnData.team == Team.NONE;
                }
            },
            new Step("TAP THE GROUND TO PLACE 3 SURVIVORS", survivor) {
                @Override
                void begin() {
                    level.placementEnabled = true;
                }

                @Override
                boolean done(float dt) {
                    // Only active units count; survivors placed earlier still count towards the 3.
                    return countUnits(Alliance.SURVIVOR, UnitType.SURVIVOR) >= 3;
                }
            },
            new Step("ZOMBIES", zombie, "BITE SURVIVORS. PICK ZOMBIE AND PLACE ONE.") {
                @Override
                void begin() {
                    unlockAndPoint(panel.unitsPanel, panel.zombieButton);
                }

                @Override
                boolean done(float dt) {
                    return countUnits(Alliance.ZOMBIE, UnitType.ZOMBIE) >= 1;
                }
            },
            new Step("THE RED GANG", redGang, "ATTACKS NEARLY ANYONE. PICK IT AND PLACE ONE.") {
                @Override
                void begin() {
                    unlockAndPoint(panel.unitsPanel, panel.redGangButton);
                }

                @Override
                boolean done(float dt) {
                    // Gang members are survivors by type, so only the alliance tells them apart.
                    return countUnits(Alliance.RED_GANG, UnitType.SURVIVOR) >= 1;
                }
            },
            new Step("TAP TERRAIN IN THE MENU, THEN TAP THE GROUND TO PLACE A CRATE.") {
                @Override
                void begin() {
                    // Unlocked without a pointer, since only the terrain button is pointed to.
                    panel.toughCratesButton.locked = false;
                    unlockAndPoint(panel.mainPanel, panel.terrainButton);
                }

                @Override
                boolean done(float dt) {
                    // Counts the whole interior, so any crate already standing finishes the step.
                    return countTerrain(TerrainType.TOUGH_CRATE) >= 1;
                }
            },
            new Step("HOLD THE BUTTON ON THE LEFT AND DRAG A SECOND FINGER TO DRAW CRATES.") {
                @Override
                void begin() {
                    // Cleared on entry, like panned and zoomed, so only a drag made during this
                    // step counts.
                    usedTerrainDrag = false;
                    level.terrainDragEnabled = true;
                }

                @Override
                boolean done(float dt) {
                    return usedTerrainDrag;
                }
            },
            new Step("TURRETS", turret, "SHOOT ZOMBIES. PICK THE TURRET AND PLACE ONE.") {
                @Override
                void begin() {
                    unlockAndPoint(panel.terrainPanel, panel.turretButton);
                }

                @Override
                boolean done(float dt) {
                    return countTerrain(TerrainType.TURRET) >= 1;
                }
            },
            // Terrain can't be damaged, so it only disappears when the player removes it.
            new Step("HOLD THE BOTTOM LEFT BUTTON AND DRAG A SECOND FINGER TO REMOVE ALL TERRAIN.") {
                @Override
                void begin() {
                    level.removalButtonEnabled = true;
                }

                @Override
                boolean done(float dt) {
                    // Zero means every interior tile is empty, including the crates and turret
                    // from earlier steps; border tiles are never counted.
                    return countTerrain(null) == 0;
                }
            },
            // Mopping leaves nothing to inspect, so this waits for the mop button to be held.
            new Step("HOLD THE MOP BUTTON AND DRAG A SECOND FINGER TO CLEAN UP BLOOD.") {
                // Adds up across separate holds and is never reset, so several short holds also
                // finish the step.
                private float held = 0f;

                @Override
                void begin() {
                    level.mopButtonEnabled = true;
                }

                @Override
                boolean done(float dt) {
                    if (gameScreen.holdingMopButton)
                        held += dt;
                    return held >= MOP_HOLD_TIME;
                }
            },
            new Step("HOLD ANY BUTTON IN THE MENU TO READ ABOUT IT.") {
                @Override
                void begin() {
                    sawInfo = false;
                }

                @Override
                boolean done(float dt) {
                    return sawInfo;
                }
            },
            new Step("THAT'S IT! EVERYTHING IS UNLOCKED NOW. HAVE FUN!") {
                @Override
                void begin() {
                    // Also unlocks the panel buttons earlier steps left locked.
                    level.enableAll();
                    setLocked(false);
                }

                @Override
                boolean done(float dt) {
                    // Never asked: simulate stops calling done at the last step, so the final text
                    // stays.
                    return false;
                }
            }
        };
        // Only the first step begins here; simulate begins each later one once the old text has
        // faded out.
        steps[0].begin();
    }

    /**
     * Fades the current text in and waits for its step to be done, then fades it out and begins
     * the next step. The last step never ends.
     */
    public void simulate(float dt) {
        if (fadingOut) {
            // At dt 1/60 and FADE_TIME 0.5, each frame removes 1/30 of full opacity.
            alpha -= dt / FADE_TIME;
            if (alpha <= 0f) {
                alpha = 0f;
                fadingOut = false;
                // The step advances only once the old text is gone, so the next text fades in from
                // 0.
                current++;
                steps[current].begin();
            }
        } else {
            alpha = Math.min(1f, alpha + dt / FADE_TIME);
            // The guard keeps current at most steps.length - 1, so the increment above stays
            // inside the array. done runs every frame, even while the text is still fading in,
            // which the mop step's timer relies on.
            if (current < steps.length - 1 && steps[current].done(dt)) {
                // Pointers go as soon as the step is done, before its text fades.
                clearPointers();
                fadingOut = true;
            }
        }
    }

    public void render(ZRenderer renderer) {
        // The glyphs are shared between texts, so the alpha is set on every frame.
        TutorialText text = steps[current].text;
        text.setAlpha(alpha);
        text.render(renderer);
    }

    /**
     * Locks or unlocks every button in the tracked panels, overriding single unlocks made by
     * steps.
     */
    private void setLocked(boolean locked) {
        for (MenuPanel menuPanel : lockedPanels) {
            if (locked)
                menuPanel.lockAll();
            else
                menuPanel.unlockAll();
        }
    }

    /**
     * The pointer stays until the step is done, when clearPointers removes it.
     */
    private void unlockAndPoint(MenuPanel menuPanel, MenuButton button) {
        button.locked = false;
        menuPanel.pointTo(button);
    }

    /**
     * Only these three panels are given pointers by the steps.
     */
    private void clearPointers() {
        panel.mainPanel.clearPointer();
        panel.unitsPanel.clearPointer();
        panel.terrainPanel.clearPointer();
    }

    /**
     * Counts active units of the alliance whose type matches; other units of that alliance are
     * skipped.
     */
    private int countUnits(Alliance alliance, UnitType type) {
        int count = 0;
        UnitIterator iterator = level.specificAllianceIterator(alliance);
        while (iterator.hasNext()) {
            Unit unit = iterator.next();
            if (unit.isActive() && unit.getType() == type)
                count++;
        }
        return count;
    }

    /**
     * Counts the interior tiles of the given type, or of any type when it is null.
     */
    private int countTerrain(TerrainType type) {
        int count = 0;
        // Skips the outer ring: a level 10 tiles wide checks x from 1 to 8.
        for (int x = 1; x < level.width - 1; x++) {
            for (int y = 1; y < level.height - 1; y++) {
                Terrain terrain = level.getTerrain(x, y);
                if (terrain != null && (type == null || terrain.terrainType == type))
                    count++;
            }
        }
        return count;
    }

    /**
     * One tutorial step: its text, what it enables when it begins, and when it is done. Text parts
     * are Strings or icons, laid out in order.
     */
    private abstract class Step {
        final TutorialText text;

        /**
         * Every part must be a String or a ColoredTextured; any other type fails the cast.
         */
        Step(Object... parts) {
            // Each step builds its own text once here; only its alpha changes afterwards.
            text = new TutorialText(level);
            for (Object part : parts) {
                if (part instanceof ColoredTextured)
                    text.addIcon((ColoredTextured) part);
                else
                    text.addText((String) part);
            }
            text.finish();
        }

        /**
         * By default a step enables nothing.
         */
        void begin() {
        }

        /**
         * Asked once per frame while the step is current and not fading out; never asked of the
         * last step.
         */
        abstract boolean done(float dt);
    }
}
