/*
 * Selecting this button switches the game screen to terrain placement with this button's terrain
 * type, while the constructor takes the paid-item flag and sprite rectangle from that type, and
 * the title and description shown for it come from the type too.
 */
package com.mivoza.sandboxzombies.ui;

import com.mivoza.sandboxzombies.Atlas;
import com.mivoza.sandboxzombies.GameScreen;
import com.mivoza.sandboxzombies.SpawnType;
import com.mivoza.sandboxzombies.terrain.TerrainType;

/**
 * Sidebar button that makes taps in the level place one type of terrain.
 */
public class TerrainRadioMenuButton extends RadioMenuButton {
    private final TerrainType type;

    public TerrainRadioMenuButton(TerrainType type, GameScreen gameScreen, MenuPanel... subPanels) {
        super(type.isIap(), Atlas.getRectangle(type), gameScreen, subPanels);
        this.type = type;
    }

    @Override
    protected void onRadioSelected() {
        // The spawn mode and the terrain type are set together, so later taps place this type
        // rather than the terrain picked before.
        gameScreen.spawnType = SpawnType.TERRAIN;
        gameScreen.spawnData.terrainType = type;
    }

    @Override
    public String getTitle() {
        return type.title;
    }

    @Override
    public String[] getDescrip() {
        return type.getDescrip();
    }
}
