/* Stand-in for the UsernameFetcher snippet: Mojang's profile look-up can't be reached, so it names the players the server knows. */
package com.evilmidget38;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class UsernameFetcher implements Callable<Map<UUID, String>> {
	private final List<UUID> uuids;

	public UsernameFetcher(List<UUID> uuids) {
		this.uuids = uuids;
	}

	/** The names of the UUIDs; fails, as the look-up does, for a UUID that is not known. */
	public Map<UUID, String> call() throws Exception {
		Map<UUID, String> names = new HashMap<>();
		for (UUID uuid : uuids) {
			Player player = Bukkit.getServer().getPlayer(uuid);
			if (player == null) {
				throw new Exception("No profile for " + uuid);
			}
			names.put(uuid, player.getName());
		}
		return names;
	}
}
