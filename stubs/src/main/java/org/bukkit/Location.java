/*
 * Unlike Bukkit's Location: immutable, with no yaw or pitch.
 */
package org.bukkit;

import org.bukkit.block.Block;

/** Stand-in for Bukkit's Location. */
public record Location(World world, double x, double y, double z) {
    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    public Block getBlock() {
        return new Block(this);
    }
}
