package org.bukkit.block;

import org.bukkit.Location;

/** Stand-in for a Bukkit Block: full sky light unless a block stands above it. */
public class Block {
    private final Location location;

    public Block(Location location) {
        this.location = location;
    }

    public byte getLightFromSky() {
        return (byte) (location.world().getHighestBlockYAt(location) > location.getBlockY() ? 0 : 15);
    }
}
