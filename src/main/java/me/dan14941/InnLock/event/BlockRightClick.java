/*
 * Turns a newly written sign into an InnLock listing when a player right-clicks it. The second
 * line picks rent, buy or timed rent, the third line holds a price or 'free', and a filled fourth
 * line stops the click. Once the price passes its checks, the owner's name, the mode and the price
 * are written back onto the sign. The listing is stored in the plugin config under both the
 * owner's UUID and the sign's location, and the config is then saved. Signs that RentManager
 * already reports as registered are left as they are.
 */
package me.dan14941.InnLock.event;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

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

public class BlockRightClick implements Listener{

	@EventHandler(priority=EventPriority.NORMAL)
	public void onBlockRightClick(PlayerInteractEvent e){
		Player player = e.getPlayer();
		// Every action other than these three reaches the sign handling, so a right-click on a
		// block goes on, and so does a physical interaction.
		if(e.getAction() == Action.LEFT_CLICK_AIR || e.getAction() == Action.LEFT_CLICK_BLOCK || e.getAction() == Action.RIGHT_CLICK_AIR){
			return;
		}
		Block block = e.getClickedBlock();

		if (block.getState() instanceof Sign) {
			Sign signBlock = (Sign)e.getClickedBlock().getState();
			// Removes both escaped characters from all four lines (indexes 0 to 3) and updates the
			// block after each line.
			for (int i = 0; i <= 3; i++) {
				signBlock.setLine(i, signBlock.getLine(i).replaceAll("\uf700", "").replaceAll("\uf701", ""));
				signBlock.update();
			}
		}
		if (block.getState() instanceof Sign) {
			Sign signBlock = (Sign)block.getState();
			// These lines come from a fresh state, so they hold the cleaned text; lowercasing the
			// third line lets the 'free' check and the number parse below see one form.
			String[] lines = signBlock.getLines();
			lines[2] = lines[2].toLowerCase();
			// A filled fourth line cancels the interaction outright; SignRightClickAccquire treats
			// that same line as the sign's rented mark.
			if (lines[3].length() > 0) {
				e.setCancelled(true);
				return;
			}
			RentManager rm = new RentManager(); 
			if(rm.isRegisteredInConfig(signBlock)){
				return;
			}
			// rentBuy is 0 for none, 1 for exactly 'rent' in any case, 2 for any line containing
			// lowercase 'buy', and 3 when the text from index 4 on holds an h; for example, 'rent
			// 12h' gives 3.
			int rentBuy = 0;
			if (lines[1].equalsIgnoreCase("rent")){
				rentBuy = 1;
			}
			else if (lines[1].contains("buy")){
				rentBuy = 2;
			}
			else if(lines[1].length() >= 5 && lines[1].substring(4).toLowerCase().contains("h")){
				rentBuy = 3;
			}
			// An empty price line or an unknown mode leaves the sign untouched.
			if((lines[2].length()) < 1 || rentBuy < 1){
				return;
			}
			
			String priceStr = null;
			Double priceDou = null;
			if(lines[2].equalsIgnoreCase("free")){
				priceStr = "FREE";
			}
			else{
				try{
					// Anything parseDouble rejects is reported back to the player in bold, and
					// handling stops there.
					priceDou = Double.parseDouble(lines[2]);
				}
				catch(NumberFormatException error){
					player.sendMessage(ChatColor.GOLD + "You have to either use a value for the price or use 'free', " +
							ChatColor.BOLD + lines[2] + 
							ChatColor.RESET + ChatColor.GOLD + " is an invalid price!");
					return;
				}
			}
			
			// After the branch above exactly one of priceStr and priceDou is set, so this check
			// rejects negatives such as -3; a price of zero passes and is later shown as FREE.
			if((priceDou == null && priceStr == null) || priceDou != null && (priceDou < 0)){
				player.sendMessage(ChatColor.GOLD + "You have to either use a positive value for the price or use 'free', " +
						ChatColor.BOLD + lines[2] + 
						ChatColor.RESET + ChatColor.GOLD + " is an invalid price!");
				return;
			}
			
			
			
			signBlock.setLine(0, ChatColor.DARK_PURPLE + player.getName());
			signBlock.setLine(2, ChatColor.DARK_GREEN + "FREE");
			signBlock.update();
			
			String timeAmount = null;
			String mode = null;
			if (rentBuy == 1){
				mode = "RENT";
				signBlock.setLine(1, "RENT");
			}
			else if (rentBuy == 2){
				mode = "BUY";
				signBlock.setLine(1, "BUY");
			}
			else if(rentBuy == 3){
				// For timed rent, timeAmount runs from index 4 through the first h at or after it,
				// then is trimmed: 'rent 12h' gives '12h' and 'RENT 3H' gives '3H'.
				int time = lines[1].toLowerCase().indexOf("h", 4);
				timeAmount = (lines[1].substring(4, time + 1).trim());
				mode = "RENT TIME";
				signBlock.setLine(1, "RENT " + ChatColor.AQUA + timeAmount);
			}
			
			DateFormat df = new SimpleDateFormat("HH/mm-dd/MM/yyyy");
			Calendar today = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00"));
			today.clear(Calendar.SECOND); 
			df.format(today.getTime());
			// The shop id is the hash of the sign location's text form, so the same spot always
			// gives the same id.
			int id = signBlock.getLocation().toString().hashCode();
			String loc = rm.getLocationAsConfigLoc(signBlock.getLocation());
			String type = "chest";
			// rentTime is written only for timed rent, while every listing gets type 'chest' and
			// its mode under players.owners.<uuid>.shop.<id>.
			if(timeAmount != null)
				Main.getInstance().getConfig().set("players.owners." + player.getUniqueId() + ".shop." + id + ".rentTime", timeAmount);
			Main.getInstance().getConfig().set("players.owners." + player.getUniqueId() + ".shop." + id + ".type", type);
			Main.getInstance().getConfig().set("players.owners." + player.getUniqueId() + ".shop." + id + ".mode", mode);
			// The location entry links the sign's spot to this id and to the owner's UUID.
			Main.getInstance().getConfig().set("players.shops." + "locations." + loc + ".id", id);
			Main.getInstance().getConfig().set("players.shops." + "locations." + loc + ".owner", player.getUniqueId().toString());
			//either the price string or a number was given
			if(priceStr != null || priceDou != null){
				if(priceStr != null){
					signBlock.setLine(2, ChatColor.DARK_GREEN + "FREE");
					Main.getInstance().getConfig().set("players.owners." + player.getUniqueId() + ".shop." + id + ".price", 0.00);
				}
				//if it was a number
				if(priceDou != null){
					if(priceDou == 0.00){
						signBlock.setLine(2, ChatColor.DARK_GREEN + "FREE");	
					}
					else{
						signBlock.setLine(2, ChatColor.DARK_BLUE + priceDou.toString());	
					}
					Main.getInstance().getConfig().set("players.owners." + player.getUniqueId() + ".shop." + id + ".price", priceDou);
				}
			}
	
	
			// The config is saved first, and the final update then writes the owner, mode and
			// price lines set above onto the sign.
			Main.getInstance().saveConfig();
			//save the updates to the sign
			signBlock.update();
		}
		    

	    return;
	}

	
}
