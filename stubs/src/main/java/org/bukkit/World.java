/* Stand-in for the Minecraft server's Bukkit API: a world of blocks by integer x/y/z, air until set. */
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
	private final String name;
	private final Map<String, Block> blocks = new HashMap<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + "/" + y + "/" + z, key -> new Block(this, x, y, z));
	}

	@Override
	public String toString() {
		// A running server prints CraftWorld{name=...} instead.
		return "World{name=" + name + "}";
	}
}
