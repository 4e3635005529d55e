// Stand-in for a Bukkit world: it only keeps the entities spawned in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.ArmorStand;

public class World {
    private final String name;
    private final List<ArmorStand> entities = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public List<ArmorStand> getEntities() {
        return this.entities;
    }

    public <T extends ArmorStand> T spawn(Location location, Class<T> clazz) {
        // Always makes an ArmorStand, where Bukkit spawns the class it is given.
        T entity = clazz.cast(new ArmorStand(location));
        this.entities.add(entity);
        return entity;
    }
}
