package org.bukkit.entity;

/** Stand-in for Bukkit's LivingEntity. */
public class LivingEntity extends Entity {
}
