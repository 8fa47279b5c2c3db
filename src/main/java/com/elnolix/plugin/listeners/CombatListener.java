/*
 * Reacts to a player being killed by another player: the victim always drops a head from the
 * manager. If the killer is infected and the victim is not, the victim becomes infected and the
 * whole server is told.
 */
package com.elnolix.plugin.listeners;

import com.elnolix.plugin.InfectionManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public final class CombatListener implements Listener {
    private final InfectionManager manager;

    public CombatListener(InfectionManager manager) {
        this.manager = manager;
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player victim = event.getEntity();
        Player killer = victim.getKiller();
        // Deaths without a player killer, and deaths credited to the victim itself, give no head
        // and spread nothing.
        if (killer == null || killer.equals(victim)) {
            return;
        }

        // Every player kill drops a head.
        event.getDrops().add(manager.createPlayerHead());

        if (manager.isInfected(killer) && !manager.isInfected(victim)) {
            manager.infect(victim, false);
            Bukkit.broadcastMessage(
                    ChatColor.DARK_GREEN + "☠ " + ChatColor.GREEN + victim.getName()
                            + ChatColor.RED + " was infected by "
                            + ChatColor.GREEN + killer.getName() + ChatColor.RED + "!");
        }
    }
}
