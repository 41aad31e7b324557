/*
 * Builds and runs a sidebar of nested radio-button menus for choosing what the player places in
 * the sandbox: units with their weapons and afflictions, terrain and turret settings, spawner
 * limits and delays, and the length of the day. Each button's onRadioSelected writes its choice
 * into the shared gameScreen.spawnData, into gameScreen.spawnType, or into the static
 * GameScreen.timeRate. Buttons given a MenuPanel array carry further panels of options. The
 * constructor wires everything under one main panel, and onPanelUpdate flattens that panel's chain
 * into bakedPanels, which render and maxDist read. Touch callbacks map an x position to a 0.4-inch
 * column and restart an idle collapse timer, and a press also starts a long-press timer that
 * onSimulate turns into an info display; panels handed to addRetreating slide out one at a time.
 */
package com.mivoza.sandboxzombies.ui;

import android.support.annotation.Nullable;

import com.mivoza.androidutil.VMath;
import com.mivoza.sandboxzombies.Affliction;
import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.Atlas;
import com.mivoza.sandboxzombies.GameScreen;
import com.mivoza.sandboxzombies.MainActivity;
import com.mivoza.sandboxzombies.SpawnType;
import com.mivoza.sandboxzombies.Team;
import com.mivoza.sandboxzombies.UnitType;
import com.mivoza.sandboxzombies.ZRenderer;
import com.mivoza.sandboxzombies.terrain.TerrainType;
import com.mivoza.sandboxzombies.terrain.Turret;
import com.mivoza.sandboxzombies.weapons.WeaponType;

import java.util.ArrayList;
import java.util.List;

/**
 * Buttons and panels held in fields stay reachable after construction; every other button built in
 * the constructor exists only inside the panel arrays it was passed to.
 */
public class SelectionPanel extends Sidebar {

    /**
     * Kept as fields while also added to the weapon list, although the weapons panel is given
     * tommyGunButton, not either of these, as its first argument.
     */
    public final WeaponRadioMenuButton unarmedButton;
    public final WeaponRadioMenuButton mopButton;

    /**
     * Panel that took the first scroll of the current gesture; later scroll events go to it
     * whatever their x, until releaseGrab sets this back to null.
     */
    @Nullable
    private MenuPanel scrolling = null;

    public final MenuPanel afflictionsPanel;

    public final RadioMenuButton survivorButton;
    public final RadioMenuButton redGangButton;
    public final RadioMenuButton zombieButton;
    public final RadioMenuButton healthyButton;
    public final MenuPanel unitsPanel;
    public final RadioMenuButton unitsButton;


    public final TerrainRadioMenuButton toughCratesButton;
    public final TerrainRadioMenuButton mudButton;
    public final TerrainRadioMenuButton barricadeButton;
    public final TerrainRadioMenuButton solarPanelButton;
    public final TerrainRadioMenuButton turretButton;
    public final RadioMenuButton spawnersButton;
    public final MenuPanel terrainPanel;
    public final RadioMenuButton terrainButton;
    public final RadioMenuButton robotButton;

    /**
     * These four point to indices 0 to 3 of the nine spawner max-units buttons; the other five are
     * reachable only through spawnerLimitPanel.
     */
    public final RadioMenuButton limit1Button;
    public final RadioMenuButton limit2Button;
    public final RadioMenuButton limit3Button;
    public final RadioMenuButton limit4Button;
    /**
     * These point to spawner delay buttons at indices 1, 2 and 3; index 0 and indices 4 to 8 have
     * no field.
     */
    public final RadioMenuButton delay4Button;
    public final RadioMenuButton delay10Button;
    public final RadioMenuButton delay15Button;
    public final RadioMenuButton nightButton;
    public final RadioMenuButton timesButton;

    /**
     * Root of the menu tree; assign it through setMainPanel so showScroll is set and bakedPanels
     * is rebuilt to match.
     */
    public MenuPanel mainPanel;

    public final MenuPanel spawnerDelayPanel;
    public final MenuPanel spawnerLimitPanel;
    public final MenuPanel timesPanel;

    /**
     * Flat snapshot of mainPanel.getPanel(i) for each i below mainPanel.totalPanels(); render and
     * maxDist read only this array, so it is stale until onPanelUpdate runs after the panel chain
     * changes.
     */
    private MenuPanel[] bakedPanels;
    private final GameScreen gameScreen;
    /**
     * Rate at which the head retreating panel closes retreatDist, per unit of dt: at 9, a full 0.4
     * gap is gone once dt has summed to about 0.044.
     */
    private static final float RETREAT_SPEED = 9;
    /**
     * Queue of panels sliding out; only index 0 moves, and the next one starts only after it is
     * removed.
     */
    private List<MenuPanel> retreating;
    /**
     * Remaining offset of the head retreating panel, starting at one column width of 0.4 and reset
     * to that each time a panel leaves the queue.
     */
    private float retreatDist = 0.4f;

    /**
     * Idle time since the last press, release, scroll or pan; onSimulate counts it up to
     * COLLAPSE_TIMER and then stops adding.
     */
    protected float collapseTimer = 0;
    private static final float COLLAPSE_TIMER = 7;

    /**
     * Button under the finger since the last press; while this is non-null onSimulate is timing a
     * long press on it.
     */
    @Nullable
    MenuButton holding;
    /**
     * Accumulated dt of the current long press, zeroed when the info is shown or the hold is
     * dismissed.
     */
    private float holdDuration = 0;
    private static final float HOLD_DURATION = 0.6f;

