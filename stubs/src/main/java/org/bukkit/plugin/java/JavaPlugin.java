// Stand-in for Bukkit's JavaPlugin: what the host calls when it enables and disables a plug-in.
package org.bukkit.plugin.java;

/**
 * Has no name, enabled state, config or data folder, and can be built outside a plug-in class
 * loader, which Bukkit's constructor refuses.
 */
public class JavaPlugin {
    public void onEnable() {
    }

    public void onDisable() {
    }
}
