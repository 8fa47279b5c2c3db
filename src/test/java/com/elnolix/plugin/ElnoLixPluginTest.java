/*
 * Runs the plug-in end to end through a small server class: each test gets a fresh server built
 * over a temporary plugins folder, with Alice and Bob joined, and then dispatches commands, fires
 * events or advances ticks before checking messages, titles, inventories, health, fire and world
 * sounds. The static logger filter copies every message logged under the "ElnoLix" logger into
 * LOG, so tests can check the enable and disable lines. Private helpers wrap the repeated setups:
 * a config file written before a restart, the cure crafting grid, worn armour, deaths, eating and
 * potion splashes.
 */
package com.elnolix.plugin;

import static org.bukkit.ChatColor.DARK_GREEN;
import static org.bukkit.ChatColor.GRAY;
import static org.bukkit.ChatColor.GREEN;
import static org.bukkit.ChatColor.RED;
import static org.bukkit.ChatColor.WHITE;
import static org.bukkit.ChatColor.YELLOW;
import static org.bukkit.Material.LEATHER_HELMET;
import static org.bukkit.Material.ROTTEN_FLESH;
import static org.bukkit.potion.PotionEffectType.REGENERATION;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.components.FoodComponent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the plug-in as the stand-in server loads it from plugin.yml: a test for each feature, then the branches. */
class ElnoLixPluginTest {
    private static final Logger LOGGER = Logger.getLogger("ElnoLix");
    /**
     * Static, so it outlives each test; start() clears it before every server is built.
     */
    private static final List<String> LOG = new ArrayList<>();

    static {
        // The filter returns List.add's result, which is always true for an ArrayList, so each
        // record is both kept in LOG and still published.
        LOGGER.setFilter(record -> LOG.add(record.getMessage()));
    }

    /**
     * JUnit makes a new empty folder for each test, so every test enables the plug-in with no
     * config file of its own.
     */
    @TempDir
    File plugins;
    Server server;
    InfectionManager manager;
    Player alice;
    Player bob;

    @BeforeEach
    void start() throws Exception {
        // Also called from startWith and from the loop in sunSparesPlayersOutOfItsReach; each call
        // replaces the server, the manager and both players, so nothing carries over but the
        // plugins folder.
        LOG.clear();
        server = new Server(plugins);
        manager = ((ElnoLixPlugin) server.plugin).getManager();
        // Joining order is kept by the server's LinkedHashMap, which is why tab completion lists
        // Alice before Bob.
        alice = server.join("Alice");
        bob = server.join("Bob");
    }

    private void startWith(String config) throws Exception {
        // The ElnoLix folder already exists because @BeforeEach enabled the plug-in once and it
        // wrote config.yml there; the restart then reads this text instead.
        Files.writeString(new File(plugins, "ElnoLix/config.yml").toPath(), config);
        start();
    }

    /** The console's last answer to a command line. */
    private String answer(String line) {
        server.dispatch(server.console, line);
        // Only the last line is returned; usage output spans several lines, so
        // usageForNoOrUnknownSubcommand reads consoleMessages directly.
        return last(server.consoleMessages);
    }

    private static String last(List<String> lines) {
        // An empty list gives index -1 and throws, so callers use it only after something was
        // sent.
        return lines.get(lines.size() - 1);
    }

    private void call(Object event) {
        server.getPluginManager().callEvent(event);
    }

    private ItemStack craftCure(ItemStack head) {
        ItemStack debris = new ItemStack(Material.ANCIENT_DEBRIS);
        ItemStack bottle = new ItemStack(Material.GLASS_BOTTLE);
        // The grid goes row by row: debris in the four corners, bottles on the four edges and the
        // head in the centre.
        return server.craft(debris, bottle, debris, bottle, head, bottle, debris, bottle, debris);
    }

    /**
     * Material gives the ceiling for damage: 55 for a leather helmet and 240 for an iron
     * chestplate.
     */
    private static ItemStack armour(Material type, int damage, boolean unbreakable) {
        ItemStack item = new ItemStack(type);
        ItemMeta meta = item.getItemMeta();
        meta.setUnbreakable(unbreakable);
        ((ItemMeta.Durable) meta).setDamage(damage);
        item.setItemMeta(meta);
        return item;
    }