    /**
     * Child panels are built before the buttons that carry them, because each RadioMenuButton gets
     * its sub-panel array at construction; gunsPanel and afflictionsPanel must exist before any
     * unit button that lists them.
     */
    public SelectionPanel(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
        retreating = new ArrayList<>();

        // The order of additions below is the order the weapons are passed to gunsPanel.
        ArrayList<WeaponRadioMenuButton> wpnArray = new ArrayList<>();
        wpnArray.add(new WeaponRadioMenuButton(WeaponType.SWORD, gameScreen));
        unarmedButton = new WeaponRadioMenuButton(WeaponType.UNARMED, gameScreen);
        wpnArray.add(unarmedButton);
        mopButton = new WeaponRadioMenuButton(WeaponType.MOP, gameScreen);
        wpnArray.add(mopButton);
        wpnArray.add(new WeaponRadioMenuButton(WeaponType.PISTOLS, gameScreen));
        wpnArray.add(new WeaponRadioMenuButton(WeaponType.UZI, gameScreen));
        WeaponRadioMenuButton tommyGunButton = new WeaponRadioMenuButton(WeaponType.TOMMY_GUN, gameScreen);
        wpnArray.add(tommyGunButton);
        wpnArray.add(new WeaponRadioMenuButton(WeaponType.AK47, gameScreen));
        wpnArray.add(new WeaponRadioMenuButton(WeaponType.BLUNDERBUSS, gameScreen));
        wpnArray.add(new WeaponRadioMenuButton(WeaponType.SHOTGUN, gameScreen));
        wpnArray.add(new WeaponRadioMenuButton(WeaponType.SNIPER, gameScreen));
        wpnArray.add(new WeaponRadioMenuButton(WeaponType.MINI_GUN, gameScreen));
        wpnArray.add(new WeaponRadioMenuButton(WeaponType.ROCKET_LAUNCHER, gameScreen));
        wpnArray.add(new WeaponRadioMenuButton(WeaponType.HEAT_SEEKING_ROCKET_LAUNCHER, gameScreen));
        wpnArray.add(new WeaponRadioMenuButton(WeaponType.FLAME_THROWER, gameScreen));
        wpnArray.add(new WeaponRadioMenuButton(WeaponType.FROST_THROWER, gameScreen));
        wpnArray.add(new WeaponRadioMenuButton(WeaponType.WATER_THROWER, gameScreen));
        wpnArray.add(new WeaponRadioMenuButton(WeaponType.ICE_RIFLE, gameScreen));
        wpnArray.add(new WeaponRadioMenuButton(WeaponType.PAINTBALL_GUN, gameScreen));
        wpnArray.add(new WeaponRadioMenuButton(WeaponType.MIND_STEALER, gameScreen));
        wpnArray.add(new WeaponRadioMenuButton(WeaponType.BAT_GUN, gameScreen));
        wpnArray.add(new WeaponRadioMenuButton(WeaponType.PULSE_GUN, gameScreen));
        wpnArray.add(new WeaponRadioMenuButton(WeaponType.INJECTOR, gameScreen));
        wpnArray.add(new WeaponRadioMenuButton(WeaponType.TELEPORTER, gameScreen));
        // toArray with a presized array fills that array and returns it typed as
        // WeaponRadioMenuButton[], which the MenuPanel varargs accept.
        WeaponRadioMenuButton[] weaponButtons = wpnArray.toArray(new WeaponRadioMenuButton[wpnArray.size()]);
        MenuPanel gunsPanel = new MenuPanel(tommyGunButton, this, "WEAPONS", weaponButtons);

        // Each affliction button only sets spawnData.affliction and carries no sub-panels; the
        // chosen affliction applies to any unit type that exposes this panel.
        RadioMenuButton lycanthropyButton = new RadioMenuButton(true, 15, gameScreen) {
            @Override
            protected void onRadioSelected() {
                gameScreen.spawnData.affliction = Affliction.AfflictionType.LYCANTHROPY;
            }

            @Override
            public String getTitle() {
                return "Lycanthropy";
            }

            @Override
            public String[] getDescrip() {
                return new String[]{
                        "Units with this affliction",
                        "will become fierce",
                        "werewolves during the night."
                };
            }
        };

        RadioMenuButton vamprismButton = new RadioMenuButton(false, 74, gameScreen) {
            @Override
            protected void onRadioSelected() {
                gameScreen.spawnData.affliction = Affliction.AfflictionType.VAMPIRISM;
            }

            @Override
            public String getTitle() {
                return "Vampirism";
            }

            @Override
            public String[] getDescrip() {
                return new String[]{
                        "Units with this affliction",
                        "will turn into winged",
                        "vampires during the night.",
                        "They don't actually burn in",
                        "the sunlight though."
                };
            }
        };

        healthyButton = new RadioMenuButton(false, 3, gameScreen) {
            @Override
            protected void onRadioSelected() {
                gameScreen.spawnData.affliction = Affliction.AfflictionType.NONE;
            }

            @Override
            public String getTitle() {
                return "Healthy";
            }

            @Override
            public String[] getDescrip() {
                return new String[]{
                        "Units will not be given an",
                        "affliction while this is",
                        "selected."
                };
            }
        };

        // Built before the unit buttons because survivor, every gang, zombie, both priests, angel
        // and ninja all list it; entries appear as vampirism, lycanthropy, healthy, with
        // healthyButton passed first.
        afflictionsPanel = new MenuPanel(healthyButton, this, "AFFLICTIONS",
                vamprismButton,
                lycanthropyButton,
                healthyButton
        );

        // Plain survivors and all four gangs spawn UnitType.SURVIVOR and differ only in
        // spawnData.team, NONE here; each attaches both the weapons and afflictions panels.
        survivorButton = new RadioMenuButton(false, 6, gameScreen, new MenuPanel[]{gunsPanel, afflictionsPanel}) {
            @Override
            protected void onRadioSelected() {
                gameScreen.spawnData.unitType = UnitType.SURVIVOR;
                gameScreen.spawnData.team = Team.NONE;
            }

            @Override
            public String getTitle() {
                return "Survivor";
            }

            @Override
            public String[] getDescrip() {
                return new String[]{
                        "Basic gun wielding units.",
                        "They stay out of gang wars",
                        "but must still be wary of",
                        "the red gang, as well as",
                        "zombies, demons, ghosts,",
                        "and more."
                };
            }
        };

        RadioMenuButton greenGangButton = new RadioMenuButton(false, 7, gameScreen, new MenuPanel[]{gunsPanel, afflictionsPanel}) {
            @Override
            protected void onRadioSelected() {
                gameScreen.spawnData.unitType = UnitType.SURVIVOR;
                gameScreen.spawnData.team = Team.GREEN;
            }

            @Override
            public String getTitle() {
                return "Green Gang";
            }

            @Override
            public String[] getDescrip() {
                return new String[]{
                        "One of the four gang",
                        "factions. They will not",
                        "attack regular survivors,",
                        "but will attack other gangs",
                        "on sight."
                };
            }
        };

        RadioMenuButton blueGangButton = new RadioMenuButton(false, 8, gameScreen, new MenuPanel[]{gunsPanel, afflictionsPanel}) {
            @Override
            protected void onRadioSelected() {
                gameScreen.spawnData.unitType = UnitType.SURVIVOR;
                gameScreen.spawnData.team = Team.BLUE;
            }

            @Override
            public String getTitle() {
                return "Blue gang";
            }

            @Override
            public String[] getDescrip() {
                return new String[]{
                        "One of the four gang",
                        "factions. They will not",
                        "attack regular survivors,",
                        "but will attack other gangs",
                        "on sight."
                };
            }
        };

        RadioMenuButton yellowGangButton = new RadioMenuButton(true, 82, gameScreen, new MenuPanel[]{gunsPanel, afflictionsPanel}) {
            @Override
            protected void onRadioSelected() {
                gameScreen.spawnData.unitType = UnitType.SURVIVOR;
                gameScreen.spawnData.team = Team.YELLOW;
            }

            @Override
            public String getTitle() {
                return "Yellow gang";
            }

            @Override
            public String[] getDescrip() {
                return new String[]{
                        "One of the four gang",
                        "factions. They will not",
                        "attack regular survivors,",
                        "but will attack other gangs",
                        "on sight."
                };
            }
        };

        redGangButton = new RadioMenuButton(false, 9, gameScreen, new MenuPanel[]{gunsPanel, afflictionsPanel}) {
            @Override
            protected void onRadioSelected() {
                gameScreen.spawnData.unitType = UnitType.SURVIVOR;
                gameScreen.spawnData.team = Team.RED;
            }

            @Override
            public String getTitle() {
                return "Red Gang";
            }

            @Override
            public String[] getDescrip() {
                return new String[]{
                        "The most vile of the four",
                        "gang factions. They will",
                        "attack nearly anyone they",
                        "see."
                };
            }
        };

        // Sets only unitType, so team and evil keep whatever an earlier selection wrote; zombies
        // get the afflictions panel but not the weapons panel.
        zombieButton = new RadioMenuButton(false, 14, gameScreen, new MenuPanel[]{afflictionsPanel}) {
            @Override
            protected void onRadioSelected() {
                gameScreen.spawnData.unitType = UnitType.ZOMBIE;
            }

            @Override
            public String getTitle() {
                return "Zombie";
            }

            @Override
            public String[] getDescrip() {
                return new String[]{
                        "These dumb monsters can",
                        "only attack at close range,",
                        "but a single bite is certain",
                        "death."
                };
            }
        };
        // Ghoul, ghost, demon, witch and mummy pass no sub-panel array, so choosing them brings up
        // no weapon or affliction options.
        RadioMenuButton ghoulButton = new RadioMenuButton(false, 109, gameScreen) {
            @Override
            protected void onRadioSelected() {
                gameScreen.spawnData.unitType = UnitType.GHOUL;
            }

            @Override
            public String getTitle() {
                return "Ghoul";
            }

            @Override
            public String[] getDescrip() {
                return new String[]{
                        "Ghouls grow more and more",
                        "powerful as they consume",
                        "their enemies."
                };
            }
        };
        RadioMenuButton ghostButton = new RadioMenuButton(false, 48, gameScreen) {
            @Override
            protected void onRadioSelected() {
                gameScreen.spawnData.unitType = UnitType.GHOST;
            }

            @Override
            public String getTitle() {
                return "Ghost";
            }

            @Override
            public String[] getDescrip() {
                return new String[]{
                        "These immortal beings",
                        "possess their victims and ",
                        "take control of them. The",
                        "only true way to kill a",
                        "ghost is by divine or",
                        "hellish powers."
                };
            }
        };
        RadioMenuButton demonButton = new RadioMenuButton(false, 13, gameScreen) {
            @Override
            protected void onRadioSelected() {
                gameScreen.spawnData.unitType = UnitType.DEMON;
            }

            @Override
            public String getTitle() {
                return "Demon";
            }

            @Override
            public String[] getDescrip() {
                return new String[]{
                        "These powerful units move",
                        "with great speed and",
                        "strength. They can quickly",
                        "burn any enemy to the ground",
                        "and have rapid regenerative",
                        "powers."
                };
            }
        };
        // Both priest buttons select UnitType.PRIEST and are told apart only by spawnData.evil,
        // false here and true for the red priest.
        RadioMenuButton priestButton = new RadioMenuButton(false, 10, gameScreen, new MenuPanel[]{afflictionsPanel}) {
            @Override
            protected void onRadioSelected() {
                gameScreen.spawnData.unitType = UnitType.PRIEST;
                gameScreen.spawnData.evil = false;
            }

            @Override
            public String getTitle() {
                return "Good priest";
            }

            @Override
            public String[] getDescrip() {
                return new String[]{
                        "These divine units are",
                        "powerful, but have very",
                        "limited range. They can",
                        "convert ghosts and",
                        "possessed units into",
                        "powerful allies."
                };
            }
        };
        RadioMenuButton redPriestButton = new RadioMenuButton(false, 11, gameScreen, new MenuPanel[]{afflictionsPanel}) {
            @Override
            protected void onRadioSelected() {
                gameScreen.spawnData.unitType = UnitType.PRIEST;
                gameScreen.spawnData.evil = true;
            }

            @Override
            public String getTitle() {
                return "Red Priest";
            }

            @Override
            public String[] getDescrip() {
                return new String[]{
                        "These vile units are",
                        "powerful, but have very",
                        "limited range. They can",
                        "convert ghosts into very",
                        "powerful allies."
                };
            }
        };
        // Angel and ninja carry the weapons panel as well as afflictions, like the survivor types,
        // but set neither team nor evil.
        RadioMenuButton angelButton = new RadioMenuButton(false, 12, gameScreen, new MenuPanel[]{gunsPanel, afflictionsPanel}) {
            @Override
            protected void onRadioSelected() {
                gameScreen.spawnData.unitType = UnitType.ANGEL;
            }

            @Override
            public String getTitle() {
                return "Angel";
            }

            @Override
            public String[] getDescrip() {
                return new String[]{
                        "When in a group, very little",
                        "can stop these powerful",
                        "holy units. They have the",
                        "divine powers of a priest,",
                        "plus the ability to wield",
                        "weapons and fly."
                };
            }
        };

        RadioMenuButton ninjaButton = new RadioMenuButton(true, 73, gameScreen, new MenuPanel[]{gunsPanel, afflictionsPanel}) {
            @Override
            protected void onRadioSelected() {
                gameScreen.spawnData.unitType = UnitType.NINJA;
            }

            @Override
            public String getTitle() {
                return "Ninja";
            }

            @Override
            public String[] getDescrip() {
                return new String[]{
                        "These tricky units can",
                        "teleport away upon taking",
                        "damage, giving them a",
                        "slight edge up in battle"
                };
            }
        };

        RadioMenuButton witchButton = new RadioMenuButton(true, 106, gameScreen) {
            @Override
            protected void onRadioSelected() {
                gameScreen.spawnData.unitType = UnitType.WITCH;
            }

            @Override
            public String getTitle() {
                return "Witch";
            }

            @Override
            public String[] getDescrip() {
                return new String[]{
                        "Witches are unpredictable,",
                        "with magic powers that even",
                        "they cannot fully control."
                };
            }
        };

        RadioMenuButton mummyButton = new RadioMenuButton(true, 110, gameScreen) {
            @Override
            protected void onRadioSelected() {
                gameScreen.spawnData.unitType = UnitType.MUMMY;
            }

            @Override
            public String getTitle() {
                return "Mummy";
            }

            @Override
            public String[] getDescrip() {
                return new String[]{
                        "Mummies are basically just",
                        "tanky enemies, the cool",
                        "part is that they can be",
                        "spawned by the sarcophagus",
                        "terrain type."
                };
            }
        };

        // The listed order is the display order, with zombieButton passed first. This same panel
        // is attached to unitsButton and spawnersButton, so a unit picked here sets the spawnData
        // used by either mode.
        unitsPanel = new MenuPanel(zombieButton, this, "UNITS",
                redGangButton,
                blueGangButton,
                yellowGangButton,
                greenGangButton,
                survivorButton,
                zombieButton,
                ghoulButton,
                mummyButton,
                ninjaButton,
                ghostButton,
                demonButton,
                angelButton,
                redPriestButton,
                priestButton,
                witchButton
        );

        // Only switches spawnType to UNIT; which unit is placed comes from the spawnData fields
        // set by the unitsPanel buttons.
        unitsButton = new RadioMenuButton(false, 4, gameScreen, new MenuPanel[]{unitsPanel}) {
            @Override
            protected void onRadioSelected() {
                gameScreen.spawnType = SpawnType.UNIT;
            }

            @Override
            public String getTitle() {
                return "Units";
            }

            @Override
            public String[] getDescrip() {
                return new String[]{
                        "This lets you place units.",
                        "To keep units coming",
                        "forever, check out the",
                        "spawners, they're pretty",
                        "cool."
                };
            }
        };

        // One button per Alliance not in Turret.EXCLUDED_ALLIANCES, in enum order. The array is
        // sized on the rule that each excluded entry is a distinct Alliance value: with six
        // alliances and two excluded, four slots are made and exactly four alliances pass the
        // filter to fill them.
        int turretAlliancesCount = 0;
        MenuButton[] turretAlliancesButtons = new MenuButton[Alliance.values().length - Turret.EXCLUDED_ALLIANCES.length];
        MenuButton survivorTurret = null;
        // The loop variable is final so each anonymous button captures its own alliance and writes
        // it to spawnData.turretAlliance.
        for (final Alliance alliance: Alliance.values()){
            boolean included = true;
            // Linear scan of the exclusion list; break stops at the first match.
            for (Alliance excludedAlliance : Turret.EXCLUDED_ALLIANCES){
                if (excludedAlliance == alliance){
                    included = false;
                    break;
                }
            }
            if (!included)
                continue;
            turretAlliancesButtons[turretAlliancesCount] = new RadioMenuButton(false, Atlas.turretAllianceIndex(alliance), gameScreen) {
                @Override
                protected void onRadioSelected() {
                    gameScreen.spawnData.turretAlliance = alliance;
                }

                @Override
                public String getTitle() {
                    return "Alliance";
                }

                @Override
                public String[] getDescrip() {
                    return new String[]{
                            "Setting the turret alliance",
                            "determines who the turret",
                            "will fight for. The real",
                            "questions is who on earth",
                            "built turrets that fight",
                            "for the zombies?"
                    };
                }
            };
            // Remembers the SURVIVOR button to pass first to the alliance panel; it stays null if
            // SURVIVOR is excluded.
            if (alliance == Alliance.SURVIVOR)
                survivorTurret = turretAlliancesButtons[turretAlliancesCount];
            turretAlliancesCount++;
        }
        MenuPanel turretAlliancesPanel = new MenuPanel(survivorTurret, this, "ALLIANCE",
                turretAlliancesButtons
        );

        // One button per TurretType in enum order, slot i matching values()[i]; the first
        // constructor argument comes from turretType.isIap() and the second from
        // Atlas.turretTypeIndex.
        int turretTypeCount = Turret.TurretType.values().length;
        MenuButton[] turretTypesButtons = new MenuButton[turretTypeCount];
        MenuButton standardTurret = null;
        for (int i = 0; i < turretTypeCount; i++){
            final Turret.TurretType turretType = Turret.TurretType.values()[i];
            turretTypesButtons[i] = new RadioMenuButton(turretType.isIap(), Atlas.turretTypeIndex(turretType), gameScreen) {
                @Override
                protected void onRadioSelected() {
                    gameScreen.spawnData.turretType = turretType;
                }

                @Override
                public String getTitle() {
                    return "Turret Type";
                }

                @Override
                public String[] getDescrip() {
                    return new String[]{
                            "Setting the turret type",
                            "determines what kind of",
                            "projectiles the turret can",
                            "fire. My favorite is",
                            "probably the injector",
                            "turret."
                    };
                }
            };
            // The STANDARD button is passed first to the turret type panel.
            if (turretType == Turret.TurretType.STANDARD)
                standardTurret = turretTypesButtons[i];
        }
        MenuPanel turretTypesPanel = new MenuPanel(standardTurret, this, "TURRET TYPE",
                turretTypesButtons
        );

        // Terrain buttons are collected in the order they are passed to terrainPanel, sarcophagus
        // first and turret last.
        ArrayList<TerrainRadioMenuButton> terrainButtons = new ArrayList<>();

        TerrainRadioMenuButton sarcophagusButton = new TerrainRadioMenuButton(TerrainType.SARCOPHAGUS, gameScreen);
        terrainButtons.add(sarcophagusButton);

        TerrainRadioMenuButton spookyButton = new TerrainRadioMenuButton(TerrainType.SPOOKY_MARK, gameScreen);
        terrainButtons.add(spookyButton);

        TerrainRadioMenuButton medPlateButton = new TerrainRadioMenuButton(TerrainType.MED_PLATE, gameScreen);
        terrainButtons.add(medPlateButton);

        TerrainRadioMenuButton fogButton = new TerrainRadioMenuButton(TerrainType.FOG, gameScreen);
        terrainButtons.add(fogButton);

        toughCratesButton = new TerrainRadioMenuButton(TerrainType.TOUGH_CRATE, gameScreen);
        terrainButtons.add(toughCratesButton);

        mudButton = new TerrainRadioMenuButton(TerrainType.MUD, gameScreen);
        terrainButtons.add(mudButton);

        barricadeButton = new TerrainRadioMenuButton(TerrainType.BARRICADE, gameScreen);
        terrainButtons.add(barricadeButton);

        TerrainRadioMenuButton pressurePlateButton = new TerrainRadioMenuButton(TerrainType.PRESSURE_PLATE, gameScreen);
        terrainButtons.add(pressurePlateButton);

        TerrainRadioMenuButton lunarPanelButton = new TerrainRadioMenuButton(TerrainType.LUNAR_PANEL, gameScreen);
        terrainButtons.add(lunarPanelButton);

        solarPanelButton = new TerrainRadioMenuButton(TerrainType.SOLAR_PANEL, gameScreen);
        terrainButtons.add(solarPanelButton);

        TerrainRadioMenuButton wireButton = new TerrainRadioMenuButton(TerrainType.WIRE, gameScreen);
        terrainButtons.add(wireButton);

        // The only terrain button with sub-panels: the alliance and turret type panels built
        // above, so both turret settings are chosen alongside it.
        turretButton = new TerrainRadioMenuButton(TerrainType.TURRET, gameScreen, new MenuPanel[]{turretAlliancesPanel, turretTypesPanel});
        terrainButtons.add(turretButton);

        // Nine max-unit buttons whose second argument runs from 120 to 128. maxIndex is a final
        // copy of i because the anonymous class cannot capture the changing loop variable;
        // choosing slot k stores Atlas.spawnerMaxUnits(k).
        RadioMenuButton[] spawnerMaxButtons = new RadioMenuButton[9];
        for (int i = 0; i < spawnerMaxButtons.length; i++){
            final int maxIndex = i;
            spawnerMaxButtons[i] = new RadioMenuButton(false, 120 + i, gameScreen) {
                @Override
                protected void onRadioSelected() {
                    gameScreen.spawnData.spawnerMaxUnits = Atlas.spawnerMaxUnits(maxIndex);
                }

                @Override
                public String getTitle() {
                    return "Max units";
                }

                @Override
                public String[] getDescrip() {
                    return new String[]{
                            "Spawners will stop spawning",
                            "after they have reached",
                            "their max number of",
                            "concurrent units spawned."
                    };
                }
            };

        }
        limit1Button = spawnerMaxButtons[0];
        limit2Button = spawnerMaxButtons[1];
        limit3Button = spawnerMaxButtons[2];
        limit4Button = spawnerMaxButtons[3];

        // Nine delay buttons with second argument 96 to 104; choosing slot k stores
        // Atlas.spawnerDelay(k) in spawnData.spawnerCooldown, again through a final copy of i.
        RadioMenuButton[] spawnerDelayButtons = new RadioMenuButton[9];
        for (int i = 0; i < spawnerDelayButtons.length; i++){
            final int delayIndex = i;
            spawnerDelayButtons[i] = new RadioMenuButton(false, 96 + i, gameScreen) {
                @Override
                protected void onRadioSelected() {
                    gameScreen.spawnData.spawnerCooldown = Atlas.spawnerDelay(delayIndex);
                }

                @Override
                public String getTitle() {
                    return "Spawn delay";
                }

                @Override
                public String[] getDescrip() {
                    return new String[]{
                            "This determines how long it",
                            "takes a spawner to spawn a",
                            "unit."
                    };
                }
            };

        }
        delay4Button = spawnerDelayButtons[1];
        delay10Button = spawnerDelayButtons[2];
        delay15Button = spawnerDelayButtons[3];

        // delay10Button, slot 2, is passed first for delays and limit4Button, slot 3, for limits.
        spawnerDelayPanel = new MenuPanel(delay10Button, this, "DELAY",
                spawnerDelayButtons
        );

        spawnerLimitPanel = new MenuPanel(limit4Button, this, "LIMIT",
                spawnerMaxButtons
        );

        // Sets spawnType to TERRAIN and terrainType to SPAWNER together, and carries unitsPanel
        // beside the delay and limit panels, so the unit, delay and limit fields in spawnData are
        // all set from one place.
        spawnersButton = new RadioMenuButton(false, Atlas.getRectangle(TerrainType.SPAWNER), gameScreen, new MenuPanel[]{unitsPanel, spawnerDelayPanel, spawnerLimitPanel}) {
            @Override
            protected void onRadioSelected() {
                gameScreen.spawnType = SpawnType.TERRAIN;
                gameScreen.spawnData.terrainType = TerrainType.SPAWNER;
            }

            @Override
            public String getTitle() {
                return "Spawners";
            }

            @Override
            public String[] getDescrip() {
                return new String[]{
                        "Spawners allow you to keep",
                        "battles going indefinitely,",
                        "so you can sit back and just",
                        "watch the chaos.",
                };
            }
        };

        // toughCratesButton is passed first; the list keeps the construction order above.
        terrainPanel = new MenuPanel(toughCratesButton, this, "TERRAIN",
                terrainButtons.toArray(new MenuButton[terrainButtons.size()])
        );

        // Sets only spawnType; no terrainType is written here, so the terrain placed is left to
        // the TerrainRadioMenuButton chosen in terrainPanel.
        terrainButton = new RadioMenuButton(false, Atlas.TERRAIN_ICON, gameScreen, new MenuPanel[]{terrainPanel}) {
            @Override
            protected void onRadioSelected() {
                gameScreen.spawnType = SpawnType.TERRAIN;
            }

            @Override
            public String getTitle() {
                return "Terrain";
            }

            @Override
            public String[] getDescrip() {
                return new String[]{
                        "Terrain allows you to mold",
                        "the battlefield to your",
                        "liking.",
                };
            }
        };

        // Ten slots: the loop fills slots 0 to 7 in reverse, slot 7 - i getting time index i and
        // second argument 25 + i, so slot 0 holds index 7 and slot 7 holds index 0. Slots 8 and 9
        // then take the always-day and always-night buttons.
        RadioMenuButton[] dayNightButtons = new RadioMenuButton[10];
        for (int i = 0; i < dayNightButtons.length - 2; i++){
            final int timeIndex = i;
            dayNightButtons[dayNightButtons.length - i - 3] = new RadioMenuButton(false, 25 + i, gameScreen) {
                @Override
                protected void onRadioSelected() {
                    // Writes the static GameScreen.timeRate rather than spawnData, so the day
                    // length is shared by every GameScreen.
                    GameScreen.timeRate = Atlas.timeOnDayNightCycle(timeIndex);
                }

                @Override
                public String getTitle() {
                    return "Day length";
                }

                @Override
                public String[] getDescrip() {
                    return new String[]{
                            "This determines the length",
                            "of a day"
                    };
                }
            };
        }

        RadioMenuButton dayButton = new RadioMenuButton(false, 1, gameScreen) {
            @Override
            protected void onRadioSelected() {
                // Always-day stores a rate of 0; nightButton stores -1 instead.
                GameScreen.timeRate = 0;
            }

            @Override
            public String getTitle() {
                return "Always day";
            }

            @Override
            public String[] getDescrip() {
                return new String[]{
                        "The stars will never come",
                        "out. Kinda makes werewolves",
                        "and vampires useless."
                };
            }
        };
        dayNightButtons[dayNightButtons.length - 2] = dayButton;

        nightButton = new RadioMenuButton(false, 2, gameScreen) {
            @Override
            protected void onRadioSelected() {
                GameScreen.timeRate = -1;
            }

            @Override
            public String getTitle() {
                return "Always Night";
            }

            @Override
            public String[] getDescrip() {
                return new String[]{
                        "The sun will never come out.",
                        "The vampires want me to tell",
                        "you to press this button."
                };
            }
        };
        dayNightButtons[dayNightButtons.length - 1] = nightButton;

        timesPanel = new MenuPanel(dayButton, this, "DAY LENGTH",
                dayNightButtons
        );

        // Its onRadioSelected is empty, so selecting it changes no game state; its effect lies in
        // the timesPanel it carries.
        timesButton = new RadioMenuButton(false, 24, gameScreen, new MenuPanel[]{timesPanel}) {
            @Override
            protected void onRadioSelected() {
            }

            @Override
            public String getTitle() {
                return "Day length";
            }

            @Override
            public String[] getDescrip() {
                return new String[]{
                        "Use this to set the length",
                        "of the day."
                };
            }
        };

        // Carries only the weapons panel and writes nothing to spawnData or spawnType when
        // selected.
        robotButton = new RadioMenuButton(true, 5, gameScreen, new MenuPanel[]{gunsPanel}) {
            @Override
            protected void onRadioSelected() {
            }

            @Override
            public String getTitle() {
                return "Robot";
            }

            @Override
            public String[] getDescrip() {
                return new String[]{
                        "This lets you place and",
                        "control a powerful robot unit."
                };
            }
        };

        // The root panel gets null as its first argument and is prepared by setMainPanel; index 1
        // of its list is unitsButton, which releaseIndex(1) targets next.
        setMainPanel(new MenuPanel(null,  this, "",
                timesButton,
                unitsButton,
                spawnersButton,
                terrainButton
        ));
        mainPanel.releaseIndex(1);

        // Empties anything queued in retreating while the constructor ran, so the first frames
        // draw no retreating panels.
        retreating.clear();
    }

