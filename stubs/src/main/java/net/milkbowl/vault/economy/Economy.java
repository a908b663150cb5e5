/* Stand-in for Vault's Economy, with an economy plug-in behind it: balances in memory, 0 until set. */
package net.milkbowl.vault.economy;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.OfflinePlayer;

public class Economy {
	private final Map<UUID, Double> balances = new ConcurrentHashMap<>();

	public double getBalance(OfflinePlayer player, String world) {
		return balances.getOrDefault(player.getUniqueId(), 0.0);
	}

	public void setBalance(OfflinePlayer player, double amount) {
		balances.put(player.getUniqueId(), amount);
	}

	/** Takes the amount when the balance covers it; else fails and leaves the balance. */
	public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
		double balance = getBalance(player, null);
		if (balance < amount) {
			return new EconomyResponse(false, "Insufficient funds");
		}
		setBalance(player, balance - amount);
		return new EconomyResponse(true, null);
	}

	public String format(double amount) {
		return String.format("$%.2f", amount);
	}
}
