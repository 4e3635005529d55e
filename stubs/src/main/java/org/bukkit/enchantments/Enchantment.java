// Stand-in for Bukkit's enchantments: a few of them.
package org.bukkit.enchantments;

/**
 * An enum here, while Bukkit's Enchantment is an abstract class with static constants.
 */
public enum Enchantment {
    DAMAGE_ALL,
    DURABILITY
}
