/*
 * Handles the /infection command and its tab completion. The first argument picks one of five
 * subcommands, matched without regard to case. "start" infects one random healthy online player
 * with sun immunity and shows every player a staged pair of titles. "infect" and "cure" act on one
 * named online player found through requireTarget. "list" reports who is infected, and "give"
 * hands the sending player a tagged plugin item. Every change to infection state goes through the
 * shared InfectionManager.
 */
package com.elnolix.plugin.commands;

import com.elnolix.plugin.ElnoLixPlugin;
import com.elnolix.plugin.InfectionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public final class InfectionCommand implements CommandExecutor, TabCompleter {

    /**
     * The order of this list is also the order in which tab completion offers the subcommands.
     */
    private static final List<String> SUBCOMMANDS = Arrays.asList("start", "infect", "cure", "list", "give");
    private static final List<String> GIVE_OPTIONS = Arrays.asList("cure", "head");

    private final ElnoLixPlugin plugin;
    private final InfectionManager manager;

    public InfectionCommand(ElnoLixPlugin plugin, InfectionManager manager) {
        this.plugin = plugin;
        this.manager = manager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // With no arguments, the command shows the usage text instead of guessing a subcommand.
        if (args.length == 0) {
            sendUsage(sender);
            return true;
        }

        switch (args[0].toLowerCase()) {
            case "start":
                handleStart(sender);
                break;
            case "infect":
                handleInfect(sender, args);
                break;
            case "cure":
                handleCure(sender, args);
                break;
            case "list":
                handleList(sender);
                break;
            case "give":
                handleGive(sender, args);
                break;
            default:
                sendUsage(sender);
                break;
        }
        // Returning true in every case stops Bukkit from printing the usage line from plugin.yml,
        // because each branch sends its own feedback.
        return true;
    }

    private void handleStart(CommandSender sender) {
        // Only healthy players are eligible, so "start" never picks a player who is already
        // infected.
        List<Player> eligible = Bukkit.getOnlinePlayers().stream()
                .filter(p -> !manager.isInfected(p))
                .collect(Collectors.toList());

        if (eligible.isEmpty()) {
            sender.sendMessage(ChatColor.RED + "There are no healthy players online to infect.");
            return;
        }

        // nextInt(size) returns an index from 0 to size - 1; with 3 eligible players it picks 0, 1
        // or 2.
        Player chosen = eligible.get(ThreadLocalRandom.current().nextInt(eligible.size()));
        // Players infected this way are sun-immune, unlike players infected with "infect".
        manager.infect(chosen, true);

        for (Player player : Bukkit.getOnlinePlayers()) {
            // The timings are in ticks: 10 to fade in, 60 to stay, and 0 to fade out.
            player.sendTitle(ChatColor.GRAY + "You are...", "", 10, 60, 0);
        }

        // The reveal runs 60 ticks later, while the first title (10 + 60 ticks) is still showing,
        // so it replaces that title. Infection is checked again at that moment, so each player
        // sees their current state, and players who joined during the delay see it too.
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            for (Player player : Bukkit.getOnlinePlayers()) {
                if (manager.isInfected(player)) {
                    player.sendTitle(ChatColor.RED + "You Are Infected!", "", 5, 70, 20);
                } else {
                    player.sendTitle(ChatColor.WHITE + "You Are a Human", "", 5, 70, 20);
                }
            }
        }, 60L);

        sender.sendMessage(ChatColor.GREEN + "A random player has been infected.");
    }

    private void handleInfect(CommandSender sender, String[] args) {
        Player target = requireTarget(sender, args);
        if (target == null) {
            return;
        }
        // An already infected target is left unchanged, so any sun immunity they have is kept.
        if (manager.isInfected(target)) {
            sender.sendMessage(ChatColor.YELLOW + target.getName() + " is already infected.");
            return;
        }
        // Passing false means a player infected by hand burns in the sun.
        manager.infect(target, false);
        sender.sendMessage(ChatColor.GREEN + "Infected " + target.getName() + ".");
        target.sendMessage(ChatColor.DARK_GREEN + "You have been infected.");
    }

    private void handleCure(CommandSender sender, String[] args) {
        Player target = requireTarget(sender, args);
        if (target == null) {
            return;
        }
        // Curing a healthy player only sends a notice, so the cure message and the fire reset
        // happen only for infected targets.
        if (!manager.isInfected(target)) {
            sender.sendMessage(ChatColor.YELLOW + target.getName() + " is not infected.");
            return;
        }
        manager.cure(target);
        sender.sendMessage(ChatColor.GREEN + "Cured " + target.getName() + ".");
        target.sendMessage(ChatColor.GREEN + "You have been cured. You are human again.");
    }

    private void handleList(CommandSender sender) {
        List<String> infected = Bukkit.getOnlinePlayers().stream()
                .filter(manager::isInfected)
                .map(Player::getName)
                .collect(Collectors.toList());

        if (infected.isEmpty()) {
            sender.sendMessage(ChatColor.GREEN + "No online players are infected.");
        } else {
            sender.sendMessage(ChatColor.DARK_GREEN + "Infected (" + infected.size() + "): "
                    + ChatColor.RED + String.join(", ", infected));
        }
    }

    private void handleGive(CommandSender sender, String[] args) {
        // Items need an inventory, so console and other non-player senders are refused.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + "Only a player can receive items.");
            return;
        }

        if (args.length < 2) {
            sender.sendMessage(ChatColor.RED + "Usage: /infection give <cure|head>");
            return;
        }
        switch (args[1].toLowerCase()) {
            case "cure":
                // A full inventory leaves the item at the player's feet rather than losing it.
                player.getInventory().addItem(manager.createCurePotion()).values()
                        .forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));
                player.sendMessage(ChatColor.GREEN + "Gave you a Cure.");
                break;
            case "head":
                // Leftover items are dropped exactly as in the "cure" branch.
                player.getInventory().addItem(manager.createPlayerHead()).values()
                        .forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));
                player.sendMessage(ChatColor.GREEN + "Gave you a Player Head.");
                break;
            default:
                sender.sendMessage(ChatColor.RED + "Usage: /infection give <cure|head>");
                break;
        }
    }

    /**
     * On failure this returns null after it has already messaged the sender, so callers only have
     * to return. args[0] is shown as the user typed it.
     */
    private Player requireTarget(CommandSender sender, String[] args) {
        if (args.length < 2) {
            sender.sendMessage(ChatColor.RED + "Usage: /infection " + args[0] + " <player>");
            return null;
        }
        // getPlayerExact does not match partial names, so "Ste" will not find a player named
        // "Steve".
        Player target = Bukkit.getPlayerExact(args[1]);
        if (target == null) {
            sender.sendMessage(ChatColor.RED + "Player '" + args[1] + "' is not online.");
        }
        return target;
    }

    private void sendUsage(CommandSender sender) {
        sender.sendMessage(ChatColor.DARK_GREEN + "ElnoLix commands:");
        sender.sendMessage(ChatColor.GRAY + "/infection start" + ChatColor.WHITE + " - infect a random online player");
        sender.sendMessage(ChatColor.GRAY + "/infection infect <player>" + ChatColor.WHITE + " - infect a player");
        sender.sendMessage(ChatColor.GRAY + "/infection cure <player>" + ChatColor.WHITE + " - cure a player");
        sender.sendMessage(ChatColor.GRAY + "/infection list" + ChatColor.WHITE + " - list infected players");
        sender.sendMessage(ChatColor.GRAY + "/infection give <cure|head>" + ChatColor.WHITE + " - get a plugin item");
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Exactly one argument means the user is still typing the subcommand.
        if (args.length == 1) {
            return filter(SUBCOMMANDS, args[0]);
        }
        if (args.length == 2) {
            String sub = args[0].toLowerCase();
            if (sub.equals("infect") || sub.equals("cure")) {
                List<String> names = Bukkit.getOnlinePlayers().stream()
                        .map(Player::getName)
                        .collect(Collectors.toList());
                return filter(names, args[1]);
            } else if (sub.equals("give")) {
                return filter(GIVE_OPTIONS, args[1]);
            }
        }
        // An empty list shows no suggestions; returning null would let Bukkit suggest player names
        // by default.
        return Collections.emptyList();
    }

    /**
     * The match ignores case, but each option keeps its own spelling; for example, "IN" against
     * SUBCOMMANDS returns ["infect"], and an empty prefix returns every option.
     */
    private List<String> filter(List<String> options, String prefix) {
        String lower = prefix.toLowerCase();
        List<String> result = new ArrayList<>();
        for (String option : options) {
            if (option.toLowerCase().startsWith(lower)) {
                result.add(option);
            }
        }
        return result;
    }
}
