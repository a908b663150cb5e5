/* Stand-in for the Minecraft server's Bukkit API: a command that plugin.yml declares, with its executor. */
package org.bukkit.command;

public class Command {
	private CommandExecutor executor;

	public CommandExecutor getExecutor() {
		return executor;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}
}
