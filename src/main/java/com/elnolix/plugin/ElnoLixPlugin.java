/*
 * Starts and stops the plugin. On enable it writes the default config if none exists, creates one
 * InfectionManager, and registers the cure recipe. It then passes that same manager to the command
 * handler, four event listeners and two repeating tasks, so they all read and change one shared
 * infection state. On disable it removes the recipe again.
 */
package com.elnolix.plugin;

import com.elnolix.plugin.commands.InfectionCommand;
import com.elnolix.plugin.listeners.CombatListener;
import com.elnolix.plugin.listeners.ConsumeListener;
import com.elnolix.plugin.listeners.CureListener;
import com.elnolix.plugin.listeners.FireDamageListener;
import com.elnolix.plugin.tasks.AlwaysEatableTask;
import com.elnolix.plugin.tasks.SunAfflictionTask;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public final class ElnoLixPlugin extends JavaPlugin {

    private InfectionManager manager;

    @Override
    public void onEnable() {
        saveDefaultConfig();

        manager = new InfectionManager(this);
        // The recipe is registered right after the manager exists, because it is built from the
        // manager's namespaced keys and tagged items.
        manager.registerRecipe();

        InfectionCommand infectionCommand = new InfectionCommand(this, manager);
        // getCommand returns null when plugin.yml does not declare the command, so the plugin logs
        // a warning and keeps running without it.
        PluginCommand command = getCommand("infection");
        if (command != null) {
            command.setExecutor(infectionCommand);
            command.setTabCompleter(infectionCommand);
        } else {
            getLogger().warning("Command 'infection' is missing from plugin.yml!");
        }

        getServer().getPluginManager().registerEvents(new CombatListener(manager), this);
        getServer().getPluginManager().registerEvents(new ConsumeListener(this, manager), this);
        getServer().getPluginManager().registerEvents(new CureListener(manager), this);
        getServer().getPluginManager().registerEvents(new FireDamageListener(manager), this);

        // The arguments are in ticks: the task first runs after 1 tick and then runs every tick.
        new SunAfflictionTask(this, manager).runTaskTimer(this, 1L, 1L);
        // This task first runs after 20 ticks and then runs every 10 ticks.
        new AlwaysEatableTask(this, manager).runTaskTimer(this, 20L, 10L);

        getLogger().info("ElnoLix enabled");
    }

    @Override
    public void onDisable() {
        // manager stays null if onEnable failed before it was assigned, so this check keeps
        // shutdown from throwing.
        if (manager != null) {
            manager.unregisterRecipe();
        }
        getLogger().info("ElnoLix disabled");
    }

    public InfectionManager getManager() {
        return manager;
    }
}