    private int helmetDamageAfter(int ticks) {
        // Infected with false, the case the shield list in sunSparesPlayersOutOfItsReach contrasts
        // with a sun-immune infection, so Bob burns.
        manager.infect(bob, false);
        bob.getEquipment().setArmorContents(new ItemStack[] {armour(LEATHER_HELMET, 0, false), null, null, null});
        server.tick(ticks);
        // Reads the wear on the helmet that was put in slot 0 at the start.
        return bob.getEquipment().getArmorContents()[0].getItemMeta().getDamage();
    }

    private List<ItemStack> kill(Player victim, Player killer) {
        // A null killer stands for a death with no killing player.
        victim.killer = killer;
        List<ItemStack> drops = new ArrayList<>();
        call(new PlayerDeathEvent(victim, drops));
        return drops;
    }

    private void eat(Player player, Material food) {
        call(new PlayerItemConsumeEvent(player, new ItemStack(food)));
        // The tick lets any task scheduled during the event run before the caller checks effects.
        server.tick(1);
    }

    private void splash(ItemStack potion, LivingEntity... hit) {
        call(new PotionSplashEvent(new ThrownPotion(potion), List.of(hit)));
    }

    private boolean cancelled(Player player, DamageCause cause) {
        EntityDamageEvent event = new EntityDamageEvent(player, cause);
        call(event);
        // Fires a bare damage event with no world tick, so only listeners decide whether it is
        // cancelled.
        return event.isCancelled();
    }

    private static FoodComponent food(ItemStack item) {
        return item.getItemMeta().getFood();
    }

    @Test
    void enableWritesConfigRegistersCommandAndLogs() {
        assertTrue(new File(plugins, "ElnoLix/config.yml").isFile());
        // The line splits into "infection" and "l", so only the subcommand starting with l is
        // offered.
        assertEquals(List.of("list"), server.tabComplete(alice, "infection l"));
        assertTrue(LOG.contains("ElnoLix enabled"));
    }

    @Test
    void disableRemovesRecipe() {
        assertEquals(manager.createCurePotion(), craftCure(manager.createPlayerHead()));
        server.stop();
        assertNull(craftCure(manager.createPlayerHead()));
        assertTrue(LOG.contains("ElnoLix disabled"));
    }

    @Test
    void usageForNoOrUnknownSubcommand() {
        answer("infection");
        answer("infection nonsense");
        // Two calls giving 12 console lines means each usage block is six lines, so index 6 is the
        // heading of the second block.
        assertEquals(12, server.consoleMessages.size());
        assertEquals(DARK_GREEN + "ElnoLix commands:", server.consoleMessages.get(6));
    }

    @Test
    void startInfectsOneSunImmuneAndRevealsAfter60Ticks() {
        assertEquals(GREEN + "A random player has been infected.", answer("infection start"));
        Player chosen = manager.isInfected(alice) ? alice : bob;
        Player other = chosen == alice ? bob : alice;
        assertTrue(manager.isSunImmune(chosen));
        assertFalse(manager.isInfected(other));
        // After 59 ticks the healthy player has seen only the teaser title; the 60th tick brings
        // both reveal titles.
        server.tick(59);
        assertEquals(List.of(GRAY + "You are..."), other.titles);
        server.tick(1);
        assertEquals(RED + "You Are Infected!", last(chosen.titles));
        assertEquals(WHITE + "You Are a Human", last(other.titles));
    }

    @Test
    void infectTellsBoth() {
        assertEquals(GREEN + "Infected Bob.", answer("infection infect bob"));
        assertTrue(manager.burnsInSun(bob));
        assertEquals(List.of(DARK_GREEN + "You have been infected."), bob.messages);
    }

    @Test
    void cureClearsFlagsAndFire() {
        answer("infection infect Bob");
        // One tick lets the sun set Bob alight first, so the cure is shown to put out an actual
        // fire.
        server.tick(1);
        assertEquals(GREEN + "Cured Bob.", answer("infection cure Bob"));
        assertFalse(manager.isInfected(bob) || manager.isSunBurning(bob.getUniqueId()));
        assertEquals(0, bob.getFireTicks());
        assertEquals(GREEN + "You have been cured. You are human again.", last(bob.messages));
    }

