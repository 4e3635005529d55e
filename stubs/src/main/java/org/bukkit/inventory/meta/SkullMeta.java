// Stand-in for Bukkit's skull meta: the owner's name.
package org.bukkit.inventory.meta;

public class SkullMeta extends ItemMeta {
    private String owner;

    public String getOwner() {
        return this.owner;
    }

    /**
     * Always true here, while Bukkit's returns false for an owner name over 16 characters.
     */
    public boolean setOwner(String owner) {
        this.owner = owner;
        return true;
    }
}
