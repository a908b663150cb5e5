/* Stand-in for the Minecraft server's Bukkit API: the inventory of a block. */
package org.bukkit.inventory;

import org.bukkit.Location;

public class Inventory {
	private final Location location;

	public Inventory(Location location) {
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}
}
