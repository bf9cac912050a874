/*
 * Moves a player into or out of war mode. joinWar saves health, hunger and game mode under keys
 * prefixed by the display name, writes WarMode, then resets the player to survival with full
 * health and food. leaveWar restores those saved values and clears WarMode. Both update
 * UltimateWar.isPlayerInWar first and then announce the change to every online player.
 */
package com.elberen.war;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class WarCommand {

	public void joinWar(Player player) {
		// The map is updated first because WarMode is written from it below.
		UltimateWar.isPlayerInWar.put(player.getDisplayName(), true);

		try {
			File f = new File("plugins/UltimateWar/userdata/" + player.getDisplayName() + ".yml");
			FileConfiguration playerInv = YamlConfiguration.loadConfiguration(f);
			playerInv.set(player.getDisplayName() + ".health", player.getHealth());
			playerInv.set(player.getDisplayName() + ".hunger", player.getFoodLevel());
			playerInv.set(player.getDisplayName() + ".gamemode", player.getGameMode().name());
			playerInv.set("WarMode", UltimateWar.isPlayerInWar.get(player.getDisplayName()));
			playerInv.save(f);
			// The player is changed only after the save; if saving throws, the map already says
			// true but the player is left as they were.
			player.setGameMode(GameMode.SURVIVAL);
			player.setHealth(20);
			player.setFoodLevel(20);
		} catch (Exception e) {
			e.printStackTrace();
		}

		for (Player p : Bukkit.getServer().getOnlinePlayers()) {
			p.sendMessage(UltimateWar.ultimateString + " " + player.getDisplayName() + " has joined war!");
		}
	}

	public void leaveWar(Player player) {
		UltimateWar.isPlayerInWar.put(player.getDisplayName(), false);
		try {
			File f = new File("plugins/UltimateWar/userdata/" + player.getDisplayName() + ".yml");
			FileConfiguration playerInv = YamlConfiguration.loadConfiguration(f);
			// getInt gives 0 for a missing key, so a player with no saved data gets health 0.
			player.setHealth(playerInv.getInt(player.getDisplayName() + ".health"));
			player.setFoodLevel(playerInv.getInt(player.getDisplayName() + ".hunger"));
			// Only a saved CREATIVE mode is restored; any other saved mode becomes SURVIVAL. A
			// missing key makes getString null, and the exception is caught below after health and
			// food are already set.
			if (playerInv.getString(player.getDisplayName() + ".gamemode").equals("CREATIVE")) {
				player.setGameMode(GameMode.CREATIVE);
			} else {
				player.setGameMode(GameMode.SURVIVAL);
			}
			// Writes false from the map so the next join or enable does not treat the player as
			// still in war.
			playerInv.set("WarMode", UltimateWar.isPlayerInWar.get(player.getDisplayName()));
			playerInv.save(f);
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (Player p : Bukkit.getServer().getOnlinePlayers()) {
			p.sendMessage(UltimateWar.ultimateString + " " + player.getDisplayName() + " has left war!");
		}
	}
}
