/* Stand-in for the Minecraft server's Bukkit API: the console, which prints what it is told. */
package org.bukkit.command;

import org.bukkit.Server;

public class ConsoleCommandSender implements CommandSender {
	public void sendMessage(String message) {
		Server.print(message);
	}
}
