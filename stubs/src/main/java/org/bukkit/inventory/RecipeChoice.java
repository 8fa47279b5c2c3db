package org.bukkit.inventory;

import java.util.function.Predicate;

import org.bukkit.Material;

/** Stand-in for Bukkit's RecipeChoice: what a recipe slot accepts. */
public interface RecipeChoice extends Predicate<ItemStack> {
    /**
     * Holds one material, where Bukkit's MaterialChoice takes a list.
     */
    record MaterialChoice(Material type) implements RecipeChoice {
        @Override
        public boolean test(ItemStack item) {
            return item != null && item.getType() == type;
        }
    }

    record ExactChoice(ItemStack item) implements RecipeChoice {
        @Override
        public boolean test(ItemStack other) {
            return item.equals(other);
        }
    }
}
