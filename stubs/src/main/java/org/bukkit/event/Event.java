/* Stand-in for the Minecraft server's Bukkit API: an event that handlers may cancel. */
package org.bukkit.event;

public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Here every event can be cancelled; in Bukkit only Cancellable ones can, and PlayerJoinEvent
	 * is not one.
	 */
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
