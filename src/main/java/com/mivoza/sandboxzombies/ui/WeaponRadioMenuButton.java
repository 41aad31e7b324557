/*
 * A radio menu button for one `WeaponType`: the icon rectangle, icon size and IAP flag come from
 * the weapon type. Selecting it sets the weapon in the game screen's spawn data, and the title and
 * description lines shown by `Infobar` are read from the weapon type.
 */
package com.mivoza.sandboxzombies.ui;

import com.mivoza.sandboxzombies.Atlas;
import com.mivoza.sandboxzombies.GameScreen;
import com.mivoza.sandboxzombies.weapons.WeaponType;

public class WeaponRadioMenuButton extends RadioMenuButton {
    WeaponType weaponType;

    public WeaponRadioMenuButton(WeaponType weaponType, GameScreen gameScreen) {
        super(weaponType.isIap(), Atlas.weaponIconRect(weaponType), Atlas.weaponIconSize(weaponType),gameScreen);
        this.weaponType = weaponType;
    }

    @Override
    public void onRadioSelected() {
        // There is no `onDeselected` override, so deselecting this button leaves the spawn data
        // unchanged.
        gameScreen.spawnData.weaponType = weaponType;
    }

    @Override
    public String getTitle() {
        return weaponType.getTitle();
    }

    @Override
    public String[] getDescrip() {
        return weaponType.getDescrip();
    }
}
