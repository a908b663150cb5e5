/* Stand-in for the Minecraft server's Bukkit API: the block types this world needs. */
package org.bukkit;

public enum Material {
	AIR, CHEST, SIGN
}
