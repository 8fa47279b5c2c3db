package org.bukkit;

import java.util.Collection;
import java.util.Locale;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ShapedRecipe;

/** Stand-in for Bukkit's static access to the running stand-in server. */
public final class Bukkit {
    /**
     * Each new Server constructor overwrites this field, whereas Bukkit's setServer throws once a
     * server is already set.
     */
    static Server server;

    private Bukkit() {
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    /** Case-insensitive, as on a server. */
    public static Player getPlayerExact(String name) {
        return server.players.get(name.toLowerCase(Locale.ROOT));
    }

    public static int broadcastMessage(String message) {
        server.getOnlinePlayers().forEach(player -> player.sendMessage(message));
        server.console.sendMessage(message);
        return server.players.size();
    }

    public static boolean addRecipe(ShapedRecipe recipe) {
        return server.recipes.putIfAbsent(recipe.getKey(), recipe) == null;
    }

    public static boolean removeRecipe(NamespacedKey key) {
        return server.recipes.remove(key) != null;
    }
}
