/*
 * Fast survivor with fixed hair and body indices and a turn rate of 18. It cannot stay burning,
 * teleports whenever a hit leaves it alive, and picks weapon targets with the level's ninja
 * line-of-sight check from the weapon's shot origin.
 */
package com.mivoza.sandboxzombies.units;

import android.support.annotation.Nullable;

import com.mivoza.sandboxzombies.Alliance;
import com.mivoza.sandboxzombies.Level;
import com.mivoza.sandboxzombies.Mobile;
import com.mivoza.sandboxzombies.SearchRule;
import com.mivoza.sandboxzombies.UnitType;
import com.mivoza.sandboxzombies.terrain.Spawner;
import com.mivoza.sandboxzombies.weapons.LoadableWeapon;

public class Ninja extends ArmableUnit{
    private static final float MAX_HEALTH = 100f;
    private static final float SPEED = 140;
    private static final float SPEED_VARIATION = 26;

    Ninja(float[] pos, float rot, @Nullable Spawner source, Level level){
        super(pos, rot, source, Alliance.SURVIVOR, Mobile.Mobility.WALK, MAX_HEALTH, 20, variedSpeed(SPEED, SPEED_VARIATION), level);
        rotSpeed = 18;
    }

    // Ninjas use their own line-of-sight check.
    @Override
    protected SearchRule losRule(final LoadableWeapon weapon){
        return new SearchRule(){
            @Override
            public boolean accept(Unit unit) {
                return Ninja.this.level.checkNinjaLOS(weapon.shotOrigin(), unit.pos);
            }
        };
    }

    @Override
    public void onIgnition(){
        // ignite() sets onFire and then calls this method, so the flag is cleared at once while
        // ignite's thawing still applies.
        onFire = false;
    }

    @Override
    protected void onTakeDamage(){
        // onTakeDamage() runs only for hits that leave the unit alive.
        teleport(false);
    }

    @Override
    protected float[] bloodColor(){
        return new float[]{.398f, 0, 0, 1};
    }

    @Override
    public UnitType getType(){
        return UnitType.NINJA;
    }

    @Override
    protected int hair(){
        return 21;
    }

    @Override
    protected int body(){
        return 6;
    }
}
