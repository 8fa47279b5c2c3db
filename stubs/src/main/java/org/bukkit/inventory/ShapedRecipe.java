package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

/** Stand-in for Bukkit's ShapedRecipe. */
public class ShapedRecipe {
    private final NamespacedKey key;
    private final ItemStack result;
    private String[] shape;
    private final Map<Character, RecipeChoice> choices = new HashMap<>();

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result;
    }

    /**
     * Unlike Bukkit, the rows are not checked, and setIngredient accepts symbols absent from the
     * shape.
     */
    public ShapedRecipe shape(String... rows) {
        shape = rows;
        return this;
    }

    public ShapedRecipe setIngredient(char symbol, Material type) {
        return setIngredient(symbol, new RecipeChoice.MaterialChoice(type));
    }

    public ShapedRecipe setIngredient(char symbol, RecipeChoice choice) {
        choices.put(symbol, choice);
        return this;
    }

    public NamespacedKey getKey() {
        return key;
    }

    public ItemStack getResult() {
        return result;
    }

    public String[] getShape() {
        return shape;
    }

    public Map<Character, RecipeChoice> getChoiceMap() {
        return choices;
    }
}
