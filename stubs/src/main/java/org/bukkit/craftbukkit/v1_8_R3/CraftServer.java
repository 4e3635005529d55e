// Stand-in for CraftBukkit's server: its package names the version that EazyAPI reads.
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.World;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class CraftServer {
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final World world = new World("world");

    public Collection<Player> getOnlinePlayers() {
        return this.players.values();
    }

    /**
     * Only an exact name matches here, ignoring case, while CraftBukkit's getPlayer also falls
     * back to an online name that starts with the given text.
     */
    public Player getPlayer(String name) {
        return this.players.get(name.toLowerCase());
    }

    public PluginManager getPluginManager() {
        return this.pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return this.scheduler;
    }

    public ConsoleCommandSender getConsoleSender() {
        return this.console;
    }

    public World getWorld() {
        return this.world;
    }

    /** A player with these permissions comes online in the one world. */
    public Player join(String name, String... permissions) {
        Player player = new Player(name, this.world, Arrays.asList(permissions));
        this.players.put(name.toLowerCase(), player);
        this.pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /** The quit or kick event is called, then the player is offline. */
    public void quit(String name, boolean kick) {
        Player player = getPlayer(name);
        if (player == null)
            return;
        this.pluginManager.callEvent(kick ? new PlayerKickEvent(player) : new PlayerQuitEvent(player));
        this.players.remove(name.toLowerCase());
    }
}
