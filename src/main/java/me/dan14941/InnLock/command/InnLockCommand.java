/*
 * Handles /innlock. A player holding InnLock.admin.serverchest who runs "serverchest" while
 * looking at a registered sign turns it into a server shop. The command reads the old owner's
 * mode, price and rentTime, deletes the old records through RentManager, then rewrites them under
 * the "Server Shop" owner key. Every other invocation prints the version and devName, plus the
 * admin command list for players holding InnLock.admin.
 */
package me.dan14941.InnLock.command;

import java.util.UUID;

import me.dan14941.InnLock.Main;
import me.dan14941.InnLock.RentManager;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class InnLockCommand implements CommandExecutor {
	
	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args) {
		Player player = null;
		if (sender instanceof Player){
			player = (Player) sender;
		}else{
			sender.sendMessage(ChatColor.AQUA + "[InnLock] Players with the permission 'InnLock.admin' can view the admin commands when doing /innlock.");
		}
		
		if (player != null){
			if (player.hasPermission("InnLock.admin.serverchest") && args.length != 0){
				if (args[0].equalsIgnoreCase("serverchest")){
					// A null set of transparent materials means only air is seen through, and the
					// search stops at 20 blocks.
					Block playerLookingAt = player.getTargetBlock(null, 20);
					if (playerLookingAt.getState() instanceof Sign){
						//get rent manager
						RentManager rm = new RentManager();
						Sign signBlock = (Sign) playerLookingAt.getState();
						// Signs without an owner entry are left alone, and the command still ends
						// silently with true.
						if (rm.isRegisteredInConfig(signBlock)){
							//if registered set to set owner to the server
							signBlock.setLine(0, ChatColor.RED + "Server Shop");
							signBlock.update();
							// Returns null when the stored owner is "Server Shop", and the string
							// concatenations below then put "null" into the lookup paths.
							UUID ownerUUID = rm.getSignOwnerUUID(signBlock);		
							// The id is the hash of the location's string form, so it is a fixed
							// int for that sign and may be negative; it is used both to read the
							// old entry and as the new shop id.
							int id = signBlock.getLocation().toString().hashCode();
							String loc = rm.getLocationAsConfigLoc(signBlock.getLocation());
							// These reads must happen before removeChestFromConfig, which deletes
							// the location and owner entries they come from.
							String timeAmount = Main.getInstance().getConfig().getString("players.owners."+ownerUUID+".shop."+ id+".rentTime");
							String mode =  Main.getInstance().getConfig().getString("players.owners."+ownerUUID+".shop."+ id+".mode");
							// getDouble yields 0 when no price is stored, so a missing price
							// becomes 0 in the server shop entry.
							double price = Main.getInstance().getConfig().getDouble("players.owners."+ownerUUID+".shop."+ id+".price");
							rm.removeChestFromConfig(signBlock);
							Main.getInstance().getConfig().set("players.shops.locations."+loc+".id", id);
							Main.getInstance().getConfig().set("players.shops.locations."+loc+".owner", "Server Shop");
							Main.getInstance().getConfig().set("players.owners.Server Shop.shop."+id+".type", "chest");
							Main.getInstance().getConfig().set("players.owners.Server Shop.shop."+id+".mode", mode);
							Main.getInstance().getConfig().set("players.owners.Server Shop.shop."+id+".price", price);
							// rentTime is copied only when present.
							if (timeAmount != null){
								Main.getInstance().getConfig().set("players.owners.Server Shop.shop."+id+".rentTime", timeAmount);
							}
							Main.getInstance().saveConfig();					
							
						}
					}
					// Returning here skips the version message whenever serverchest was requested
					// by a permitted player, whether or not a sign was changed.
					return true;
				} 
			}
			
		}
	
		// Reached from the console, by players without the serverchest permission, with no
		// arguments, or with any other first argument.
		String version = Main.getInstance().getDescription().getVersion();
		sender.sendMessage(ChatColor.AQUA + "[InnLock] Version: " + version);
		sender.sendMessage(ChatColor.AQUA + "[InnLock] Created with " + ChatColor.RED + "\u2764" + ChatColor.AQUA + " by " + Main.getInstance().devName);
		if (player != null){
			// Only players holding this exact node, including its trailing dot, see the admin
			// command list.
			if (player.hasPermission("InnLock.admin.")){
				sender.sendMessage(ChatColor.RED + "[InnLock] Admin Commands: " +
						"\n/innlock serverchest " + ChatColor.GOLD + "Sets the chest to a server owned rent or buy chest.");
						
			}
		}
		return true;
	}
}