    /**
     * showScroll is set before onPanelUpdate so the root panel is not given the one-time scroll
     * push that onPanelUpdate applies to panels whose showScroll is still false.
     */
    public void setMainPanel(MenuPanel mainPanel){
        this.mainPanel = mainPanel;
        mainPanel.showScroll = true;
        onPanelUpdate();
    }

    /**
     * Ends a drag: the main panel's grab is released and scrolling is unlatched, so the next
     * scroll picks its panel from x again.
     */
    @Override
    public void releaseGrab() {
        super.releaseGrab();
        mainPanel.releaseGrab();
        scrolling = null;
    }

    /**
     * Cancels a pending long press so onSimulate will not call showInfo, and zeroes the timer for
     * the next press.
     */
    @Override
    public void dissmissHold() {
        holding = null;
        holdDuration = 0;
    }

    /**
     * point holds x then y: x picks the column, y picks the entry, and the returned button starts
     * the long-press timer. A press outside every column leaves holding as it was, but still
     * restarts the collapse timer.
     */
    @Override
    protected void onPressDown(float[] point) {
        MenuPanel panel = getColumn(point[0]);
        if (panel != null) {
            holding = panel.pressIndexLoc(point[1]);
        }
        collapseTimer = 0;
    }

    /**
     * Mirrors onPressDown: x picks the column and y the entry released; the collapse timer
     * restarts even if no column is hit.
     */
    @Override
    protected void onRelease(float[] point) {
        MenuPanel panel = getColumn(point[0]);
        if (panel != null) {
            panel.releaseIndexLoc(point[1]);
        }
        collapseTimer = 0;
    }

