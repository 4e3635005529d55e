// Stand-in for a Bukkit armor stand, a plain class here: the state that holograms set.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;

public class ArmorStand {
    private final Location location;
    private final List<PotionEffect> potionEffects = new ArrayList<>();
    private boolean invulnerable;
    private boolean visible = true;
    private boolean gravity = true;
    private String customName;
    private boolean customNameVisible;
    private boolean dead;

    public ArmorStand(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return this.location.clone();
    }

    /**
     * Every effect is added and nothing is returned here, while Bukkit returns a boolean and
     * refuses a second effect of a type already active.
     */
    public void addPotionEffect(PotionEffect effect) {
        this.potionEffects.add(effect);
    }

    /**
     * Hands out the live list, while Bukkit builds a new collection on each call.
     */
    public List<PotionEffect> getActivePotionEffects() {
        return this.potionEffects;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean hasGravity() {
        return this.gravity;
    }

    public void setGravity(boolean gravity) {
        this.gravity = gravity;
    }

    public String getCustomName() {
        return this.customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public boolean isCustomNameVisible() {
        return this.customNameVisible;
    }

    public void setCustomNameVisible(boolean customNameVisible) {
        this.customNameVisible = customNameVisible;
    }

    public boolean isDead() {
        return this.dead;
    }

    public void remove() {
        this.dead = true;
        this.location.getWorld().getEntities().remove(this);
    }
}
