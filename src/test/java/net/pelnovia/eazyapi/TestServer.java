/*
 * Starts EazyAPI in-process: start redirects standard output to a buffer, writes or removes the
 * rank file, installs a new CraftServer as Bukkit's server, then loads and enables the plugin from
 * the compiled classes folder and waits for the team update task. Tests then advance time with
 * tick and read what a player received by packet class name and private field.
 */
package net.pelnovia.eazyapi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;

/**
 * Starts EazyAPI as the host does, in the server folder that each test class runs in.
 */
class TestServer {
    /**
     * One buffer for the whole run, never reset, so console() returns output from every start so
     * far, not just the current one.
     */
    static final ByteArrayOutputStream console = new ByteArrayOutputStream();
    static CraftServer server;

    /** ranks is the scoreboardTeams.yml to start with, or null for none. */
    static EazyAPI start(String ranks) throws Exception {
        System.setOut(new PrintStream(console, true, "UTF-8"));
        File file = new File("plugins/EazyAPI/scoreboardTeams.yml");
        file.getParentFile().mkdirs();
        // The old file is removed first, so with null the plugin starts with no rank file.
        file.delete();
        if (ranks != null)
            Files.write(file.toPath(), ranks.getBytes(StandardCharsets.UTF_8));
        server = new CraftServer();
        Bukkit.setServer(server);
        server.getPluginManager().enablePlugin(server.getPluginManager().loadPlugin(new File("../classes")));
        // onEnable schedules the team update from a thread of its own.
        long deadline = System.currentTimeMillis() + 10000;
        // Waits at most ten seconds; if no task shows up it returns anyway.
        while (server.getScheduler().getPendingTasks().isEmpty() && System.currentTimeMillis() < deadline)
            Thread.yield();
        return EazyAPI.getInstance();
    }

    static String console() {
        return new String(console.toByteArray(), StandardCharsets.UTF_8);
    }

    static void tick(int ticks) {
        for (int i = 0; i < ticks; i++)
            server.getScheduler().tick();
    }

    static Object field(Object packet, String name) throws ReflectiveOperationException {
        Field field = packet.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(packet);
    }

    static List<Object> received(Player player, String packetClass) {
        return player.getReceived().stream().filter(o -> o.getClass().getSimpleName().equals(packetClass)).collect(Collectors.toList());
    }
}
