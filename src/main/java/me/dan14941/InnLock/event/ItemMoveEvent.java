/*
 * Stops items from moving out of a chest that has a registered InnLock sign next to it or next to
 * its other half. The source inventory's block must be a chest. A same-type chest on a face in
 * RentManager's areaAround is taken as the second half. Signs on the faces in rm.area around both
 * halves are collected and checked with RentManager.
 */
package me.dan14941.InnLock.event;

import me.dan14941.InnLock.RentManager;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.inventory.Inventory;

public class ItemMoveEvent implements Listener{
 
	@EventHandler(priority=EventPriority.NORMAL)
	public void ItemMove(InventoryMoveItemEvent event){
        RentManager rm = new RentManager();
		Inventory chestInv = event.getSource();
	 	
	 	
		// Only the source side of a move is looked at, and sources whose block is not a chest are
		// ignored.
		if(!(chestInv.getLocation().getBlock().getState() instanceof Chest)){
			return;
		}
	 	Chest chestBlock = (Chest)(chestInv.getLocation().getBlock().getState());
	 	Material chestMaterial = chestBlock.getType();
	 	Chest secondChestBlock = null;
		for (BlockFace checkChestFace : rm.areaAround){
			if(chestBlock.getBlock().getRelative(checkChestFace).getType() == chestMaterial &&
					chestBlock.getBlock().getRelative(checkChestFace).getState() instanceof Chest){
	    		secondChestBlock = (Chest)(chestBlock.getBlock().getRelative(checkChestFace).getState()); 
	    	}
		}
	 	
	 	// Ten slots hold the signs found around both halves; null slots are skipped.
	 	Sign[] signs = new Sign[10];
			int i = 0;
			for (BlockFace blockface : rm.area){	     
				if(chestBlock.getBlock().getRelative(blockface).getState() instanceof Sign){
	    			    signs[i] = (Sign)(chestBlock.getBlock().getRelative(blockface).getState());
	    			    i++;
	    		   } 
			}
			
			if(secondChestBlock != null){
				for (BlockFace blockface : rm.area){	     
	    		   if(secondChestBlock.getBlock().getRelative(blockface).getState() instanceof Sign){
	    			   signs[i] = (Sign)(secondChestBlock.getBlock().getRelative(blockface).getState());
	    			   i++;
	    		   }
				}
	    	}
	
	 		//then check the found signs
	 		for(Sign sign : signs){
	 		
	    		if(sign == null){
	    			continue;
	    		}
	    		// One registered sign is enough to cancel the move, so the loop stops there.
	    		if(rm.isRegisteredInConfig(sign)){
	    			event.setCancelled(true);
	    			break;
	    		}
	    		else{
	    			continue;
	    		}
	 		}
	 			 	
	}

}
