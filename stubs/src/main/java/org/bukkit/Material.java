// Stand-in for Bukkit's materials: the ones that EazyAPI names and a few ordinary ones.
package org.bukkit;

public enum Material {
    STONE,
    DIAMOND_SWORD,
    LEATHER_CHESTPLATE,
    SKULL_ITEM,
    WRITTEN_BOOK;

    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name))
                return material;
        }
        return null;
    }
}
