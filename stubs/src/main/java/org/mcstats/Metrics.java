/* Stand-in for MCStats Metrics: the statistics service can't be reached here, so it keeps the plug-in and sends nothing. */
package org.mcstats;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

public class Metrics {
	private final Plugin plugin;

	public Metrics(Plugin plugin) throws IOException {
		this.plugin = plugin;
	}

	public boolean start() {
		return true;
	}
}
