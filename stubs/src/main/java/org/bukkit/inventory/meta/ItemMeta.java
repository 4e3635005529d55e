// Stand-in for Bukkit's item meta, a plain class here: name, enchantments, unbreakable, flags and lore.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public class ItemMeta implements Cloneable {
    private String displayName;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private boolean unbreakable;
    private Set<ItemFlag> itemFlags = new HashSet<>();
    private List<String> lore;

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Map<Enchantment, Integer> getEnchants() {
        // Hands out the live map, while Bukkit returns an unmodifiable copy.
        return this.enchants;
    }

    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // Any level is stored and the flag is ignored; true only for a new enchantment, while
        // Bukkit refuses out-of-range levels without the flag and also returns true when a level
        // changes.
        return this.enchants.put(enchantment, level) == null;
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public Set<ItemFlag> getItemFlags() {
        return this.itemFlags;
    }

    public void addItemFlags(ItemFlag... flags) {
        for (ItemFlag flag : flags)
            this.itemFlags.add(flag);
    }

    public List<String> getLore() {
        return this.lore == null ? null : new ArrayList<>(this.lore);
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.enchants = new LinkedHashMap<>(this.enchants);
            copy.itemFlags = new HashSet<>(this.itemFlags);
            copy.lore = getLore();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public class Spigot {
        public boolean isUnbreakable() {
            return ItemMeta.this.unbreakable;
        }

        public void setUnbreakable(boolean unbreakable) {
            ItemMeta.this.unbreakable = unbreakable;
        }
    }
}
