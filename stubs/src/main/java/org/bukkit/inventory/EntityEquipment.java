package org.bukkit.inventory;

/** Stand-in for Bukkit's EntityEquipment: the four armour slots. */
public class EntityEquipment {
    private ItemStack[] armor = new ItemStack[4];

    public ItemStack[] getArmorContents() {
        return armor.clone();
    }

    public void setArmorContents(ItemStack[] items) {
        armor = items.clone();
    }
}
