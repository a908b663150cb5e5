package me.dan14941.InnLock;

import java.util.UUID;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Shop data lives in the plugin config. players.shops.locations.<world/x/y/z> holds owner, id and
 * rented_by. players.owners.<owner>.shop.<id> holds type, mode, price and rentTime.
 */
public class RentManager {
	
	//Accesses main config 
	private static FileConfiguration config = Main.getInstance().getConfig();
	
	public BlockFace[] area = {BlockFace.DOWN, BlockFace.UP, BlockFace.SOUTH, BlockFace.EAST, BlockFace.WEST, BlockFace.NORTH};
	public BlockFace[] areaAround = {BlockFace.SOUTH, BlockFace.EAST, BlockFace.WEST, BlockFace.NORTH};

	/**
	 * This method checks if a player meets all of the requirements to rent a chest.
	 * denys rent of it is not met.
	 * @param player
	 */
	public void rentChest(Player player, Sign signBlock){
		//Get the price of the sign
		double price = getSignPrice(signBlock);
		// -1 is getSignPrice's marker for a missing price entry. A stored price of -1 also lands
		// here.
		if (price == -1){
			player.sendMessage(ChatColor.DARK_RED + "Something went wrong with this transaction!");
			return;
		}
		
		//Transfer the money if the player has enough money
		EconomyResponse response = Main.economy.withdrawPlayer(player, price);
		
		//If transaction succesful display success message
		if (response.transactionSuccess()){
			player.sendMessage(ChatColor.GREEN + "You bought a rent InnLock for " + ChatColor.RED + Main.economy.format(price));
			// Line index 3 is the fourth sign line, which shows the renter.
			signBlock.setLine(3, ChatColor.DARK_PURPLE + player.getName());
			signBlock.update();
			// getSignRentUUID and isUnderRent read this rented_by key.
			Main.getInstance().getConfig().set("players.shops.locations."+getLocationAsConfigLoc(signBlock.getLocation())+".rented_by", player.getUniqueId().toString());
			Main.getInstance().saveConfig();
		}
		player.sendMessage("response + " + response);
	}
	
	/**
	 * Removes chest from config
	 * @param signBlock
	 */
	public void removeChestFromConfig(Sign signBlock){
		String loc = getLocationAsConfigLoc(signBlock.getLocation());
		String owner = Main.getInstance().getConfig().getString("players.shops.locations."+loc+".owner");
		String id = Main.getInstance().getConfig().getString("players.shops.locations."+loc+".id");
		// If owner or id is missing, the path contains "null".
		Main.getInstance().getConfig().set("players.owners."+owner+".shop."+id+".type", null);
		Main.getInstance().getConfig().set("players.owners."+owner+".shop."+id+".mode", null);
		Main.getInstance().getConfig().set("players.owners."+owner+".shop."+id, null);
		Main.getInstance().getConfig().set("players.shops.locations."+loc, null);
		Main.getInstance().saveConfig();

	}
	/**
	 * Checks if a sign has an owner registered in the config.
	 * @return
	 */
	public boolean isRegisteredInConfig(Sign signBlock){
		String loc = getLocationAsConfigLoc(signBlock.getLocation());
		String owner = Main.getInstance().getConfig().getString("players.shops.locations."+loc+".owner");
		if (owner == null || owner.length() <= 0){
			return false;
		}
		return true;
		
	}
		
	/**
	 * Gets SignBlock Owner
	 * @param signBlock
	 * @return
	 */
	public UUID getSignOwnerUUID(Sign signBlock){	
		String loc = getLocationAsConfigLoc(signBlock.getLocation());
		String ownerUUID = Main.getInstance().getConfig().getString("players.shops.locations."+loc+".owner");
		// "Server Shop" is the owner of server shops and is not a UUID, so it is treated like no
		// owner. Any other non-UUID string makes fromString throw IllegalArgumentException.
		if (ownerUUID == null || ownerUUID.equals("Server Shop")){
			return null;
		}

		return UUID.fromString(ownerUUID);
	}
	
	/**
	 * This returns a UUID if the sign it is being rented by someone.
	 * set to null if it is not.
	 * rentUUID = null (not rented)
	 * @param signBlock
	 * @return
	 */
	public UUID getSignRentUUID(Sign signBlock){
		String loc = getLocationAsConfigLoc(signBlock.getLocation());
		String rentUUID = Main.getInstance().getConfig().getString("players.shops.locations."+loc+".rented_by");
		if (rentUUID == null){
			return null;
		}
		return UUID.fromString(rentUUID);
	}
	
	/**
	 * Gets acquire state for a sign
	 * @param signBlock
	 */
	public String getSignAcquireState(Sign signBlock){
		//get Owner for sign
		String loc = getLocationAsConfigLoc(signBlock.getLocation());
		String owner = Main.getInstance().getConfig().getString("players.shops.locations."+loc+".owner");
		// getInt yields 0 when the id is missing.
		int id = Main.getInstance().getConfig().getInt("players.shops.locations."+loc+".id");
		return config.getString("players.owners." + owner + ".shop."+ id+".mode");
	}
	
	/**
	 * Get price for a sign
	 * @param signBlock
	 * @return
	 */
	public double getSignPrice(Sign signBlock){
		//get Owner for sign
		String loc = getLocationAsConfigLoc(signBlock.getLocation());
		String owner = Main.getInstance().getConfig().getString("players.shops.locations."+loc+".owner");
		int id = Main.getInstance().getConfig().getInt("players.shops.locations."+loc+".id");
		double price = config.getDouble("players.owners." + owner + ".shop."+ id+".price");
		// Presence is checked separately because getDouble returns 0 for a missing path, which
		// would look like a free shop.
		if (config.get("players.owners." + owner + ".shop."+ id+".price") == null){
			return -1;
		}
		return price;
	}
	
	/**
	 * Get the shop id of a sign
	 * @param block
	 * @return
	 */
	public int getSignID(Sign block){
		String loc = getLocationAsConfigLoc(block.getLocation());
		return Main.getInstance().getConfig().getInt("players.shops.locations."+loc+".id");
	}
	
	/**
	 * Return a location as part of the config for easy access.
	 * @param location
	 * @return
	 */
	public String getLocationAsConfigLoc(Location location){
		// World at (10, 64, -3) gives "world/10/64/-3". Block coordinates map every point in a
		// block to one key. A '.' in a world name adds a config path level.
		return location.getWorld().getName()+"/"+ location.getBlockX()+"/"+ location.getBlockY()+"/"+ location.getBlockZ();
	}
	
	/**
	 * Return boolean if chest is rented.
	 * @param block
	 * @return
	 */
	public boolean isUnderRent(Sign block){
		if (getSignRentUUID(block) == null){
			return false;
		}
		return true;
	}

}
