package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for the Bukkit API: an online player. What it receives is printed after its name. An op
 * has every permission, anyone else those that the plugin.yml gives by default.
 */
public class Player implements CommandSender {
	private final String name;
	private final boolean op;
	private double health = 20;
	private int foodLevel = 20;
	private GameMode gameMode = GameMode.SURVIVAL;
	private Player killer;

	public Player(String name, boolean op) {
		this.name = name;
		this.op = op;
	}

	public String getDisplayName() {
		return name;
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		this.health = health;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public Player getKiller() {
		return killer;
	}

	public void setKiller(Player killer) {
		this.killer = killer;
	}

	public void sendMessage(String message) {
		System.out.println(name + ": " + ChatColor.stripColor(message));
	}

	public boolean hasPermission(String permission) {
		return op || Bukkit.getServer().getPluginManager().getDefaultPermissions().contains(permission);
	}
}
