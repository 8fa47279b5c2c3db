package org.bukkit.persistence;

import java.util.HashMap;

import org.bukkit.NamespacedKey;

/** Stand-in for Bukkit's PersistentDataContainer: tagged values by key. */
public class PersistentDataContainer extends HashMap<NamespacedKey, Object> {
    /**
     * Ignores the type, which Bukkit uses to convert the value.
     */
    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
        put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <P, C> C getOrDefault(NamespacedKey key, PersistentDataType<P, C> type, C defaultValue) {
        return (C) getOrDefault(key, defaultValue);
    }
}
