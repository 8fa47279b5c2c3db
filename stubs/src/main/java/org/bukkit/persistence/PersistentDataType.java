package org.bukkit.persistence;

/** Stand-in for Bukkit's PersistentDataType. */
public interface PersistentDataType<P, C> {
    PersistentDataType<Byte, Byte> BYTE = new PersistentDataType<>() { };
}
