/* Stand-in for the Minecraft server's Bukkit API: the base of a plug-in, with its server, config and commands. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private PluginDescriptionFile description;
	private File configFile;
	private FileConfiguration config;
	private Logger logger;
	private final Map<String, Command> commands = new HashMap<>();

	/** What the server hands the plug-in before it enables it. */
	public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
		this.server = server;
		this.description = description;
		this.configFile = new File(dataFolder, "config.yml");
		logger = new Logger(description.getName(), null) {
			@Override
			public void log(LogRecord record) {
				Server.print("[" + getName() + "] " + record.getMessage());
			}
		};
		// A plugin.yml without a commands section fails here with a NullPointerException, while
		// Bukkit accepts one.
		for (String name : description.getCommands().keySet()) {
			commands.put(name, new Command());
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Logger getLogger() {
		return logger;
	}

	public Command getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/** The same configuration every time, loaded from config.yml when that file exists. */
	public FileConfiguration getConfig() {
		if (config == null) {
			config = new FileConfiguration();
			try {
				// Unlike Bukkit, no defaults from the jar's own config.yml are attached, so keys
				// missing from the file read as null or 0.
				if (configFile.exists()) {
					config.load(configFile);
				}
			} catch (IOException e) {
				logger.severe("Cannot load " + configFile + ": " + e);
			}
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch (IOException e) {
			logger.severe("Could not save config to " + configFile + ": " + e);
		}
	}
}
