/*
 * Controls who may open a chest that has InnLock signs around it. On a right-click on a chest
 * block, it looks on the faces in RentManager's area for a same-type neighbour chest and gathers
 * the signs next to either chest. For each sign RentManager reports as registered, a player whose
 * UUID matches the sign's rent UUID, or who holds InnLock.admin.open, is let through with a
 * message. Anyone else is refused and the click is cancelled.
 */
package me.dan14941.InnLock.event;

import java.util.UUID;

import me.dan14941.InnLock.RentManager;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class ChestOpenAttemptEvent implements Listener {

	@EventHandler
	public void clickEvent(PlayerInteractEvent e){
		
		//only handle right clicks on a block
		
		Action action = e.getAction();
		
		if(action == Action.RIGHT_CLICK_BLOCK){
		    RentManager rm = new RentManager();
			    Block clickedBlock = e.getClickedBlock();
			    
			    // Holds up to 20 signs; slots left null are skipped in the check below.
			    Sign[] signs = new Sign[20];
			    
			    if (clickedBlock.getState() instanceof Chest){
			    	Chest chestBlock = (Chest)(clickedBlock.getState());
			   
				    Chest secondChestBlock = null;
				    //check if double chest
				    for (BlockFace checkChestFace : rm.area){
				    	// A neighbour counts as the second half only when it is a chest of the
				    	// same block type; if several faces match, the last one checked wins.
				    	if(chestBlock.getBlock().getRelative(checkChestFace).getState() instanceof Chest &&
				    			(chestBlock.getBlock().getRelative(checkChestFace).getType() == chestBlock.getType())){
				    		secondChestBlock = (Chest)(chestBlock.getBlock().getRelative(checkChestFace).getState()); 
				    	}
				   
				    	//find signs
				    	int ii = 0;
				    	// This sign search runs inside the face loop, once per face, with ii reset
				    	// to 0 each time, so each pass fills the slots again from the start.
				    	for (BlockFace searchSign : rm.area){
				    		if(chestBlock.getBlock().getRelative(searchSign).getState() instanceof Sign){
				    				signs[ii] = (Sign)(chestBlock.getBlock().getRelative(searchSign).getState());
					    			ii++;
				    		}
				    		if(secondChestBlock != null){
				    			if(secondChestBlock.getBlock().getRelative(searchSign).getState() instanceof Sign){
					   				   signs[ii] = (Sign)(secondChestBlock.getBlock().getRelative(searchSign).getState());
					    			   ii++;
				    			}
				    		}
				    	}
				    }
				     //now that we have a total list of signs around a chest, check if it is registered, and if it is not owned by them
				    
				    for(Sign foundSign : signs){
				    	if(foundSign == null){
				    		continue;
				    	}
				    	if(rm.isRegisteredInConfig(foundSign)){
				    		UUID rentOwnerUUID = rm.getSignRentUUID(foundSign);
				    		// Access needs a non-null rent UUID equal to the player's, or the
				    		// admin permission; a sign with no rent UUID refuses everyone without
				    		// the permission.
				    		if((rentOwnerUUID != null && rentOwnerUUID.compareTo(e.getPlayer().getUniqueId()) == 0) || e.getPlayer().hasPermission("InnLock.admin.open")) {
				    			e.getPlayer().sendMessage(rm.getSignOwnerUUID(foundSign).compareTo(e.getPlayer().getUniqueId()) + "");
				    		} else {
				    			e.getPlayer().sendMessage(ChatColor.RED + "Sorry you can't open that InnLock.");
				    			// Cancelling stops the chest from opening, and each refusing sign
				    			// sends its own message.
				    			e.setCancelled(true);
				    		}
				    	}
				    }
				    
			    }
 

		    

		    return;
	}

}
}
