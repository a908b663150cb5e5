/* Stand-in for the Minecraft server's Bukkit API: who types a command and is told things. */
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
