package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

/** Stand-in for Bukkit's PlayerInventory: 36 storage slots and the offhand. */
public class PlayerInventory {
    private final ItemStack[] storage = new ItemStack[36];
    private ItemStack offhand;

    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            // Each item takes the first empty slot; unlike Bukkit, nothing stacks onto matching
            // items.
            int free = Arrays.asList(storage).indexOf(null);
            if (free >= 0) {
                storage[free] = items[i];
            } else {
                leftover.put(i, items[i]);
            }
        }
        return leftover;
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
