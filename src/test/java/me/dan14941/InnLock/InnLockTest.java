/*
 * Exercises InnLock end to end through Runner, whose console lines place blocks, set money and
 * permissions, and click, break or show blocks, each returning what the server printed. enable()
 * starts the server once for the whole class, so the plug-in, its config and the economy are
 * shared by every test. Each test keeps to its own x values, so its shops never meet another
 * test's. shop and rent build the usual fixture: a chest, a sign one block south of it clicked by
 * its owner, and then a funded renter clicking that sign. Assertions read the printed text, the
 * config keys players.shops.locations.world/x/64/z and players.owners.<owner>.shop.<id>, and the
 * economy's balances.
 */
package me.dan14941.InnLock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import me.dan14941.InnLock.command.InnLockCommand;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import runner.Runner;

/** InnLock enabled once by the stand-in server, in target/, and driven by its console lines; each test has its own blocks. */
class InnLockTest {
	/**
	 * Startup output, kept for the update-check message that the first test looks for.
	 */
	private static String started;

	@BeforeAll
	static void enable() throws Exception {
		// Deleting any saved config first means the plug-in does not start with shops left over
		// from an earlier run.
		new File("plugins/InnLock/config.yml").delete();
		started = Runner.start("classes");
	}

	/**
	 * Joins each line's output in order, so one string can be checked for messages and its final
	 * "cancelled:" line.
	 */
	private static String run(String... lines) {
		StringBuilder out = new StringBuilder();
		for (String line : lines) {
			out.append(Runner.line(line));
		}
		return out.toString();
	}

	/** A chest at x 64 z, and south of it a sign with those lines, right-clicked by the owner. */
	private static String shop(int x, int z, String owner, String lines) {
		// For shop(10, 0, "alice", "|rent|5") this sends "chest 10 64 0", "sign 10 64 1 |rent|5"
		// and "click alice 10 64 1". The '|' splits the sign lines, so the first line stays empty,
		// as on the nether sign built by hand below.
		return run("chest " + x + " 64 " + z, "sign " + x + " 64 " + (z + 1) + " " + lines, "click " + owner + " " + x + " 64 " + (z + 1));
	}

	private static String rent(int x, int z, String renter) {
		// Gives the renter 20 and the rent permission before the click, so a price of 5 leaves a
		// balance of 15.
		return run("money " + renter + " 20", "perm " + renter + " InnLock.chest.rent", "click " + renter + " " + x + " 64 " + (z + 1));
	}

	private static String config(String path) {
		// Reads the plug-in's live config in memory; a path that is not set gives null, which
		// several tests assert.
		return Main.getInstance().getConfig().getString(path);
	}

	private static String uuid(String name) {
		// The stub server makes a player on first lookup, so this works even for a player who has
		// not acted yet.
		return Bukkit.getServer().getPlayer(name).getUniqueId().toString();
	}

	@Test
	void startRegistersTheCommandTakesTheEconomyAndLogsTheFailedUpdateCheck() {
		assertTrue(Main.getInstance().getCommand("innlock").getExecutor() instanceof InnLockCommand);
		assertNotNull(Main.economy);
		assertTrue(started.contains("[InnLock] Failed to check for a update on spigot."));
		// Since the update check failed, no update notice is expected even after waiting.
		assertFalse(run("wait 45").contains("update available"));
	}

	@Test
	void rentSignWithAPriceBecomesTheClickersRentShop() {
		shop(0, 0, "alice", "|rent|5");
		assertTrue(run("show 0 64 1").contains(": alice|RENT|5.0|\n"));
		// The location entry holds only the owner and an id; the mode and price sit under the
		// owner's UUID with that id.
		String shop = "players.owners." + uuid("alice") + ".shop." + config("players.shops.locations.world/0/64/1.id");
		assertEquals(uuid("alice"), config("players.shops.locations.world/0/64/1.owner"));
		assertEquals("RENT", config(shop + ".mode"));
		assertEquals("5.0", config(shop + ".price"));
		shop(3, 0, "alice", "|RENT 3H|5");
		assertTrue(run("show 3 64 1").contains(": alice|RENT 3H|5.0|\n"));
		// A sign in a world the server does not hold, set up by hand and clicked straight through
		// callEvent, still gets its clicker's name on the first line; no config is checked for it.
		Block sign = new World("nether").getBlockAt(0, 64, 1);
		sign.setType(Material.SIGN);
		Sign lines = (Sign) sign.getState();
		lines.setLine(1, "rent");
		lines.setLine(2, "7");
		lines.update();
		Bukkit.getServer().getPluginManager().callEvent(new PlayerInteractEvent(Bukkit.getServer().getPlayer("carol"), Action.RIGHT_CLICK_BLOCK, sign));
		assertTrue(((Sign) sign.getState()).getLine(0).endsWith("carol"));
	}