    /**
     * Called only from onSimulate once a long press completes.
     */
    private void showInfo(MenuButton menuButton){
        gameScreen.showInfo(menuButton);
    }

    /**
     * Retreating panels are drawn from the back of the queue to the front, each 0.4 further out
     * than the one ahead of it and all shifted by the head's retreatDist; baked panels are drawn
     * afterwards.
     */
    @Override
    public void render(ZRenderer renderer) {
        for (int i = retreating.size() - 1; i >= 0; i--) {
            MenuPanel panel = retreating.get(i);
            panel.render(renderer, dist + i * 0.4f + retreatDist);
        }
        // The start index rounds dist to whole columns: with dist 0.5, 0.5 / 0.4 + 0.5 = 1.75
        // truncates to 1, so panels 1 and 0 are drawn. Each rests at its column center (i + 0.5) *
        // 0.4 but never beyond dist, so panel 0 sits at 0.2 and panel 1 at min(0.5, 0.6) = 0.5.
        for (int i = Math.min(bakedPanels.length - 1, (int) (dist / 0.4f + 0.5f)); i >= 0; i--){
            bakedPanels[i].render(renderer, Math.min(dist, (i + 0.5f) * 0.4f));
        }


    }

    /**
     * True only between the first scroll that lands on a panel and the next releaseGrab.
     */
    @Override
    public boolean isScrolling() {
        return scrolling != null;
    }

