/*
 * Periodic task that, for every online infected player, marks each rotten flesh stack in the main
 * inventory and off-hand as edible even at full hunger. Stacks are rewritten only when their food
 * component was not yet flagged, so repeated runs leave items converted earlier untouched.
 */
package com.elnolix.plugin.tasks;

import com.elnolix.plugin.ElnoLixPlugin;
import com.elnolix.plugin.InfectionManager;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.components.FoodComponent;
import org.bukkit.scheduler.BukkitRunnable;

public final class AlwaysEatableTask extends BukkitRunnable {
    private static final int ROTTEN_FLESH_NUTRITION = 4;
    private static final float ROTTEN_FLESH_SATURATION = 0.8f;

    private final ElnoLixPlugin plugin;
    private final InfectionManager manager;

    public AlwaysEatableTask(ElnoLixPlugin plugin, InfectionManager manager) {
        this.plugin = plugin;
        this.manager = manager;
    }

    @Override
    public void run() {
        for (Player player : plugin.getServer().getOnlinePlayers()) {
            if (!manager.isInfected(player)) continue;
            PlayerInventory inv = player.getInventory();
            // Storage contents cover the main inventory and hotbar but not the off-hand, which is
            // handled separately below.
            ItemStack[] contents = inv.getStorageContents();
            for (int i = 0; i < contents.length; i++) {
                if (makeAlwaysEdible(contents[i])) {
                    // Writes the changed stack back so that inventory slot holds the updated meta.
                    inv.setItem(i, contents[i]);
                }
            }
            ItemStack offhand = inv.getItemInOffHand();
            if (makeAlwaysEdible(offhand)) {
                inv.setItemInOffHand(offhand);
            }
        }
    }

    private boolean makeAlwaysEdible(ItemStack stack) {
        if (stack == null || stack.getType() != Material.ROTTEN_FLESH) return false;
        ItemMeta meta = stack.getItemMeta();
        if (meta == null) return false;
        FoodComponent food = meta.getFood();
        // Returning false here keeps each run from re-setting items converted earlier.
        if (food.canAlwaysEat()) return false;
        food.setNutrition(ROTTEN_FLESH_NUTRITION);
        food.setSaturation(ROTTEN_FLESH_SATURATION);
        food.setCanAlwaysEat(true);
        meta.setFood(food);
        stack.setItemMeta(meta);
        return true;
    }
}
