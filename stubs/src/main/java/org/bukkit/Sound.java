package org.bukkit;

/** Stand-in for Bukkit's Sound: the sounds the plug-in plays. */
public enum Sound {
    ENTITY_ITEM_BREAK, ENTITY_PLAYER_LEVELUP
}
