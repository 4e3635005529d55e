/*
 * Builds a written book step by step: each setter fetches the stack's BookMeta, changes one part
 * with & turned into the § colour mark, and stores it back with setItemMeta so the change reaches
 * the stack. create returns that same stack, so setter calls made afterwards still alter an item
 * already returned.
 */
package net.pelnovia.eazyapi.utils;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;

/**
 * Builder-style wrapper for a written book, like ItemCreator.
 */
public class BookCreator {
    private ItemStack itemStack = new ItemStack(Material.WRITTEN_BOOK);

    public void setTitle(String title) {
        BookMeta meta = (BookMeta)this.itemStack.getItemMeta();
        meta.setTitle(title.replace("&", "\u00a7"));
        this.itemStack.setItemMeta(meta);
    }

    public void setAuthor(String author) {
        BookMeta meta = (BookMeta)this.itemStack.getItemMeta();
        meta.setAuthor(author.replace("&", "\u00a7"));
        this.itemStack.setItemMeta(meta);
    }

    public void addPage(String page) {
        BookMeta meta = (BookMeta)this.itemStack.getItemMeta();
        meta.addPage(page.replace("&", "\u00a7"));
        this.itemStack.setItemMeta(meta);
    }

    public ItemStack create() {
        return this.itemStack;
    }
}
