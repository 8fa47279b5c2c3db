package com.elnolix.plugin.listeners;

import com.elnolix.plugin.InfectionManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

public final class FireDamageListener implements Listener {
    private final InfectionManager manager;

    public FireDamageListener(InfectionManager manager) {
        this.manager = manager;
    }

    @EventHandler
    public void onDamage(EntityDamageEvent event) {
        // The sun task keeps a sun-burning player alight and deals the configured damage itself,
        // so fire-tick damage on top would hurt twice. Other causes and players are left alone.
        if (event.getCause() != EntityDamageEvent.DamageCause.FIRE_TICK) return;
        if (event.getEntity() instanceof Player player && manager.isSunBurning(player.getUniqueId())) {
            event.setCancelled(true);
        }
    }
}
