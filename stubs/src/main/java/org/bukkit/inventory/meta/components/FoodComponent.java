/*
 * A class here, where Bukkit's FoodComponent is an interface.
 */
package org.bukkit.inventory.meta.components;

import java.util.List;

/** Stand-in for Bukkit's FoodComponent. */
public class FoodComponent implements Cloneable {
    private int nutrition;
    private float saturation;
    private boolean canAlwaysEat;

    public int getNutrition() {
        return nutrition;
    }

    public void setNutrition(int nutrition) {
        this.nutrition = nutrition;
    }

    public float getSaturation() {
        return saturation;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    public boolean canAlwaysEat() {
        return canAlwaysEat;
    }

    public void setCanAlwaysEat(boolean canAlwaysEat) {
        this.canAlwaysEat = canAlwaysEat;
    }

    @Override
    public FoodComponent clone() {
        try {
            return (FoodComponent) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    private List<Object> state() {
        return List.of(nutrition, saturation, canAlwaysEat);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FoodComponent food && state().equals(food.state());
    }

    @Override
    public int hashCode() {
        return state().hashCode();
    }
}
