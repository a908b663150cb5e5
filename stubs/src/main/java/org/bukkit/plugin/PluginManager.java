/* Stand-in for the Minecraft server's Bukkit API: hands events to the listeners' handlers. */
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class PluginManager {
	private final Map<EventPriority, List<Object[]>> handlers = new EnumMap<>(EventPriority.class);

	/**
	 * The plugin is ignored; Bukkit refuses listeners of a plugin that is not enabled.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if (handler != null) {
				method.setAccessible(true);
				handlers.computeIfAbsent(handler.priority(), key -> new ArrayList<>()).add(new Object[] {listener, method});
			}
		}
	}

	/** Hands the event to every handler of its type in priority order, but not to those that ignore it once cancelled; a handler's exception is logged. */
	public void callEvent(Event event) {
		for (List<Object[]> priority : handlers.values()) {
			for (Object[] handler : priority) {
				Method method = (Method) handler[1];
				if (method.getParameterTypes()[0].isInstance(event) && !(event.isCancelled() && method.getAnnotation(EventHandler.class).ignoreCancelled())) {
					try {
						method.invoke(handler[0], event);
					} catch (Exception e) {
						Server.print("Could not pass " + event.getClass().getSimpleName() + " to " + handler[0].getClass().getSimpleName() + ": " + e.getCause());
					}
				}
			}
		}
	}
}
