/*
 * Wraps one Bukkit ItemStack, changes it through successive setter calls and hands it out with
 * create. Each meta setter reads the ItemMeta, changes it and writes it back with setItemMeta,
 * because getItemMeta returns a copy. Display names turn & into the § colour character.
 */
package net.pelnovia.eazyapi.utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.material.MaterialData;

public class ItemCreator {
    private ItemStack itemStack;

    public ItemCreator(Material mat) {
        this.itemStack = new ItemStack(mat);
    }

    public ItemCreator(Material mat, int amount) {
        this.itemStack = new ItemStack(mat, amount);
    }

    public ItemCreator(Material mat, int amount, int meta) {
        // The data value is cast to short, so out-of-range values wrap: 70000 becomes 4464.
        this.itemStack = new ItemStack(mat, amount, (short)meta);
    }

    public void setType(Material mat) {
        this.itemStack.setType(mat);
    }

    public void setAmount(int amount) {
        this.itemStack.setAmount(amount);
    }

    public void setMaterialData(int meta) {
        // The byte cast keeps only the low eight bits: 300 becomes 44 and 200 becomes -56.
        this.itemStack.setData(new MaterialData(this.itemStack.getType(), (byte)meta));
    }

    public void setDisplayName(String displayName) {
        ItemMeta meta = this.itemStack.getItemMeta();
        meta.setDisplayName(displayName.replace("&", "\u00a7"));
        this.itemStack.setItemMeta(meta);
    }

    public void addEnchantment(Enchantment enchantment, int level) {
        ItemMeta meta = this.itemStack.getItemMeta();
        // The true flag lets the level go past the enchantment's normal maximum.
        meta.addEnchant(enchantment, level, true);
        this.itemStack.setItemMeta(meta);
    }

    public void setUnbreakable(boolean unbreakable) {
        ItemMeta meta = this.itemStack.getItemMeta();
        meta.spigot().setUnbreakable(unbreakable);
        this.itemStack.setItemMeta(meta);
    }

    public void addItemFlags(ItemFlag ... flags) {
        ItemMeta meta = this.itemStack.getItemMeta();
        meta.addItemFlags(flags);
        this.itemStack.setItemMeta(meta);
    }

    public void addLoreLine(String line) {
        ItemMeta meta = this.itemStack.getItemMeta();
        List<String> lore = meta.getLore();
        // Null or empty lore starts a fresh list; otherwise the existing lines are kept and the
        // new one is appended.
        if (lore == null || lore.size() == 0) {
            lore = new ArrayList<String>();
        }
        lore.add(line);
        meta.setLore(lore);
        this.itemStack.setItemMeta(meta);
    }

    public void setSkullOwner(String skullOwner) {
        Material mat;
        if (ReflectUtils.getVersion().contains("v1_13_")) {
            mat = Material.getMaterial("LEGACY_SKULL_ITEM");
        } else {
            mat = Material.getMaterial("SKULL_ITEM");
        }
        // Replaces the whole stack with data value 3 and keeps only the amount, so a name, lore,
        // enchantments or flags set earlier are lost; call this before the other meta setters.
        this.itemStack = new ItemStack(mat, this.itemStack.getAmount(), (short)3);
        SkullMeta meta = (SkullMeta)this.itemStack.getItemMeta();
        meta.setOwner(skullOwner);
        this.itemStack.setItemMeta(meta);
    }

    public void setLeatherArmorColor(Color color) {
        // The cast needs a leather armour item; any other item type throws ClassCastException.
        LeatherArmorMeta meta = (LeatherArmorMeta)this.itemStack.getItemMeta();
        meta.setColor(color);
        this.itemStack.setItemMeta(meta);
    }

    public ItemStack create() {
        // Returns the wrapped stack itself, so later setter calls still change it, except
        // setSkullOwner, which swaps in a new stack.
        return this.itemStack;
    }
}
