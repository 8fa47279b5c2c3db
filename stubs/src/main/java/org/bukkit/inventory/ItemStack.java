package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;

/** Stand-in for Bukkit's ItemStack: a type and an optional meta, held as a private copy. */
public class ItemStack {
    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    public ItemMeta getItemMeta() {
        if (meta != null) {
            return meta.clone();
        }
        return type == Material.SPLASH_POTION ? new PotionMeta() : new ItemMeta.Durable();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        return true;
    }

    /** Similar, as a server compares items: same type and equal meta, no meta counting as blank. */
    @Override
    public boolean equals(Object other) {
        return other instanceof ItemStack item && type == item.type && getItemMeta().equals(item.getItemMeta());
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }
}
