// Stand-in for a Bukkit player, a plain class here: it keeps every chat component and packet it receives, in order, and prints each.
package org.bukkit.entity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.chat.ComponentSerializer;
import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.World;

public class Player {
    private final String name;
    private final World world;
    private final Collection<String> permissions;
    private final EntityPlayer handle = new EntityPlayer(this);
    private final Spigot spigot = new Spigot();
    private final List<Object> received = new ArrayList<>();
    private String displayName;
    private String playerListName;

    public Player(String name, World world, Collection<String> permissions) {
        this.name = name;
        this.world = world;
        this.permissions = permissions;
        this.displayName = name;
        this.playerListName = name;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Only the listed names count here, while Bukkit also weighs operator status, permission
     * defaults and child permissions.
     */
    public boolean hasPermission(String permission) {
        return this.permissions.contains(permission);
    }

    public World getWorld() {
        return this.world;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPlayerListName() {
        return this.playerListName;
    }

    public void setPlayerListName(String playerListName) {
        this.playerListName = playerListName;
    }

    public Spigot spigot() {
        return this.spigot;
    }

    public EntityPlayer getHandle() {
        return this.handle;
    }

    public List<Object> getReceived() {
        return this.received;
    }

    public void receive(Object message) {
        this.received.add(message);
        System.out.println(this.name + " <- " + describe(message));
    }

    private static String describe(Object message) {
        if (message instanceof BaseComponent)
            return ComponentSerializer.toString((BaseComponent) message);
        StringBuilder text = new StringBuilder(message.getClass().getSimpleName());
        for (Field field : message.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            try {
                text.append(' ').append(field.getName()).append('=').append(field.get(message));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return text.toString();
    }

    public class Spigot {
        public void sendMessage(BaseComponent component) {
            receive(component);
        }

        /**
         * The type is ignored and each component is recorded on its own, while Spigot sends the
         * components together as one message shown where the type says.
         */
        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            for (BaseComponent component : components)
                receive(component);
        }
    }
}
