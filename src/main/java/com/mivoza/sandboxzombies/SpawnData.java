package com.mivoza.sandboxzombies;

import com.mivoza.sandboxzombies.terrain.TerrainType;
import com.mivoza.sandboxzombies.terrain.Turret;
import com.mivoza.sandboxzombies.weapons.WeaponType;

/**
 * What to place: the unit and its options, the terrain type, and the settings of spawners and
 * turrets. GameScreen keeps one as the current palette, and each spawner holds its own copy.
 * Fields a constructor does not take are left null or zero.
 */
public class SpawnData {
    public UnitType unitType;
    /**
     * Whole seconds between spawns.
     */
    public int spawnerCooldown;
    public int spawnerMaxUnits;
    public Team team;
    /**
     * Makes a priest evil.
     */
    public boolean evil;
    public WeaponType weaponType;
    public Affliction.AfflictionType affliction;
    public TerrainType terrainType;
    public Turret.TurretType turretType;
    public Alliance turretAlliance;

    /**
     * Full constructor; every other one delegates here, passing null, zero or false for what it
     * leaves out.
     */
    public SpawnData(WeaponType weaponType, Team team, UnitType unitType, TerrainType terrainType,
                     Turret.TurretType turretType, Alliance turretAlliance, int spawnerCooldown,
                     int spawnerMaxUnits, boolean evil, Affliction.AfflictionType affliction) {
        this.weaponType = weaponType;
        this.team = team;
        this.unitType = unitType;
        this.terrainType = terrainType;
        this.turretType = turretType;
        this.turretAlliance = turretAlliance;
        this.spawnerCooldown = spawnerCooldown;
        this.spawnerMaxUnits = spawnerMaxUnits;
        this.evil = evil;
        this.affliction = affliction;
    }

    /**
     * Spawner data. The arguments are in the order Terrain saves them.
     */
    public SpawnData(UnitType unitType, int spawnerCooldown, int spawnerMaxUnits, Team team,
                     boolean evil, WeaponType weaponType, Affliction.AfflictionType affliction) {
        // Terrain and turret fields stay null.
        this(weaponType, team, unitType, null, null, null, spawnerCooldown, spawnerMaxUnits, evil,
                affliction);
    }

    /**
     * Options of a single unit; the unit type is passed to Unit.createUnit separately.
     */
    public SpawnData(Team team, boolean evil, WeaponType weaponType,
                     Affliction.AfflictionType affliction) {
        // Unit type stays null and the spawner counts zero, so these must not be read from this
        // data.
        this(weaponType, team, null, null, null, null, 0, 0, evil, affliction);
    }

    /**
     * Turret data.
     */
    public SpawnData(Turret.TurretType turretType, Alliance turretAlliance) {
        // Team, weapon type and affliction stay null here, not NONE or UNARMED, so readers must
        // allow for null.
        this(null, null, null, null, turretType, turretAlliance, 0, 0, false, null);
    }

    /**
     * Field-by-field copy, so later changes to the palette's fields do not reach a spawner holding
     * the copy.
     */
    public SpawnData duplicate() {
        return new SpawnData(weaponType, team, unitType, terrainType, turretType, turretAlliance,
                spawnerCooldown, spawnerMaxUnits, evil, affliction);
    }

    /**
     * Spawner data for ghosts, with the sidebar's default delay and limit.
     */
    public static SpawnData ghostData() {
        // 10 seconds between spawns and at most 4 ghosts.
        return new SpawnData(UnitType.GHOST, 10, 4, Team.NONE, false, WeaponType.UNARMED,
                Affliction.AfflictionType.NONE);
    }
}
