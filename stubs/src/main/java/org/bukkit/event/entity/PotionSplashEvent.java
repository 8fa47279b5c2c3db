package org.bukkit.event.entity;

import java.util.Collection;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.ThrownPotion;

/** Stand-in for Bukkit's PotionSplashEvent. */
public class PotionSplashEvent {
    private final ThrownPotion potion;
    private final Collection<LivingEntity> affected;

    public PotionSplashEvent(ThrownPotion potion, Collection<LivingEntity> affected) {
        this.potion = potion;
        this.affected = affected;
    }

    public ThrownPotion getPotion() {
        return potion;
    }

    /**
     * Returns the stored collection itself, where Bukkit builds a new list on each call.
     */
    public Collection<LivingEntity> getAffectedEntities() {
        return affected;
    }
}
