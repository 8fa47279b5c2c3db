/*
 * Periodic task that burns players the manager marks as burning in sunlight while they stand under
 * open daytime sky in the overworld. On each run, an exposed player gets fire ticks, a damage hit
 * every burnInterval runs and armor wear every armorInterval runs. The two per-player counters
 * live in the maps. They are cleared, together with the manager's sun-burning flag, as soon as the
 * player stops qualifying.
 */
package com.elnolix.plugin.tasks;

import com.elnolix.plugin.ElnoLixPlugin;
import com.elnolix.plugin.InfectionManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public final class SunAfflictionTask extends BukkitRunnable {
    private final ElnoLixPlugin plugin;
    private final InfectionManager manager;
    /**
     * These count consecutive exposed runs per player since the last hit, and an entry vanishes
     * whenever exposure breaks.
     */
    private final Map<UUID, Integer> burnTimers = new HashMap<>();
    private final Map<UUID, Integer> armorTimers = new HashMap<>();

    public SunAfflictionTask(ElnoLixPlugin plugin, InfectionManager manager) {
        this.plugin = plugin;
        this.manager = manager;
    }

    @Override
    public void run() {
        double damage = plugin.getConfig().getDouble("sun-burn-damage", 1.0);
        // Config values are reread on every run and clamped to at least 1, so a zero or negative
        // interval fires on every run instead of never.
        int burnInterval = Math.max(1, plugin.getConfig().getInt("sun-burn-interval-ticks", 3));
        int armorInterval = Math.max(1, plugin.getConfig().getInt("armor-break-interval-ticks", 20));
        int armorAmount = Math.max(1, plugin.getConfig().getInt("armor-break-amount", 1));

        for (Player player : plugin.getServer().getOnlinePlayers()) {
            UUID uuid = player.getUniqueId();
            if (!manager.burnsInSun(player) || player.isDead() || !player.isValid()) {
                clearTimers(uuid);
                continue;
            }

            GameMode mode = player.getGameMode();
            if (mode == GameMode.CREATIVE || mode == GameMode.SPECTATOR) {
                clearTimers(uuid);
                continue;
            }

            if (player.hasPotionEffect(PotionEffectType.FIRE_RESISTANCE) || !isExposedToSun(player)) {
                clearTimers(uuid);
                continue;
            }

            manager.setSunBurning(uuid, true);
            // Keeps at least 30 fire ticks for the visible flames without shortening a longer burn
            // already running.
            player.setFireTicks(Math.max(player.getFireTicks(), 30));

            // With interval 3 the count goes 1, 2, 3; on the third run the hit lands and the count
            // resets to 0.
            int burnTicks = burnTimers.merge(uuid, 1, Integer::sum);
            if (burnTicks >= burnInterval) {
                burnTimers.put(uuid, 0);
                // Clearing the no-damage window stops the player's hurt cooldown from swallowing
                // the sun hit.
                player.setNoDamageTicks(0);
                player.damage(damage);
            }

            int armorTicks = armorTimers.merge(uuid, 1, Integer::sum);
            if (armorTicks >= armorInterval) {
                armorTimers.put(uuid, 0);
                damageArmor(player, armorAmount);
            }
        }
    }

    private void clearTimers(UUID uuid) {
        burnTimers.remove(uuid);
        armorTimers.remove(uuid);
        manager.setSunBurning(uuid, false);
    }

    private boolean isExposedToSun(Player player) {
        World world = player.getWorld();
        if (world.getEnvironment() != World.Environment.NORMAL) return false;
        long time = world.getTime();
        // Storms and thunder block the sun, as do times of day from 12300 on.
        if (time >= 12300 || world.hasStorm() || world.isThundering()) return false;

        Block feet = player.getLocation().getBlock();
        if (feet.getLightFromSky() < 15) return false;
        // Full sky light alone is not enough; the highest block in this column must also be at or
        // below the player's own block.
        return world.getHighestBlockYAt(player.getLocation()) <= player.getLocation().getBlockY();
    }

    private void damageArmor(Player player, int amount) {
        EntityEquipment equipment = player.getEquipment();
        if (equipment == null) return;
        ItemStack[] armor = equipment.getArmorContents();
        boolean broke = false;

        for (int i = 0; i < armor.length; i++) {
            ItemStack piece = armor[i];
            if (piece == null || piece.getType().isAir()) continue;
            short maxDurability = piece.getType().getMaxDurability();
            if (maxDurability <= 0) continue;
            ItemMeta meta = piece.getItemMeta();
            if (meta == null || meta.isUnbreakable()) continue;
            if (!(meta instanceof Damageable damageable)) continue;

            int newDamage = damageable.getDamage() + amount;
            // Damage reaching max durability removes the piece: with max 55, damage 54 plus amount
            // 1 gives 55 and the slot is emptied.
            if (newDamage >= maxDurability) {
                armor[i] = null;
                broke = true;
            } else {
                damageable.setDamage(newDamage);
                piece.setItemMeta(meta);
            }
        }

        // Armor changes take effect only when the whole array is written back, and the break sound
        // plays once however many pieces broke.
        equipment.setArmorContents(armor);
        if (broke) {
            player.getWorld().playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1.0f, 1.0f);
        }
    }
}