    /**
     * The first scroll of a gesture latches onto the panel under xLoc, and later calls ignore xLoc
     * until releaseGrab. If no panel is under xLoc nothing latches and the next call tries again;
     * every call restarts the collapse timer.
     */
    @Override
    public void onScroll(float inches, float xLoc) {
        if (scrolling == null){
            MenuPanel panel = getColumn(xLoc);
            if (panel != null) {
                scrolling = panel;
                scrolling.scroll(inches);
            }
        }
        else
            scrolling.scroll(inches);
        collapseTimer = 0;
    }

    /**
     * Only restarts the collapse timer.
     */
    @Override
    public void onPan(float inches) {
        collapseTimer = 0;
    }

    /**
     * @param horizontalPoint x coordinate on the screen, in inches
     */
    @Nullable
    private MenuPanel getColumn(float horizontalPoint){
        // Columns are 0.4 inch wide and counted from half the screen width toward smaller x: on a
        // 6-inch screen, x = 2.5 gives (3 - 2.5) / 0.4 = 1.25, column 1. The int cast truncates
        // toward zero, so an x up to 0.4 past the midpoint also gives column 0, while x = 3.5
        // gives -1.25, column -1.
        int column = (int)(((MainActivity.screenWidthInches / 2f) - horizontalPoint) / 0.4f);
        return mainPanel.getPanel(column);
    }

