/* Stand-in for the Minecraft server's Bukkit API: a player, with a UUID made from the name, the same in every run. */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;

public class Player implements OfflinePlayer, CommandSender {
	private final String name;
	private final UUID uuid;
	private final World world;
	private final Set<String> permissions = new HashSet<>();
	private boolean op;
	private Block target;

	public Player(String name, World world) {
		this.name = name;
		this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		this.world = world;
	}

	public void sendMessage(String message) {
		Server.print("to " + name + ": " + message);
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public World getWorld() {
		return world;
	}

	public boolean isOnline() {
		return true;
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public boolean hasPermission(String node) {
		return op || permissions.contains(node);
	}

	public void addPermission(String node) {
		permissions.add(node);
	}

	/** The block the player was last set to look at. */
	public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
		return target;
	}

	public void setTargetBlock(Block block) {
		target = block;
	}
}
