// Stand-in for Bukkit's BukkitRunnable: a task that schedules and cancels itself.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private int taskId;

    /**
     * Returns nothing and allows a second call, while Bukkit's returns the task and throws
     * IllegalStateException once scheduled.
     */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        this.taskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, this, delay, period);
    }

    public void cancel() {
        Bukkit.getScheduler().cancelTask(this.taskId);
    }
}