    /**
     * The furthest reach equals the resting center of the last baked panel: with 3 panels, (3 -
     * 0.5) * 0.4 = 1.0, which is where render places panel 2.
     */
    @Override
    protected float maxDist() {
        return (bakedPanels.length - 0.5f) * 0.4f;
    }

    /**
     * Each step advances three timers in turn: the idle collapse timer, the head retreat animation
     * and the long press, with the main panel simulated in between.
     */
    @Override
    protected void onSimulate(float dt) {
        // The first step that reaches 7 subtracts 10 from the inherited momentum. Since the timer
        // then stays at or above 7 and stops growing, the push is not repeated until a press,
        // release, scroll or pan zeroes it.
        if (collapseTimer < COLLAPSE_TIMER){
            collapseTimer += dt;
            if (collapseTimer >= COLLAPSE_TIMER){
                momentum -= 10f;
            }
        }

        // Only the head of the queue animates; once its offset passes zero it is removed and the
        // next panel starts again from a full 0.4.
        if (!retreating.isEmpty()) {
            retreatDist -= RETREAT_SPEED * dt;
            if (retreatDist <= 0) {
                retreating.remove(0);
                retreatDist = 0.4f;
            }
        }

        // Runs regardless of the timers above, passing the same dt down to the panels.
        mainPanel.simulate(dt);

        // Long press: once the same press has lasted 0.6 in dt units the button's info is shown,
        // and holding is cleared so it fires only once per press.
        if (holding != null){
            holdDuration += dt;
            if (holdDuration >= HOLD_DURATION) {
                showInfo(holding);
                holding = null;
                holdDuration = 0;
            }
        }
    }

