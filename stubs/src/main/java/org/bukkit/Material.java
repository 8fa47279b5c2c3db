package org.bukkit;

/** Stand-in for Bukkit's Material: the plug-in's items and some armour, with max durability. */
public enum Material {
    AIR, ANCIENT_DEBRIS, GLASS_BOTTLE, PLAYER_HEAD, SPLASH_POTION, ROTTEN_FLESH, BREAD, CARVED_PUMPKIN,
    LEATHER_HELMET(55), IRON_CHESTPLATE(240);

    private final short maxDurability;

    Material() {
        this(0);
    }

    Material(int maxDurability) {
        this.maxDurability = (short) maxDurability;
    }

    public boolean isAir() {
        return this == AIR;
    }

    public short getMaxDurability() {
        return maxDurability;
    }
}
