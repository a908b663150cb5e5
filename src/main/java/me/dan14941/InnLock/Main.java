/*
 * Bukkit plugin entry point that, on enable, hooks a Vault economy into the static economy field,
 * registers the event listeners and the innlock command, and publishes itself through getInstance.
 * A background task fills devName, which the command's version message shows. A synchronous
 * request to a remote version endpoint stores its answer in updatedVerion. That value is compared
 * with the plugin's own version, both for a delayed console notice and for a message to op or
 * admin players as they join. getInstance is null until onEnable runs, so code that reads the
 * config statically depends on enable having finished.
 */
package me.dan14941.InnLock;

import com.evilmidget38.UsernameFetcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

import me.dan14941.InnLock.command.InnLockCommand;
import me.dan14941.InnLock.event.BlockRightClick;
import me.dan14941.InnLock.event.ChestOpenAttemptEvent;
import me.dan14941.InnLock.event.ItemMoveEvent;
import me.dan14941.InnLock.event.SignBreakEvent;
import me.dan14941.InnLock.event.SignRightClickAccquire;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.mcstats.Metrics;

public class Main extends JavaPlugin implements Listener{
	
	private static Main instance = null;
	public String updatedVerion = null;
	public static Economy economy = null;
	
	//Vault
    private boolean setupEconomy(){
        // getRegistration returns null when no economy provider is registered; economy then stays
        // null, and onEnable does not check the boolean result.
        RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
        if(economyProvider != null){
            economy = economyProvider.getProvider();
        }
        if(economy != null){
        	return true;
        }
        return false;
     }	
	
	public void onEnable(){
		setupEconomy();
		registerEvents();
		getConfig().options().copyDefaults();
		saveConfig();
		// Until this assignment getInstance returns null, so anything that calls it during
		// registerEvents would see no instance.
		this.instance = this;
		this.getCommand("innlock").setExecutor(new InnLockCommand());
		
		//get Developer Name
		getServer().getScheduler().runTaskAsynchronously(this, new Runnable(){
			// Runs off the main thread, so devName is still null until the lookup finishes; any
			// exception falls back to "PluginDev".
			public void run(){
				UUID devUUID = UUID.fromString("00000000-0000-4000-8000-000000000000");
				UsernameFetcher uf = new UsernameFetcher(Arrays.asList(devUUID));
				Map<UUID, String> response = null;
				try{
					response = uf.call();
					devName = response.get(devUUID);
				} catch (Exception e){
					devName =  "PluginDev";
				}
			}
		});

		
		//Start Metrics
        try {
            Metrics metrics = new Metrics(this);
            metrics.start();
        } catch (IOException e) {
            // Metrics are optional, failures are ignored
        }

		//Check for updates in spigot
		final String resource = "23618";
		getLogger().info("Checking for a new version!");
		String spigotVersion = null;
		// Blocks the enable step until the response arrives or an exception is thrown; any failure
		// only logs and leaves spigotVersion null.
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(
				"http://www.spigotmc.org/api/general.php").openConnection();
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.getOutputStream().write(("key=SPIGOT_API_KEY_PLACEHOLDER&resource=" + resource).getBytes("UTF-8"));
			String version = new BufferedReader(new InputStreamReader(con.getInputStream())).readLine();
			// Only a first line of 20 characters or fewer is accepted as a version, so a long line
			// such as an error page leaves spigotVersion null.
			if (version.length() <= 20) {
				spigotVersion =  version;
			}
		} catch (Exception ex) {
			getLogger().info("Failed to check for a update on spigot.");
		}
	
		// This is case-insensitive string equality, not ordering, so any different string counts
		// as new; local "1.2" against remote "1.1" still reports an update.
		if (spigotVersion != null && !this.getDescription().getVersion().equalsIgnoreCase(spigotVersion)){
			getLogger().info("A new version was found on spigotmc!");
		}else{
			getLogger().info("No new version was found.");
		}
		
		updatedVerion = spigotVersion;
		
		if (!this.getDescription().getVersion().equalsIgnoreCase(updatedVerion) && updatedVerion != null){
			// Scheduled 45 ticks later on the main thread, so the notice appears after the enable
			// logging.
			getServer().getScheduler().runTaskLater(this, new Runnable(){
				public void run(){
					getServer().getConsoleSender().sendMessage(ChatColor.RED +"[InnLock] There is an update available! Please download version " + updatedVerion + "!");
				}
			},45L);
		}	
	}
	
	public void onDisable(){
		
	}
	
	private void registerEvents(){
		//Register all events
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(new BlockRightClick(), this);
		pm.registerEvents(new SignBreakEvent(), this);
		pm.registerEvents(new ItemMoveEvent(), this);
		pm.registerEvents(new ChestOpenAttemptEvent(), this);
		pm.registerEvents(new SignRightClickAccquire(), this);
		// Registering the plugin itself is what lets the join handler below receive events.
		pm.registerEvents(this, this);
	}
	
	public static Main getInstance(){
		if (instance != null){
			return instance;
		}
		return null;
	}
	
	//Name of the plugin owner
	public String devName = null;
	
	//Check if any player joins, if they are op or admin display the update message
	@EventHandler
	public void join(final PlayerJoinEvent e){
		Player player = e.getPlayer();
		// Because && binds tighter than ||, this reads as (op and online) or has InnLock.admin.
		if ((player.isOp() && player.isOnline() || player.hasPermission("InnLock.admin"))){
			if (!this.getDescription().getVersion().equalsIgnoreCase(updatedVerion) && updatedVerion != null){
				player.sendMessage(ChatColor.RED +"[InnLock] There is an update available! Please download version " + updatedVerion + "!");
			}
		}	
	}
	
}
