// Stand-in for the server's start: loads plugins/*.jar, ticks 20 times a second and handles console lines between ticks.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main {
    /**
     * The arguments are ignored, while CraftBukkit's Main parses command-line options.
     */
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        CraftServer server = new CraftServer();
        Bukkit.setServer(server);
        File folder = new File("plugins");
        folder.mkdirs();
        File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
        // Plug-ins load and are enabled in file-name order, while Bukkit orders them by the depend
        // and softdepend lists in plugin.yml.
        Arrays.sort(jars);
        List<JavaPlugin> plugins = new ArrayList<>();
        for (File jar : jars) {
            try {
                plugins.add(server.getPluginManager().loadPlugin(jar));
            } catch (Exception e) {
                System.out.println("Could not load " + jar + ": " + e);
            }
        }
        for (JavaPlugin plugin : plugins)
            server.getPluginManager().enablePlugin(plugin);

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
                for (String line; (line = in.readLine()) != null;)
                    lines.add(line);
            } catch (IOException e) {
                e.printStackTrace();
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            long next = System.currentTimeMillis() + 50;
            server.getScheduler().tick();
            for (String line; (line = lines.poll()) != null;) {
                if (!handle(server, line.trim().split("\\s+"))) {
                    server.getPluginManager().disablePlugins();
                    return;
                }
            }
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }
    }

    /** Handles one console line; false means stop. */
    private static boolean handle(CraftServer server, String[] words) {
        // Console lines are only handled here and never reach plug-in commands, unlike on a Bukkit
        // server.
        String command = words[0];
        if (command.equals("stop"))
            return false;
        if (command.equals("list")) {
            for (Player player : server.getOnlinePlayers())
                System.out.println(player.getName() + ": display name " + player.getDisplayName() + ", list name " + player.getPlayerListName());
        } else if (command.equals("join") && words.length > 1) {
            server.join(words[1], Arrays.copyOfRange(words, 2, words.length));
        } else if ((command.equals("quit") || command.equals("kick")) && words.length > 1) {
            server.quit(words[1], command.equals("kick"));
        } else if (!command.isEmpty()) {
            System.out.println("Commands: join NAME [PERMISSION ...], quit NAME, kick NAME, list, stop");
        }
        return true;
    }
}
