// Stand-in for Bukkit's plugin manager: loads plug-ins from their plugin.yml, enables and disables them, and calls events.
package org.bukkit.plugin;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<JavaPlugin> enabled = new ArrayList<>();
    private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<>();
    private final SharedLoader classes = new SharedLoader();

    /** Reads plugin.yml from a jar or a folder, creates the main class and keeps it under its name. */
    public JavaPlugin loadPlugin(File file) throws Exception {
        URL url = file.toURI().toURL();
        Map<String, Object> values;
        try (URLClassLoader reader = new URLClassLoader(new URL[] {url}, null)) {
            URL description = reader.findResource("plugin.yml");
            if (description == null)
                throw new FileNotFoundException("No plugin.yml in " + file);
            try (InputStream in = description.openStream()) {
                values = new Yaml().load(in);
            }
        }
        this.classes.add(url);
        JavaPlugin plugin = (JavaPlugin) this.classes.loadClass(String.valueOf(values.get("main"))).getConstructor().newInstance();
        this.plugins.put(String.valueOf(values.get("name")), plugin);
        return plugin;
    }

    public JavaPlugin getPlugin(String name) {
        return this.plugins.get(name);
    }

    public void enablePlugin(JavaPlugin plugin) {
        if (!this.enabled.contains(plugin)) {
            this.enabled.add(plugin);
            plugin.onEnable();
        }
    }

    public void disablePlugin(JavaPlugin plugin) {
        if (this.enabled.remove(plugin)) {
            plugin.onDisable();
            Bukkit.getScheduler().cancelTasks(plugin);
            this.listeners.values().removeIf(owner -> owner == plugin);
        }
    }

    public void disablePlugins() {
        // Disables in load order, while Bukkit disables plug-ins in reverse order.
        for (JavaPlugin plugin : new ArrayList<>(this.plugins.values()))
            disablePlugin(plugin);
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Accepted for a plug-in that is not enabled, where Bukkit throws.
        this.listeners.put(listener, plugin);
    }

    /** Calls every registered handler whose parameter fits the event. */
    public void callEvent(PlayerEvent event) {
        for (Listener listener : new ArrayList<>(this.listeners.keySet())) {
            // Only public methods are found, in no priority order, while Bukkit also finds
            // non-public handlers and calls them by EventPriority.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /** One class loader for every plug-in, so that plug-ins reach each other's classes. */
    private static class SharedLoader extends URLClassLoader {
        SharedLoader() {
            super(new URL[0], PluginManager.class.getClassLoader());
        }

        void add(URL url) {
            addURL(url);
        }
    }
}
