/*
 * Lets a player rent a chest by right-clicking its registered InnLock sign while the sign is in
 * RENT state, running at LOW priority. A sign with a filled fourth line is reported as already
 * rented. Otherwise the player needs InnLock.chest.rent, is shown their economy balance, and is
 * refused when the sign's owner UUID is their own, before RentManager.rentChest runs.
 */
package me.dan14941.InnLock.event;

import me.dan14941.InnLock.Main;
import me.dan14941.InnLock.RentManager;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class SignRightClickAccquire implements Listener {

	@EventHandler (priority=EventPriority.LOW)
	public void SignClick(PlayerInteractEvent e){
		RentManager rm = new RentManager();
		Player player = e.getPlayer();
		if(e.getAction() == Action.RIGHT_CLICK_BLOCK){
			Block clickedBlock = e.getClickedBlock();
				//process sign press
		    	if(clickedBlock.getState() instanceof Sign){
		    		Sign signBlock = (Sign)(clickedBlock.getState());
		    		// A filled fourth line marks the sign as rented, and only registered signs get
		    		// this message.
		    		if(rm.isRegisteredInConfig(signBlock) && signBlock.getLine(3).length() > 0){
		    			player.sendMessage(ChatColor.RED + "This InnLock has already been rented!");
		    		}
		    		else if(rm.isRegisteredInConfig(signBlock)){
		    			String state = rm.getSignAcquireState(signBlock);
		    			// Only the exact state "RENT" goes on; a null state or any other state
		    			// does nothing.
		    			if(state != null && state.compareTo("RENT") == 0){
		    				if(player.hasPermission("InnLock.chest.rent")) {
		    					// The balance lookup passes the world's toString text as the world
		    					// name.
		    					String worldName = player.getWorld().toString();
								double bal = Main.economy.getBalance(player, worldName);
		    					player.sendMessage(bal + " is bal");
		    					if(rm.getSignOwnerUUID(signBlock) != null){
		    						if(rm.getSignOwnerUUID(signBlock).compareTo(player.getUniqueId()) == 0){
		    							player.sendMessage(ChatColor.GOLD + "You cannot rent your own InnLock.");
		    							return;
		    						}
		    					}
			    				// rentChest does the renting once the permission and ownership
			    				// checks have passed.
			    				rm.rentChest(player, signBlock);
		    				} else {
		    					player.sendMessage(ChatColor.DARK_RED+ "Sorry you don't have permission to rent that InnLock!");
		    				}
		    			}
		    		}
		    	}
			
		}
	 
	 			
	}
	}
