/*
 * Runs on each rotten flesh a player finishes eating and checks the manager for infection. Only
 * for infected players, it schedules a task one tick later that clears Hunger and grants
 * Regeneration and Absorption.
 */
package com.elnolix.plugin.listeners;

import com.elnolix.plugin.ElnoLixPlugin;
import com.elnolix.plugin.InfectionManager;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Infected players eating rotten flesh gain effects in return.
 */
public final class ConsumeListener implements Listener {
    private final ElnoLixPlugin plugin;
    private final InfectionManager manager;

    public ConsumeListener(ElnoLixPlugin plugin, InfectionManager manager) {
        this.plugin = plugin;
        this.manager = manager;
    }

    @EventHandler
    public void onConsume(PlayerItemConsumeEvent event) {
        if (event.getItem().getType() != Material.ROTTEN_FLESH) return;
        Player player = event.getPlayer();
        if (!manager.isInfected(player)) return;

        // Apply the effects on the next tick, after the item has been consumed.
        plugin.getServer().getScheduler().runTask(plugin, () -> {
            // Removes Hunger of any level, including what the flesh itself may have just applied.
            player.removePotionEffect(PotionEffectType.HUNGER);
            // 100 ticks is five seconds, and amplifier 1 means Regeneration II.
            player.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 100, 1));
            // 2400 ticks is two minutes of Absorption I.
            player.addPotionEffect(new PotionEffect(PotionEffectType.ABSORPTION, 2400, 0));
        });
    }
}