    @Test
    void listNamesInfected() {
        assertEquals(GREEN + "No online players are infected.", answer("infection list"));
        answer("infection infect Bob");
        assertEquals(DARK_GREEN + "Infected (1): " + RED + "Bob", answer("infection list"));
    }

    @Test
    void givePutsItemInInventory() {
        server.dispatch(alice, "infection give cure");
        // "HEAD" in capitals still gives the head, so the item word is matched without regard to
        // case.
        server.dispatch(alice, "infection give HEAD");
        ItemStack[] items = alice.getInventory().getStorageContents();
        assertEquals(manager.createCurePotion(), items[0]);
        assertTrue(manager.isPlayerHead(items[1]));
        assertEquals(GREEN + "Gave you a Player Head.", last(alice.messages));
    }

    @Test
    void tabCompletion() {
        // A trailing space leaves an empty last word, which matches every choice; "b" finds Bob
        // regardless of case, and list takes no further argument.
        assertEquals(List.of("start", "infect", "cure", "list", "give"), server.tabComplete(alice, "infection "));
        assertEquals(List.of("Alice", "Bob"), server.tabComplete(alice, "infection infect "));
        assertEquals(List.of("Bob"), server.tabComplete(alice, "infection cure b"));
        assertEquals(List.of("head"), server.tabComplete(alice, "infection give h"));
        assertEquals(List.of(), server.tabComplete(alice, "infection list "));
    }

    @Test
    void killDropsHeadAndSpreadsInfection() {
        manager.infect(alice, false);
        // The infected killer makes Bob drop exactly one plug-in head and become infected himself.
        assertEquals(List.of(manager.createPlayerHead()), kill(bob, alice));
        assertTrue(manager.burnsInSun(bob));
        assertTrue(last(alice.messages).contains("Bob" + RED + " was infected by " + GREEN + "Alice"));
    }

    @Test
    void rottenFleshFeedsInfected() {
        manager.infect(bob, false);
        bob.addPotionEffect(new PotionEffect(PotionEffectType.HUNGER, 600, 0));
        eat(bob, ROTTEN_FLESH);
        assertFalse(bob.hasPotionEffect(PotionEffectType.HUNGER));
        // PotionEffect compares as a record, so type, 100 ticks and amplifier 1 must all match.
        assertEquals(new PotionEffect(REGENERATION, 100, 1), bob.getPotionEffect(REGENERATION));
        assertEquals(new PotionEffect(PotionEffectType.ABSORPTION, 2400, 0),
                bob.getPotionEffect(PotionEffectType.ABSORPTION));
    }

    @Test
    void cureSplashCuresInfected() {
        manager.infect(bob, false);
        // Alice is hit too but is not infected, so she gets no message; only one level-up sound
        // plays.
        splash(manager.createCurePotion(), alice, bob);
        assertFalse(manager.isInfected(bob));
        assertEquals(List.of(GREEN + "The Cure washes over you. You are human again!"), bob.messages);
        assertEquals(List.of(), alice.messages);
        assertEquals(List.of(Sound.ENTITY_PLAYER_LEVELUP), server.world.sounds);
    }

    @Test
    void recipeNeedsThePluginsHead() {
        assertEquals(manager.createCurePotion(), craftCure(manager.createPlayerHead()));
        // A plain player head lacks whatever the plug-in marks its own heads with, so the recipe
        // gives nothing.
        assertNull(craftCure(new ItemStack(Material.PLAYER_HEAD)));
    }

    @Test
    void sunBurnsAndWearsArmour() {
        // 19 runs leave the armour alone; 20 runs bring six hits and one wear.
        assertEquals(0, helmetDamageAfter(19));
        server.tick(1);
        assertEquals(14, bob.health);
        assertTrue(bob.getFireTicks() >= 29);
        assertEquals(armour(LEATHER_HELMET, 1, false), bob.getEquipment().getArmorContents()[0]);
        // Alice is not infected and stays at full health beside Bob.
        assertEquals(20, alice.health);
    }

