// Stand-in for Bukkit's item stack: getItemMeta hands out a copy and only setItemMeta stores one.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.material.MaterialData;

public class ItemStack {
    private Material type;
    private int amount;
    private short durability;
    private MaterialData data;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    public Material getType() {
        return this.type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public int getAmount() {
        return this.amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return this.durability;
    }

    /**
     * Null until set here, while Bukkit's builds the data from the type and durability.
     */
    public MaterialData getData() {
        return this.data;
    }

    public void setData(MaterialData data) {
        this.data = data;
    }

    public ItemMeta getItemMeta() {
        if (this.meta != null)
            return this.meta.clone();
        // A meta is always returned, even for AIR, where Bukkit gives null.
        if (this.type == Material.SKULL_ITEM)
            return new SkullMeta();
        if (this.type == Material.WRITTEN_BOOK)
            return new BookMeta();
        if (this.type.name().startsWith("LEATHER_"))
            return new LeatherArmorMeta();
        return new ItemMeta();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        // Always true here, while Bukkit returns false for meta that does not fit the type.
        return true;
    }
}
