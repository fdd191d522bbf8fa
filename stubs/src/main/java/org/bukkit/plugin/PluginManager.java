// Stand-in for the server API's plugin manager: the enabled plug-ins by name and their listeners.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Map<String, JavaPlugin> plugins = new HashMap<>();
	private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<>();

	public void enablePlugin(String name, JavaPlugin plugin) {
		plugins.put(name, plugin);
		plugin.setEnabled(true);
		plugin.onEnable();
	}

	public JavaPlugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void disablePlugin(JavaPlugin plugin) {
		plugin.setEnabled(false);
		listeners.values().removeIf(owner -> owner == plugin);
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.put(listener, plugin);
	}

	// runs each @EventHandler method whose parameter takes the event
	public void callEvent(Object event) {
		for(Listener listener : new ArrayList<>(listeners.keySet())) {
			for(Method method : listener.getClass().getMethods()) {
				if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					try {
						// Handlers run in registration order with no priority or cancellation
						// checks, and a handler's exception is rethrown, whereas Bukkit logs it
						// and continues.
						method.invoke(listener, event);
					} catch(InvocationTargetException e) {
						throw new RuntimeException(e.getCause());
					} catch(IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}
}
