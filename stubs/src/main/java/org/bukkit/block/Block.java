/* Stand-in for the Minecraft server's Bukkit API: a block; a sign block keeps its four lines. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	String[] lines = {"", "", "", ""};

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public BlockState getState() {
		if (type == Material.SIGN) {
			return new Sign(this);
		}
		return type == Material.CHEST ? new Chest(this) : new BlockState(this);
	}

	public Block getRelative(BlockFace face) {
		return world.getBlockAt(x + face.x, y + face.y, z + face.z);
	}

	public Material getType() {
		return type;
	}

	/**
	 * Unlike the server, which drops a sign's text when the block changes, this keeps the lines
	 * through a type change.
	 */
	public void setType(Material type) {
		this.type = type;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}
}
