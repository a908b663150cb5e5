/* Stand-in for the Minecraft server's Bukkit API: a player the economy keeps a balance for. */
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
	UUID getUniqueId();
}
