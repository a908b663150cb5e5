/* Stand-in for the Minecraft server's Bukkit API: what a block holds, as taken by getState(). */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class BlockState {
	private final Block block;

	BlockState(Block block) {
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}

	public Material getType() {
		return block.getType();
	}

	public Location getLocation() {
		return block.getLocation();
	}

	public int getX() {
		return getLocation().getBlockX();
	}

	public int getY() {
		return getLocation().getBlockY();
	}

	public int getZ() {
		return getLocation().getBlockZ();
	}
}
