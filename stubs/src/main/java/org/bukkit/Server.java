package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

/** Stand-in for the Bukkit API: the online players and the plugin manager of a server. */
public class Server {
	private final List<Player> onlinePlayers = new ArrayList<Player>();
	private final PluginManager pluginManager = new PluginManager();

	public List<Player> getOnlinePlayers() {
		return onlinePlayers;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}
}
