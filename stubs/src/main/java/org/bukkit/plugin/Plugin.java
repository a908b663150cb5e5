/* Stand-in for the Minecraft server's Bukkit API: a plug-in, as the server's parts take it. */
package org.bukkit.plugin;

public interface Plugin {
}
