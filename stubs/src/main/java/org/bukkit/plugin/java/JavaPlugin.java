package org.bukkit.plugin.java;

import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.plugin.PluginDescriptionFile;

/** Stand-in for the Bukkit API: the class a plugin's main class extends; the server inits it. */
public abstract class JavaPlugin {
	private Server server;
	private PluginDescriptionFile description;
	private Map<String, Command> commands;

	public void init(Server server, PluginDescriptionFile description, Map<String, Command> commands) {
		this.server = server;
		this.description = description;
		this.commands = commands;
	}

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Command getCommand(String name) {
		return commands.get(name);
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
