/*
 * A class here, where Bukkit's ItemMeta is an interface.
 */
package org.bukkit.inventory.meta;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Color;
import org.bukkit.inventory.meta.components.FoodComponent;
import org.bukkit.persistence.PersistentDataContainer;

/** Stand-in for Bukkit's ItemMeta: name, colour, food, damage, unbreakable and persistent data. */
public class ItemMeta implements Cloneable {
    /** The meta of items other than potions; Damageable here, since Java rejects a pattern test for a supertype. */
    public static final class Durable extends ItemMeta implements Damageable {
    }

    private String displayName;
    Color color;
    private boolean unbreakable;
    private int damage;
    private FoodComponent food = new FoodComponent();
    private PersistentDataContainer data = new PersistentDataContainer();

    /**
     * Only a setter here, so the name can't be read back, though Bukkit has getDisplayName.
     */
    public void setDisplayName(String name) {
        displayName = name;
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }

    public FoodComponent getFood() {
        return food.clone();
    }

    public void setFood(FoodComponent food) {
        this.food = food.clone();
    }

    public boolean isUnbreakable() {
        return unbreakable;
    }

    public void setUnbreakable(boolean unbreakable) {
        this.unbreakable = unbreakable;
    }

    public int getDamage() {
        return damage;
    }

    public void setDamage(int damage) {
        this.damage = damage;
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.data = (PersistentDataContainer) data.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    private List<Object> state() {
        return Arrays.asList(getClass(), displayName, color, unbreakable, damage, food, data);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemMeta meta && state().equals(meta.state());
    }

    @Override
    public int hashCode() {
        return state().hashCode();
    }
}
