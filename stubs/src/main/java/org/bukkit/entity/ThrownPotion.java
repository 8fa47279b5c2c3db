package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

/** Stand-in for Bukkit's ThrownPotion: a thrown potion and its item. */
public class ThrownPotion extends Entity {
    private final ItemStack item;

    public ThrownPotion(ItemStack item) {
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }
}
