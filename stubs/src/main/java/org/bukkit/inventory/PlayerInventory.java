package org.bukkit.inventory;

import java.util.Arrays;

/** Stand-in for Bukkit's PlayerInventory: 36 storage slots and the offhand. */
public class PlayerInventory {
    private final ItemStack[] storage = new ItemStack[36];
    private ItemStack offhand;

    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            int free = Arrays.asList(storage).indexOf(null);
            if (free >= 0) {
                storage[free] = item;
            }
        }
    }

    public ItemStack[] getStorageContents() {
        return storage.clone();
    }

    public void setItem(int slot, ItemStack item) {
        storage[slot] = item;
    }

    public ItemStack getItemInOffHand() {
        return offhand;
    }

    public void setItemInOffHand(ItemStack item) {
        offhand = item;
    }
}