    @Test
    void fireTickDamageCancelledWhileSunBurning() {
        manager.infect(bob, false);
        server.tick(1);
        assertTrue(cancelled(bob, DamageCause.FIRE_TICK));
        // Only FIRE_TICK on a sun-burning player is cancelled; plain FIRE and fire ticks on Alice
        // pass.
        assertFalse(cancelled(bob, DamageCause.FIRE) || cancelled(alice, DamageCause.FIRE_TICK));
    }

    @Test
    void rottenFleshAlwaysEdibleForInfected() {
        manager.infect(bob, false);
        ItemStack converted = new ItemStack(ROTTEN_FLESH);
        ItemMeta meta = converted.getItemMeta();
        FoodComponent own = meta.getFood();
        own.setNutrition(7);
        own.setCanAlwaysEat(true);
        meta.setFood(own);
        converted.setItemMeta(meta);
        bob.getInventory().addItem(new ItemStack(ROTTEN_FLESH), converted, new ItemStack(Material.BREAD));
        bob.getInventory().setItemInOffHand(new ItemStack(ROTTEN_FLESH));
        alice.getInventory().addItem(new ItemStack(ROTTEN_FLESH));
        server.tick(20);
        ItemStack[] items = bob.getInventory().getStorageContents();
        for (ItemStack flesh : List.of(items[0], bob.getInventory().getItemInOffHand())) {
            // Bob's plain flesh, in storage and in the off hand, gains nutrition 4, saturation 0.8
            // and always-edible after 20 ticks.
            assertEquals(List.of(4, 0.8f, true),
                    List.of(food(flesh).getNutrition(), food(flesh).getSaturation(), food(flesh).canAlwaysEat()));
        }
        // Flesh that already has its own food settings keeps nutrition 7.
        assertEquals(7, food(items[1]).getNutrition());
        // Bread and the flesh of healthy Alice get no item meta at all.
        assertFalse(items[2].hasItemMeta() || alice.getInventory().getStorageContents()[0].hasItemMeta());
    }

    @Test
    void settingsDriveTheSun() throws Exception {
        startWith("sun-burn-damage: 2.5\nsun-burn-interval-ticks: 2\narmor-break-interval-ticks: 1\narmor-break-amount: 5\n");
        // Four ticks with armour wear every run at 5 a run give 20; burns every second tick at 2.5
        // give two hits, 20 - 5 = 15.
        assertEquals(20, helmetDamageAfter(4));
        assertEquals(15, bob.health);
    }

    @Test
    void settingsOfZeroMeanEveryRun() throws Exception {
        startWith("sun-burn-interval-ticks: 0\narmor-break-interval-ticks: 0\narmor-break-amount: 0\n");
        // Three ticks give wear 3 and health 17, one of each a tick, so a zero interval means
        // every tick and a zero amount still wears one a run.
        assertEquals(3, helmetDamageAfter(3));
        assertEquals(17, bob.health);
    }

    @Test
    void commandRefusals() {
        assertEquals(RED + "Usage: /infection infect <player>", answer("infection infect"));
        assertEquals(RED + "Player 'Zed' is not online.", answer("infection cure Zed"));
        assertEquals(YELLOW + "Bob is not infected.", answer("infection cure Bob"));
        answer("infection infect Bob");
        assertEquals(YELLOW + "Bob is already infected.", answer("infection infect Bob"));
        // The console cannot hold items, so give is refused before the item word is read.
        assertEquals(RED + "Only a player can receive items.", answer("infection give cure"));
        server.dispatch(alice, "infection give");
        server.dispatch(alice, "infection give sword");
        assertEquals(List.of(RED + "Usage: /infection give <cure|head>", RED + "Usage: /infection give <cure|head>"),
                alice.messages);
        // Neither refused give put anything in Alice's first slot.
        assertNull(alice.getInventory().getStorageContents()[0]);
        manager.infect(alice, false);
        // Bob was infected at the earlier command and Alice just now, so nobody healthy is left
        // and no title reaches Bob.
        assertEquals(RED + "There are no healthy players online to infect.", answer("infection start"));
        assertEquals(List.of(), bob.titles);
    }

