/* Stand-in for the Minecraft server's Bukkit API: a sign's lines, a copy until update() stores them on the block. */
package org.bukkit.block;

public class Sign extends BlockState {
	private final String[] lines;

	Sign(Block block) {
		super(block);
		lines = block.lines.clone();
	}

	public String getLine(int index) {
		return lines[index];
	}

	public String[] getLines() {
		return lines;
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}

	public boolean update() {
		getBlock().lines = lines.clone();
		return true;
	}
}