    /**
     * Call after the panel chain under mainPanel changes; rebuilds bakedPanels in getPanel order,
     * then bounds dist by the new maxDist, so shrinking from 4 panels (1.4) to 2 (0.6) pulls a
     * dist of 1.4 back to 0.6.
     */
    public void onPanelUpdate(){
        bakedPanels = new MenuPanel[mainPanel.totalPanels()];
        for (int i = 0; i < bakedPanels.length; i++){
            bakedPanels[i] = mainPanel.getPanel(i);
            // A panel seen for the first time, with showScroll still false, gets velocity
            // -maxScroll once; showScroll is then set so later rebuilds leave its scroll alone.
            if (!bakedPanels[i].showScroll){
                bakedPanels[i].addVelocity(-bakedPanels[i].maxScroll);
                bakedPanels[i].showScroll = true;
            }
        }

        //Clamp distance in case the menu has shrunk
        dist = VMath.clamp(dist, maxDist(),0);
    }

    /**
     * Queues a panel to slide out at the back; a panel already queued is not added again, so it
     * animates only once.
     */
    public void addRetreating(MenuPanel subPanel){
        if (!retreating.contains(subPanel))
            retreating.add(subPanel);
    }

    /**
     * Forwards to gameScreen.onIAPPressed with no handling of its own.
     */
    public void onIAPPressed() {
        gameScreen.onIAPPressed();
    }
}
