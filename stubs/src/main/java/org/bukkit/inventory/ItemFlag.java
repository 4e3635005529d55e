// Stand-in for Bukkit's item flags.
package org.bukkit.inventory;

/**
 * Only three of Bukkit's flags are here.
 */
public enum ItemFlag {
    HIDE_ENCHANTS,
    HIDE_ATTRIBUTES,
    HIDE_UNBREAKABLE
}