    @Test
    void revealReadsStateAtRevealTime() {
        answer("infection start");
        Player chosen = manager.isInfected(alice) ? alice : bob;
        server.tick(30);
        // The cure lands halfway to the 60-tick reveal, and the reveal then shows the chosen
        // player as human.
        answer("infection cure " + chosen.getName());
        server.tick(30);
        assertEquals(WHITE + "You Are a Human", last(chosen.titles));
    }

    @Test
    void sunSparesPlayersOutOfItsReach() throws Exception {
        // Each shield must keep Bob unharmed and unlit: night at 12300, storm, thunder, a block at
        // y 66 over Bob's column 0,0 at y 64 (sky light 0), the nether, creative mode, fire
        // resistance, or a sun-immune infection.
        List<Runnable> shields = List.of(
                () -> server.world.time = 12300,
                () -> server.world.storm = true,
                () -> server.world.thundering = true,
                () -> server.world.highest.put("0,0", 66),
                () -> bob.location = new Location(new World(World.Environment.NETHER), 0.5, 64, 0.5),
                () -> bob.gameMode = GameMode.CREATIVE,
                () -> bob.addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, 600, 0)),
                () -> manager.infect(bob, true));
        for (Runnable shield : shields) {
            // Each shield needs a fresh server, since the one before may have changed the world or
            // Bob.
            start();
            manager.infect(bob, false);
            shield.run();
            server.tick(5);
            assertEquals(20, bob.health);
            assertEquals(0, bob.getFireTicks());
        }
    }

    @Test
    void leavingTheSunRestartsTheCount() {
        manager.infect(bob, false);
        server.tick(2);
        // A block above Bob's column cuts his sky light for this one tick.
        server.world.highest.put("0,0", 66);
        server.tick(1);
        server.world.highest.clear();
        server.tick(2);
        // Two sunny ticks, one covered, then two more give no hit yet, where a paused count (2 +
        // 1) would already have hit; the third sunny tick after cover brings the first hit, so
        // cover restarts the count.
        assertEquals(20, bob.health);
        server.tick(1);
        assertEquals(19, bob.health);
    }

    @Test
    void armourThatCannotWearIsKeptAndBreakingSoundsOnce() {
        manager.infect(bob, false);
        ItemStack unbreakable = armour(LEATHER_HELMET, 0, true);
        ItemStack pumpkin = new ItemStack(Material.CARVED_PUMPKIN);
        bob.getEquipment().setArmorContents(new ItemStack[] {
            armour(Material.IRON_CHESTPLATE, 239, false), armour(LEATHER_HELMET, 54, false), unbreakable, pumpkin});
        server.tick(20);
        // The unbreakable helmet and the pumpkin, whose Material has no durability, stay put.
        assertArrayEquals(new ItemStack[] {null, null, unbreakable, pumpkin}, bob.getEquipment().getArmorContents());
        // Two pieces broke in the same run but only one break sound plays.
        assertEquals(List.of(Sound.ENTITY_ITEM_BREAK), server.world.sounds);
    }

    @Test
    void listenersIgnoreWhatIsNotTheirs() {
        manager.infect(alice, false);
        // No killer, or a player killing themselves, gives no head and no infection.
        assertEquals(List.of(), kill(bob, null));
        assertEquals(List.of(), kill(alice, alice));
        assertFalse(manager.isInfected(bob));
        manager.infect(bob, false);
        kill(bob, alice);
        // Killing Bob once he is already infected sends Alice no message.
        assertEquals(List.of(), alice.messages);
        eat(bob, Material.BREAD);
        answer("infection cure Alice");
        eat(alice, ROTTEN_FLESH);
        assertFalse(alice.hasPotionEffect(REGENERATION) || bob.hasPotionEffect(REGENERATION));
        // A splash potion that is not the cure leaves Bob infected.
        splash(new ItemStack(Material.SPLASH_POTION), bob);
        assertTrue(manager.isInfected(bob));
    }
}
