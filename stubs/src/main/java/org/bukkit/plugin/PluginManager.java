// Stand-in for the Bukkit API's PluginManager: finds plug-ins by name and hands events to listeners.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PluginManager {
	private final Map<String, Plugin> plugins = new HashMap<>();
	private final List<Consumer<Event>> handlers = new ArrayList<>();

	public void addPlugin(Plugin plugin) {
		plugins.put(plugin.getDescription().getName(), plugin);
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void registerEvent(Event.Type type, Listener listener, Event.Priority priority, Plugin plugin) {
		PlayerListener players = (PlayerListener) listener;
		handlers.add(event -> {
			if (type == Event.Type.PLAYER_JOIN && event instanceof PlayerJoinEvent) {
				players.onPlayerJoin((PlayerJoinEvent) event);
			} else if (type == Event.Type.PLAYER_QUIT && event instanceof PlayerQuitEvent) {
				players.onPlayerQuit((PlayerQuitEvent) event);
			}
		});
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.add(event -> {
					try {
						if (method.getParameterTypes()[0].isInstance(event)) {
							method.invoke(listener, event);
						}
					} catch (ReflectiveOperationException e) {
						throw new RuntimeException(e);
					}
				});
			}
		}
	}

	/**
	 * Handlers run in registration order here, whatever their priority; Bukkit runs them from the
	 * lowest priority up to MONITOR.
	 */
	public void callEvent(Event event) {
		for (Consumer<Event> handler : handlers) {
			handler.accept(event);
		}
	}
}
