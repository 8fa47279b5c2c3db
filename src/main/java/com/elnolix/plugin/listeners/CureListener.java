/*
 * Cures infected players hit by a splash of the manager's cure potion, telling each one and
 * playing a level-up chime at their position.
 */
package com.elnolix.plugin.listeners;

import com.elnolix.plugin.InfectionManager;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PotionSplashEvent;

public final class CureListener implements Listener {
    private final InfectionManager manager;

    public CureListener(InfectionManager manager) {
        this.manager = manager;
    }

    @EventHandler
    public void onSplash(PotionSplashEvent event) {
        // Any other splash potion passes through untouched.
        if (!manager.isCurePotion(event.getPotion().getItem())) return;

        for (LivingEntity entity : event.getAffectedEntities()) {
            // Mobs and uninfected players are skipped, so the message and sound reach only those
            // actually cured.
            if (entity instanceof Player player && manager.isInfected(player)) {
                manager.cure(player);
                player.sendMessage(ChatColor.GREEN + "The Cure washes over you. You are human again!");
                player.getWorld().playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1.0f, 1.2f);
            }
        }
    }
}
