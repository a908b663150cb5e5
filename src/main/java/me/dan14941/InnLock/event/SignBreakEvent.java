/*
 * Keeps InnLock signs, and the chests next to them, from being broken by anyone but the owner or a
 * holder of InnLock.admin.break. A registered sign is checked directly. For a chest, the signs on
 * the faces in rm.area around it are checked, and so are the signs around any same-type block on
 * an areaAround face. Allowed breaks remove the entry through RentManager, while a refused break
 * is cancelled, the player is told, and the attempt is logged to the console.
 */
package me.dan14941.InnLock.event;

import java.util.UUID;

import me.dan14941.InnLock.RentManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class SignBreakEvent implements Listener {
	
	/**
	 * Tells the player they are refused and logs their name, UUID, world and block coordinates to
	 * the console.
	 */
	void displayErrorMessage(Player player, Location blockLocation) {
		player.sendMessage(ChatColor.DARK_RED + "You cannot break someone elses InnLock!");
		
		ConsoleCommandSender s = Bukkit.getConsoleSender();
		s.sendMessage(ChatColor.RED + "[InnLock] Player " + ChatColor.GOLD + player.getName() + ":" + player.getUniqueId() + ChatColor.RED + " tried to break someone elses InnLock" +
 		" at, " + blockLocation.getWorld() + " " + blockLocation.getBlockX() + ", " + blockLocation.getBlockY() + ", " 
 		+ blockLocation.getBlockZ());
	}

	/**
	 * ignoreCancelled skips breaks that another listener has already cancelled.
	 */
	@EventHandler(ignoreCancelled = true)
	public void onBlockBreak(BlockBreakEvent e){
		
		Block brokenBlock = e.getBlock();
		Player player = e.getPlayer();
		Sign signBlock = null;
		RentManager rm = new RentManager();
		if (brokenBlock.getState() instanceof Sign){
			signBlock = (Sign)(brokenBlock.getState());
		}
		if(signBlock!= null && rm.isRegisteredInConfig(signBlock)){
			UUID innLockOwnerID = rm.getSignOwnerUUID(signBlock);
			// The owner UUID from RentManager must equal the player's UUID; a null owner passes
			// only with the permission.
			if(player.hasPermission("InnLock.admin.break") || player.getUniqueId().equals(innLockOwnerID)) {
				rm.removeChestFromConfig(signBlock);
				e.setCancelled(false);
			} else {
				displayErrorMessage(player, signBlock.getLocation());
				e.setCancelled(true);
			}
		}
		
		//chest break
		Chest chestBlock;
		// Any block that is not a chest stops here, which also ends handling for the sign case
		// above.
		if(brokenBlock.getState() instanceof Chest){
			chestBlock = (Chest)(brokenBlock.getState());
		}
		else{
			return;
		}
			
		Material chestMaterial = chestBlock.getType();
		
		// Each allowed sign is removed as soon as it is met; a later refusal returns at once and
		// leaves those earlier removals in place.
		for (BlockFace blockface : rm.area){	     
			  if(brokenBlock.getRelative(blockface).getState() instanceof Sign){
				    signBlock = (Sign)(brokenBlock.getRelative(blockface).getState());
					if(rm.isRegisteredInConfig(signBlock)){
						UUID innLockOwnerID = rm.getSignOwnerUUID(signBlock);
						if(player.hasPermission("InnLock.admin.break") || player.getUniqueId().equals(innLockOwnerID)) {
							rm.removeChestFromConfig(signBlock);
							e.setCancelled(false);
						} else {
							displayErrorMessage(player, signBlock.getLocation());
							e.setCancelled(true);
							return;
						}
					}
			  }
		}
		for (BlockFace blockface : rm.areaAround){
			// Only the block type is compared here, so any neighbour of the chest's type counts as
			// a second chest, and its surrounding signs go through the same checks.
			if(brokenBlock.getRelative(blockface).getType() == chestMaterial){
				Block secondChest = brokenBlock.getRelative(blockface);
				for(BlockFace blockface2: rm.area){
					  if(secondChest.getRelative(blockface2).getState() instanceof Sign){
						    signBlock = (Sign)(secondChest.getRelative(blockface2).getState());
							if(rm.isRegisteredInConfig(signBlock)){
								UUID innLockOwnerID = rm.getSignOwnerUUID(signBlock);
								if(player.hasPermission("InnLock.admin.break") || player.getUniqueId().equals(innLockOwnerID)) {
									rm.removeChestFromConfig(signBlock);
									e.setCancelled(false);
								} else {
									displayErrorMessage(player, signBlock.getLocation());
									e.setCancelled(true);
									return;
								}
							}
					  }
				}
			}
		}

		
	}

}
