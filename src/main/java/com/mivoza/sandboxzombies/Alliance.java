/*
 * Eleven fixed alliance constants, declared in this order.
 */
package com.mivoza.sandboxzombies;

public enum Alliance {
    SURVIVOR, GREEN_GANG, RED_GANG, BLUE_GANG, YELLOW_GANG, /** Everyone in swarm */ZOMBIE, HOLY, DEMONIC, WEREWOLF, VAMPIRE, GHOST;
}
