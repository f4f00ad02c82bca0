// Stand-in for the Paper API: a task run by the server's scheduler on later ticks.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    long nextTick;
    long period;
    boolean cancelled;

    public void runTask(JavaPlugin plugin) {
        plugin.getServer().getScheduler().schedule(this, 0, 0);
    }

    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        plugin.getServer().getScheduler().schedule(this, delay, period);
    }

    public void cancel() {
        cancelled = true;
    }
}
