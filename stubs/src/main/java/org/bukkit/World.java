package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.inventory.ItemStack;

/** Stand-in for a Bukkit World: time, weather, column heights and the sounds played and items dropped. */
public class World {
    public enum Environment { NORMAL, NETHER }

    private final Environment environment;
    public long time = 6000;
    public boolean storm;
    public boolean thundering;
    /** Highest block of each column, keyed "x,z"; an unlisted column is open down to the void. */
    public final Map<String, Integer> highest = new HashMap<>();
    public final List<Sound> sounds = new ArrayList<>();
    public final List<ItemStack> dropped = new ArrayList<>();

    public World(Environment environment) {
        this.environment = environment;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public long getTime() {
        return time;
    }

    public boolean hasStorm() {
        return storm;
    }

    public boolean isThundering() {
        return thundering;
    }

    public int getHighestBlockYAt(Location location) {
        return highest.getOrDefault(location.getBlockX() + "," + location.getBlockZ(), -64);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sounds.add(sound);
    }

    public void dropItemNaturally(Location location, ItemStack item) {
        dropped.add(item);
    }
}
