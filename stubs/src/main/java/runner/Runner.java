/*
 * Stand-in for the Minecraft server's start: loads the plug-in from its jar, enables it, and turns
 * console lines into the events and commands that it handles. The tests drive it one line at a time.
 */
package runner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Runner {
	private static final Economy economy = new Economy();
	private static JavaPlugin plugin;

	public static void main(String[] args) throws Exception {
		start(args[0]);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			line(line);
		}
		plugin.onDisable();
	}

	/** Loads the plug-in from its jar (or classes folder) and enables it; gives what it printed. */
	public static String start(String path) throws Exception {
		int mark = Server.output.length();
		Server server = new Server();
		Bukkit.setServer(server);
		// The economy is in the services manager before the plug-in loads, with no Vault plug-in
		// installed, which a real server needs.
		server.getServicesManager().register(Economy.class, economy);
		ClassLoader loader = new URLClassLoader(new URL[] {new File(path).toURI().toURL()}, Runner.class.getClassLoader());
		PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(server, description, new File("plugins", description.getName()));
		// The line below is printed after onEnable returns, where Bukkit logs its "Enabling" line
		// before calling it.
		plugin.onEnable();
		Server.print(description.getName() + " " + description.getVersion() + " enabled");
		return Server.output.substring(mark);
	}

	/** Does one console line; gives what it printed. */
	public static String line(String line) {
		int mark = Server.output.length();
		try {
			act(line.trim().split(" +"));
		} catch (Exception e) {
			Server.print("Error: " + e);
		}
		return Server.output.substring(mark);
	}

	private static void act(String[] words) throws Exception {
		Server server = Bukkit.getServer();
		Event event = null;
		switch (words[0]) {
		case "sign":
			Block block = block(words, 1);
			block.setType(Material.SIGN);
			Sign sign = (Sign) block.getState();
			String[] lines = String.join(" ", Arrays.copyOfRange(words, 4, words.length)).split("\\|");
			for (int i = 0; i < lines.length && i < 4; i++) {
				sign.setLine(i, lines[i]);
			}
			sign.update();
			show(block);
			break;
		case "chest":
			block(words, 1).setType(Material.CHEST);
			show(block(words, 1));
			break;
		case "show":
			show(block(words, 1));
			break;
		case "join":
			Server.print(words[1] + " joined");
			event = new PlayerJoinEvent(player(words));
			break;
		case "op":
			player(words).setOp(true);
			Server.print(words[1] + " is op");
			break;
		case "perm":
			player(words).addPermission(words[2]);
			Server.print(words[1] + " has " + words[2]);
			break;
		case "money":
			economy.setBalance(player(words), Double.parseDouble(words[2]));
			Server.print(words[1] + " has " + economy.format(Double.parseDouble(words[2])));
			break;
		case "look":
			player(words).setTargetBlock(block(words, 2));
			Server.print(words[1] + " looks at " + block(words, 2).getType());
			break;
		case "click":
			event = new PlayerInteractEvent(player(words), Action.RIGHT_CLICK_BLOCK, block(words, 2));
			break;
		case "break":
			event = new BlockBreakEvent(block(words, 2), player(words));
			break;
		case "hopper":
			event = new InventoryMoveItemEvent(new Inventory(block(words, 1).getLocation()));
			break;
		case "cmd":
			CommandSender sender = words[1].equals("console") ? server.getConsoleSender() : player(words);
			Command command = plugin.getCommand(words[2]);
			if (command == null) {
				Server.print("Unknown command: " + words[2]);
			} else {
				// The executor is called directly, so unlike Bukkit no permission from plugin.yml
				// is tested, and a false result sends no usage message.
				command.getExecutor().onCommand(sender, command, words[2], Arrays.copyOfRange(words, 3, words.length));
			}
			break;
		case "wait":
			server.getScheduler().tick(Long.parseLong(words[1]));
			break;
		default:
			Server.print("Unknown line: " + String.join(" ", words));
		}
		if (event != null) {
			server.getPluginManager().callEvent(event);
			if (event instanceof BlockBreakEvent && !event.isCancelled()) {
				((BlockBreakEvent) event).getBlock().setType(Material.AIR);
			}
			if (!(event instanceof PlayerJoinEvent)) {
				Server.print("cancelled: " + event.isCancelled());
			}
		}
	}

	private static Player player(String[] words) {
		return Bukkit.getServer().getPlayer(words[1]);
	}

	private static Block block(String[] words, int from) {
		return Bukkit.getServer().getWorld().getBlockAt(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
	}

	private static void show(Block block) {
		BlockState state = block.getState();
		String text = state.getType() + " at " + state.getX() + " " + state.getY() + " " + state.getZ();
		Server.print(state instanceof Sign ? text + ": " + String.join("|", ((Sign) state).getLines()) : text);
	}
}
