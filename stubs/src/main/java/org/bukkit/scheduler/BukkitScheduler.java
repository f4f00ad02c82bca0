// Stand-in for the Paper API: runs scheduled tasks as the stand-in server counts ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

public class BukkitScheduler {
    private final List<BukkitRunnable> tasks = new ArrayList<>();
    private long currentTick;

    void schedule(BukkitRunnable task, long delay, long period) {
        task.nextTick = currentTick + Math.max(1, delay);
        task.period = period;
        tasks.add(task);
    }

    public void tick() {
        currentTick++;
        for (BukkitRunnable task : new ArrayList<>(tasks)) {
            if (task.cancelled || task.nextTick > currentTick) continue;
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            // A period of 0 runs once here, while Paper repeats such a timer every tick.
            if (task.period > 0) {
                task.nextTick += task.period;
            } else {
                task.cancelled = true;
            }
        }
        tasks.removeIf(task -> task.cancelled);
    }
}
