/*
 * Plugin entry point whose static fields act as shared state for the listener, command executor
 * and WarCommand. onEnable registers the listener and command, loads war sessions, then re-flags
 * online players who are still in war mode. onDisable saves the sessions back.
 */
package com.elberen.war;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class UltimateWar extends JavaPlugin{
	static final Logger log = Logger.getLogger("Minecraft");
	static MyCommandExecutor command;
	static PluginManager pm;
	static PluginDescriptionFile pdf;
	static String ultimateString = ChatColor.RED + "[UltimateWar]" + ChatColor.YELLOW;
	/**
	 * Keyed by display name: true while in war, false after leaving, no entry if never set this
	 * run.
	 */
	static Map<String, Boolean> isPlayerInWar = new HashMap<String, Boolean>();
	/**
	 * Created when the class loads, so it exists before onEnable calls it.
	 */
	static WarManager manager = new WarManager();

	public void onEnable() {
		pm = getServer().getPluginManager();
		pm.registerEvents(new MyListener(), this);
		command = new MyCommandExecutor(this);
		manager.loadWarSessionsOfFile();
		// Players already online when the plugin enables never fire a join event, so their WarMode
		// flag is restored here.
		for (Player onlinePlayer : Bukkit.getServer().getOnlinePlayers()) {
			File f = new File("plugins/UltimateWar/userdata/" + onlinePlayer.getDisplayName() + ".yml");
			FileConfiguration playerWm = YamlConfiguration.loadConfiguration(f);
			if (playerWm.getBoolean("WarMode")) {
				isPlayerInWar.put(onlinePlayer.getDisplayName(), true);
				onlinePlayer.sendMessage(ultimateString + " You are still in War Mode!");
			}
		}
		
		
		// Set last in onEnable; the executor reads it only when a command runs.
		pdf = this.getDescription();
		log.info(pdf.getName() + " v" + pdf.getVersion() + " by ExampleAuthor has been loaded successfully!");
	}
	
	public void onDisable() {
		manager.saveWarSessionsToFile();
		
		PluginDescriptionFile pdf = this.getDescription();
		log.info(pdf.getName() + " v" + pdf.getVersion() + " by ExampleAuthor has been unloaded successfully!");
	}
}
