/* Stand-in for the Minecraft server's Bukkit API: the server, its world, players, managers and output. */
package org.bukkit;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	/** Everything the server has printed, colour codes left out. */
	public static final StringBuffer output = new StringBuffer();

	private final World world = new World("world");
	private final Map<String, Player> players = new ConcurrentHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ConsoleCommandSender console = new ConsoleCommandSender();

	public static void print(String text) {
		text = text.replaceAll("\u00a7.", "");
		System.out.println(text);
		output.append(text).append('\n');
	}

	public World getWorld() {
		return world;
	}

	/** The player of that name, who is made, online, on first use. */
	public Player getPlayer(String name) {
		return players.computeIfAbsent(name, key -> new Player(key, world));
	}

	public Player getPlayer(UUID uuid) {
		for (Player player : players.values()) {
			if (player.getUniqueId().equals(uuid)) {
				return player;
			}
		}
		return null;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}
}
