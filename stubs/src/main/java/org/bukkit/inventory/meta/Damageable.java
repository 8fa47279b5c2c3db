package org.bukkit.inventory.meta;

/** Stand-in for Bukkit's Damageable item meta. */
public interface Damageable {
    int getDamage();

    void setDamage(int damage);
}
