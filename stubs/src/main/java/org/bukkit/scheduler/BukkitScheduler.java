// Stand-in for Bukkit's scheduler: repeating tasks that run when the server ticks; tasks may be added from any thread.
package org.bukkit.scheduler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<Task> tasks = new CopyOnWriteArrayList<>();
    private final AtomicInteger lastId = new AtomicInteger();
    private volatile long currentTick;

    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task(this.lastId.incrementAndGet(), plugin, runnable, this.currentTick + Math.max(delay, 1), Math.max(period, 1));
        this.tasks.add(task);
        return task.id;
    }

    public List<Task> getPendingTasks() {
        // Hands out the live list of this Task type, not a snapshot of BukkitTask.
        return this.tasks;
    }

    public void cancelTask(int id) {
        this.tasks.removeIf(task -> task.id == id);
    }

    public void cancelTasks(JavaPlugin plugin) {
        this.tasks.removeIf(task -> task.plugin == plugin);
    }

    /** One server tick: runs each task that is due. */
    public void tick() {
        this.currentTick++;
        for (Task task : this.tasks) {
            if (task.nextRun <= this.currentTick && this.tasks.contains(task)) {
                task.nextRun += task.period;
                // An exception here ends tick() and the server loop, while Bukkit logs it and goes
                // on.
                task.runnable.run();
            }
        }
    }

    public static class Task {
        private final int id;
        private final JavaPlugin plugin;
        private final Runnable runnable;
        private final long period;
        private long nextRun;

        Task(int id, JavaPlugin plugin, Runnable runnable, long nextRun, long period) {
            this.id = id;
            this.plugin = plugin;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }
    }
}
