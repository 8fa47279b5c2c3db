/*
 * Keeps infection state as byte flags in each player's persistent data container, where 1 means
 * set and an absent key means unset. Sun immunity is a second flag beside the infection flag. It
 * also tags the plugin's player head and cure potion with flags in their item meta so they can be
 * recognised later, and registers a shaped recipe that turns the tagged head into a cure. The set
 * of players burning in the sun is kept only in memory, keyed by UUID.
 */
package com.elnolix.plugin;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public final class InfectionManager {

    private final ElnoLixPlugin plugin;

    private final NamespacedKey infectedKey;
    private final NamespacedKey sunImmuneKey;
    private final NamespacedKey cureKey;
    private final NamespacedKey headKey;
    private final NamespacedKey cureRecipeKey;

    /**
     * This set is held in memory only and is lost on restart; cure clears the cured player's entry
     * along with their flags.
     */
    private final Set<UUID> sunBurning = new HashSet<>();

    public InfectionManager(ElnoLixPlugin plugin) {
        this.plugin = plugin;
        this.infectedKey = new NamespacedKey(plugin, "infected");
        this.sunImmuneKey = new NamespacedKey(plugin, "sun_immune");
        this.cureKey = new NamespacedKey(plugin, "cure_potion");
        this.headKey = new NamespacedKey(plugin, "player_head");
        this.cureRecipeKey = new NamespacedKey(plugin, "cure");
    }

    public boolean isInfected(Player player) {
        // A missing key reads as 0, so a player who was never infected counts as healthy.
        Byte flag = player.getPersistentDataContainer().getOrDefault(infectedKey, PersistentDataType.BYTE, (byte) 0);
        return flag == 1;
    }

    public boolean isSunImmune(Player player) {
        Byte flag = player.getPersistentDataContainer().getOrDefault(sunImmuneKey, PersistentDataType.BYTE, (byte) 0);
        return flag == 1;
    }

    /**
     * A player infected by "start" is sun-immune and so returns false here; one infected by
     * "infect" returns true.
     */
    public boolean burnsInSun(Player player) {
        return isInfected(player) && !isSunImmune(player);
    }

    public void infect(Player player, boolean sunImmune) {
        PersistentDataContainer pdc = player.getPersistentDataContainer();
        pdc.set(infectedKey, PersistentDataType.BYTE, (byte) 1);
        // When immunity is not requested, the flag is removed so that re-infecting a formerly
        // immune player takes away their old immunity.
        if (sunImmune) {
            pdc.set(sunImmuneKey, PersistentDataType.BYTE, (byte) 1);
        } else {
            pdc.remove(sunImmuneKey);
        }
    }

    public void cure(Player player) {
        PersistentDataContainer pdc = player.getPersistentDataContainer();
        pdc.remove(infectedKey);
        pdc.remove(sunImmuneKey);
        sunBurning.remove(player.getUniqueId());
        // Setting fire ticks to 0 puts out any fire that is still burning when the player is
        // cured.
        player.setFireTicks(0);
    }

    public void setSunBurning(UUID id, boolean burning) {
        if (burning) {
            sunBurning.add(id);
        } else {
            sunBurning.remove(id);
        }
    }

    public boolean isSunBurning(UUID id) {
        return sunBurning.contains(id);
    }

    public ItemStack createPlayerHead() {
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        ItemMeta meta = head.getItemMeta();
        // Every meta change is skipped if the item has no meta, and the plain item is returned
        // untagged.
        if (meta != null) {
            meta.setDisplayName(ChatColor.RESET + "Player Head");
            meta.getPersistentDataContainer().set(headKey, PersistentDataType.BYTE, (byte) 1);
            head.setItemMeta(meta);
        }
        return head;
    }

    public boolean isPlayerHead(ItemStack item) {
        // The hasItemMeta check rejects plain heads before any meta is read; a head without the
        // headKey flag also returns false.
        if (item == null || item.getType() != Material.PLAYER_HEAD || !item.hasItemMeta()) {
            return false;
        }
        Byte flag = item.getItemMeta().getPersistentDataContainer()
                .getOrDefault(headKey, PersistentDataType.BYTE, (byte) 0);
        return flag == 1;
    }

    public ItemStack createCurePotion() {
        ItemStack potion = new ItemStack(Material.SPLASH_POTION);
        PotionMeta meta = (PotionMeta) potion.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(ChatColor.GREEN + "Cure");
            meta.setColor(Color.fromRGB(0, 255, 0));
            meta.getPersistentDataContainer().set(cureKey, PersistentDataType.BYTE, (byte) 1);
            potion.setItemMeta(meta);
        }
        return potion;
    }

    public boolean isCurePotion(ItemStack item) {
        if (item == null || item.getType() != Material.SPLASH_POTION || !item.hasItemMeta()) {
            return false;
        }
        Byte flag = item.getItemMeta().getPersistentDataContainer()
                .getOrDefault(cureKey, PersistentDataType.BYTE, (byte) 0);
        return flag == 1;
    }

    public void registerRecipe() {
        // Any recipe already under this key is removed first, so calling this again on a later
        // enable does not clash with the existing registration.
        Bukkit.removeRecipe(cureRecipeKey);
        ShapedRecipe recipe = new ShapedRecipe(cureRecipeKey, createCurePotion());
        // The rows place ancient debris in the four corners, glass bottles on the four edges and
        // the head in the centre.
        recipe.shape("DBD", "BHB", "DBD");
        recipe.setIngredient('D', Material.ANCIENT_DEBRIS);
        recipe.setIngredient('B', Material.GLASS_BOTTLE);
        // ExactChoice accepts only an item that matches this tagged head, so an ordinary player
        // head cannot be used in the centre slot.
        recipe.setIngredient('H', new RecipeChoice.ExactChoice(createPlayerHead()));
        Bukkit.addRecipe(recipe);
    }

    public void unregisterRecipe() {
        Bukkit.removeRecipe(cureRecipeKey);
    }
}
