/* Stand-in for the Minecraft server's Bukkit API: runs tasks on another thread, or later on the server's, 20 ticks a second. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final Map<Runnable, Long> later = new LinkedHashMap<>();
	private long tick;

	public void runTaskAsynchronously(Plugin plugin, Runnable task) {
		new Thread(task).start();
	}

	public void runTaskLater(Plugin plugin, Runnable task, long delay) {
		later.put(task, tick + delay);
	}

	/** Lets the ticks pass, then runs the tasks that are due. */
	public void tick(long ticks) throws InterruptedException {
		Thread.sleep(ticks * 50);
		tick += ticks;
		List<Runnable> due = new ArrayList<>();
		later.entrySet().removeIf(task -> task.getValue() <= tick && due.add(task.getKey()));
		due.forEach(Runnable::run);
	}
}
