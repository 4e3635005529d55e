// Stand-in for Bukkit's potion effect types: the one that EazyAPI names.
package org.bukkit.potion;

/**
 * An enum here, while Bukkit's PotionEffectType is an abstract class with static constants.
 */
public enum PotionEffectType {
    DAMAGE_RESISTANCE
}
