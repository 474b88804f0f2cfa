// Stand-in for the Bukkit API's BukkitScheduler: runs each task once its delay in ticks has passed.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final List<Runnable> tasks = new ArrayList<>();
	private final List<Long> due = new ArrayList<>();
	private long now;

	/**
	 * A delay of 0 never runs here; Bukkit's runs it next tick.
	 */
	public void scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		tasks.add(task);
		due.add(now + delay);
	}

	public void tick(long ticks) {
		for (long end = now + ticks; now < end;) {
			now++;
			for (int i = 0; i < tasks.size(); i++) {
				if (due.get(i) == now) {
					tasks.get(i).run();
				}
			}
		}
	}
}
