package org.bukkit.inventory.meta;

import org.bukkit.Color;

/** Stand-in for Bukkit's PotionMeta. */
public class PotionMeta extends ItemMeta {
    public void setColor(Color color) {
        this.color = color;
    }
}