	@Test
	void rentingTakesThePriceAndPutsTheRenterOnTheSign() {
		shop(10, 0, "alice", "|rent|5");
		rent(10, 0, "bob");
		// 20 given by rent() minus the price of 5.
		assertEquals(15, Main.economy.getBalance(Bukkit.getServer().getPlayer("bob"), null));
		assertTrue(run("show 10 64 1").contains(": alice|RENT|5.0|bob\n"));
	}

	@Test
	void rentedChestOpensForItsRenterOnly() {
		shop(20, 0, "alice", "|rent|5");
		rent(20, 0, "bob");
		// z 0 is the chest itself, not the sign at z 1.
		assertTrue(run("click bob 20 64 0").endsWith("cancelled: false\n"));
		String stranger = run("click carol 20 64 0");
		assertTrue(stranger.contains("to carol: Sorry you can't open that InnLock.") && stranger.endsWith("cancelled: true\n"));
	}

	@Test
	void hopperCannotPullFromALockedChest() {
		shop(30, 0, "alice", "|rent|5");
		run("chest 30 64 10");
		// The chest at z 10 has no sign, so a hopper may pull from it while the locked one at z 0
		// is refused.
		assertEquals("cancelled: true\n", run("hopper 30 64 0"));
		assertEquals("cancelled: false\n", run("hopper 30 64 10"));
	}

	@Test
	void onlyTheOwnerBreaksTheSignOrItsChestAndTheShopLeavesTheConfig() {
		shop(40, 0, "alice", "|rent|5");
		String stranger = run("break carol 40 64 1");
		assertTrue(stranger.contains("[InnLock] Player carol:" + uuid("carol") + " tried to break someone elses InnLock at, World{name=world} 40, 64, 1"));
		assertTrue(stranger.endsWith("cancelled: true\n"));
		assertTrue(run("break carol 40 64 0").endsWith("cancelled: true\n"));
		// Carol puts her own rent sign on the north side of alice's chest, yet she still cannot
		// break that chest.
		run("sign 40 64 -1 |rent|5", "click carol 40 64 -1");
		assertTrue(run("break carol 40 64 0").endsWith("cancelled: true\n"));
		assertTrue(run("break alice 40 64 1").endsWith("cancelled: false\n"));
		assertNull(Main.getInstance().getConfig().get("players.shops.locations.world/40/64/1"));
		// Registered at LOW, so it runs before NORMAL and later handlers. The shop at x 45 must
		// keep its config entry when another listener has cancelled the break.
		Bukkit.getServer().getPluginManager().registerEvents(new Listener() {
			@EventHandler(priority = EventPriority.LOW)
			public void protect(BlockBreakEvent e) {
				e.setCancelled(e.getBlock().getLocation().getBlockX() == 45);
			}
		}, Main.getInstance());
		shop(45, 0, "alice", "|rent|5");
		assertTrue(run("break alice 45 64 1").endsWith("cancelled: true\n"));
		assertNotNull(config("players.shops.locations.world/45/64/1.owner"));
	}

	@Test
	void innlockTellsTheVersionAndTheAuthor() {
		String out = run("wait 5", "cmd console innlock");
		assertTrue(out.contains("[InnLock] Version: 1.0\n[InnLock] Created with \u2764 by PluginDev\n"));
		assertTrue(out.contains("can view the admin commands when doing /innlock."));
	}

