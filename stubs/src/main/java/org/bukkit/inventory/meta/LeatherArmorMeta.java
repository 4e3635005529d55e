// Stand-in for Bukkit's leather armour meta: the colour.
package org.bukkit.inventory.meta;

import org.bukkit.Color;

public class LeatherArmorMeta extends ItemMeta {
    private Color color;

    /**
     * Null until set here, while Bukkit's gives the default leather colour.
     */
    public Color getColor() {
        return this.color;
    }

    public void setColor(Color color) {
        this.color = color;
    }
}
