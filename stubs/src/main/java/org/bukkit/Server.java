package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/** Stand-in Minecraft server: loads the plug-in of plugin.yml, ticks, and passes it commands and events. */
public class Server {
    public final World world = new World(World.Environment.NORMAL);
    public final List<String> consoleMessages = new ArrayList<>();
    public final CommandSender console = message -> {
        consoleMessages.add(message);
        show("console", message);
    };
    final Map<String, Player> players = new LinkedHashMap<>();
    final Map<NamespacedKey, ShapedRecipe> recipes = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    public final JavaPlugin plugin;

    /** Loads the plug-in named by the plugin.yml on the classpath, its data folder under pluginsFolder, and enables it. */
    @SuppressWarnings("unchecked")
    public Server(File pluginsFolder) throws Exception {
        Bukkit.server = this;
        Map<String, Object> description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        ((Map<String, Object>) description.getOrDefault("commands", Map.of()))
                .keySet().forEach(command -> commands.put(command, new PluginCommand()));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name));
        plugin.onEnable();
    }

    public static void show(String recipient, String text) {
        System.out.println(recipient + " <- " + ChatColor.stripColor(text));
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /** A player joins in survival, in the overworld at noon under open sky, with 20 health. */
    public Player join(String name) {
        Player player = new Player(name, new Location(world, 0.5, 64, 0.5));
        players.put(name.toLowerCase(Locale.ROOT), player);
        return player;
    }

    public void dispatch(CommandSender sender, String line) {
        String[] words = line.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else {
            // The boolean from onCommand is ignored here; Bukkit sends the command's plugin.yml
            // usage text when it returns false.
            command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    /** The line as typed so far: a trailing space asks for the next word. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        return command.getTabCompleter().onTabComplete(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Each tick runs the due tasks first, then burns players on fire as the world tick does. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
            for (Player player : players.values()) {
                player.setNoDamageTicks(Math.max(0, player.getNoDamageTicks() - 1));
                int fire = player.getFireTicks();
                if (fire <= 0) {
                    continue;
                }
                if (fire % 20 == 0 && !player.hasPotionEffect(PotionEffectType.FIRE_RESISTANCE)) {
                    EntityDamageEvent event = new EntityDamageEvent(player, EntityDamageEvent.DamageCause.FIRE_TICK);
                    pluginManager.callEvent(event);
                    if (!event.isCancelled()) {
                        player.damage(1);
                    }
                }
                player.setFireTicks(fire - 1);
            }
        }
    }

    /** The result of the first shaped recipe whose 3x3 shape matches the grid, or null. */
    public ItemStack craft(ItemStack... grid) {
        for (ShapedRecipe recipe : recipes.values()) {
            boolean matches = true;
            for (int slot = 0; slot < 9; slot++) {
                RecipeChoice choice = recipe.getChoiceMap().get(recipe.getShape()[slot / 3].charAt(slot % 3));
                matches &= choice == null ? grid[slot] == null : choice.test(grid[slot]);
            }
            if (matches) {
                return recipe.getResult();
            }
        }
        return null;
    }

    public void stop() {
        plugin.onDisable();
    }

    /** Reads `join NAME`, `tick N`, `NAME: command` or a console command, one a line, until input ends. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        Pattern said = Pattern.compile("(\\w+): (.+)");
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            Matcher typed = said.matcher(line);
            Player player = typed.matches() ? Bukkit.getPlayerExact(typed.group(1)) : null;
            if (line.startsWith("join ")) {
                server.join(line.substring(5).trim());
            } else if (line.startsWith("tick ")) {
                server.tick(Integer.parseInt(line.substring(5).trim()));
            } else if (player != null) {
                server.dispatch(player, typed.group(2));
            } else if (!line.isEmpty()) {
                server.dispatch(server.console, line);
            }
        }
        server.stop();
    }
}