	@Test
	void serverchestMakesTheLookedAtShopAServerShop() {
		shop(50, 0, "alice", "|rent|5");
		String id = config("players.shops.locations.world/50/64/1.id");
		// "look" sets the block admin is looking at, which the serverchest command acts on.
		run("perm admin InnLock.admin.serverchest", "look admin 50 64 1", "cmd admin innlock serverchest");
		assertTrue(run("show 50 64 1").contains(": Server Shop|RENT|5.0|\n"));
		assertEquals("Server Shop", config("players.shops.locations.world/50/64/1.owner"));
		assertEquals("RENT", config("players.owners.Server Shop.shop." + id + ".mode"));
		assertEquals("5.0", config("players.owners.Server Shop.shop." + id + ".price"));
		assertNull(config("players.owners." + uuid("alice") + ".shop." + id));
	}

	@Test
	void anOpWhoJoinsIsToldOfANewerVersion() {
		// Set directly to stand for a found update. It is reset in finally because other tests
		// expect no update notice.
		Main.getInstance().updatedVerion = "9.9";
		try {
			assertTrue(run("op oscar", "join oscar").contains("to oscar: [InnLock] There is an update available! Please download version 9.9!"));
			assertFalse(run("join nina").contains("update available"));
		} finally {
			Main.getInstance().updatedVerion = null;
		}
	}

	@Test
	void pricesThatAreNotANumberOrNegativeAreRefusedAndFreeIsZero() {
		assertTrue(shop(60, 0, "alice", "|rent|abc").contains("to alice: You have to either use a value for the price or use 'free', abc is an invalid price!"));
		// Neither refused price may leave a location entry behind.
		assertTrue(shop(63, 0, "alice", "|rent|-3").contains("to alice: You have to either use a positive value for the price"));
		assertNull(config("players.shops.locations.world/60/64/1.owner"));
		assertNull(config("players.shops.locations.world/63/64/1.owner"));
		shop(66, 0, "alice", "|rent|free");
		assertTrue(run("show 66 64 1").contains(": alice|RENT|FREE|\n"));
		// "free" is shown as FREE on the sign but stored as a price of 0.0.
		assertEquals("0.0", config("players.owners." + uuid("alice") + ".shop." + config("players.shops.locations.world/66/64/1.id") + ".price"));
	}

	@Test
	void rentIsRefusedToTheOwnerWithoutPermissionOnAShortBalanceAndOnceRented() {
		shop(70, 0, "owen", "|rent|5");
		// Owen gets the permission so that his refusal comes from owning the shop, not from
		// lacking the permission.
		run("perm owen InnLock.chest.rent");
		assertTrue(run("click owen 70 64 1").contains("to owen: You cannot rent your own InnLock."));
		assertTrue(run("click dave 70 64 1").contains("to dave: Sorry you don't have permission to rent that InnLock!"));
		// Erin has 3, less than the price of 5, so her balance stays 3 and the sign names no
		// renter.
		run("money erin 3", "perm erin InnLock.chest.rent", "click erin 70 64 1");
		assertEquals(3, Main.economy.getBalance(Bukkit.getServer().getPlayer("erin"), null));
		assertTrue(run("show 70 64 1").contains(": owen|RENT|5.0|\n"));
		rent(70, 0, "bob");
		assertTrue(rent(70, 0, "frank").contains("to frank: This InnLock has already been rented!"));
		// Frank was refused, so he keeps the full 20 that rent() gave him.
		assertEquals(20, Main.economy.getBalance(Bukkit.getServer().getPlayer("frank"), null));
	}

	@Test
	void theOtherHalfOfADoubleChestIsLockedTooAndAdminsGetThrough() {
		shop(80, 0, "alice", "|rent|5");
		// The chest at x 81 stands next to the locked one at x 80, making the other half of a
		// double chest. admin2 gets the admin open and break permissions.
		run("chest 81 64 0", "perm admin2 InnLock.admin.open", "perm admin2 InnLock.admin.break");
		assertTrue(run("click carol 81 64 0").endsWith("cancelled: true\n"));
		assertTrue(run("break carol 81 64 0").endsWith("cancelled: true\n"));
		assertTrue(run("click admin2 81 64 0").endsWith("cancelled: false\n"));
		assertTrue(run("break admin2 80 64 1").endsWith("cancelled: false\n"));
	}
}
