/* Stand-in for the Minecraft server's Bukkit API: the state of a chest block. */
package org.bukkit.block;

public class Chest extends BlockState {
	Chest(Block block) {
		super(block);
	}
}
