/*
 * Applies war-mode rules to Bukkit events for players whose display name maps to true in
 * UltimateWar.isPlayerInWar. Deaths of such players are reported to the manager, and their death
 * message is blanked. On join, the flag is restored from the player's userdata file. Block placing
 * and breaking are cancelled unless the block type is whitelisted, and any ignition by a war
 * player is cancelled.
 */
package com.elberen.war;

import java.io.File;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class MyListener implements Listener {
	/**
	 * Shared by blockPlace and blockBreak; a block whose type equals any entry here stays allowed
	 * in war mode.
	 */
	Material[] blockWhitelist = { Material.GLASS, Material.getMaterial(102), Material.LEVER, Material.WOOD_PLATE, Material.STONE_PLATE, Material.STONE_BUTTON,
			Material.REDSTONE_TORCH_ON, Material.REDSTONE_TORCH_OFF, Material.DIODE, Material.DIODE_BLOCK_OFF,
			Material.DIODE_BLOCK_ON, Material.REDSTONE, Material.REDSTONE_WIRE };

	@EventHandler
	public void onEntityDeath(PlayerDeathEvent event) {
		Player p = event.getEntity();
		// The null check is needed because players unknown to the map have no entry, and unboxing
		// null would throw.
		if (UltimateWar.isPlayerInWar.get(p.getDisplayName()) != null && UltimateWar.isPlayerInWar.get(p.getDisplayName())) {
			// getKiller may be null when no player caused the death; the manager receives it
			// unchanged.
			UltimateWar.manager.playerDied(p, p.getKiller());
			event.setDeathMessage("");
		}
	}

	@EventHandler
	public void onEntityJoin(PlayerJoinEvent event) {
		Player p = event.getPlayer();
		File f = new File("plugins/UltimateWar/userdata/" + p.getDisplayName() + ".yml");
		FileConfiguration playerWm = YamlConfiguration.loadConfiguration(f);
		if (playerWm.getBoolean("WarMode")) {
			// Only a true flag is copied in; a false flag in the file leaves the map untouched.
			UltimateWar.isPlayerInWar.put(p.getDisplayName(), true);
			p.sendMessage(UltimateWar.ultimateString + " You are still in War Mode!");
		}
	}

	@EventHandler
	public void blockPlace(BlockPlaceEvent event) {
		Player p = event.getPlayer();
		if (UltimateWar.isPlayerInWar.get(p.getDisplayName()) != null && UltimateWar.isPlayerInWar.get(p.getDisplayName())) {
			boolean block = true;
			// Starts as blocked, and any matching whitelist entry clears it; the loop keeps
			// scanning after a match.
			for (Material m : blockWhitelist) {

				if (event.getBlock().getType().equals(m)) {
					block = false;
				}
			}

			if (block) {
				event.setCancelled(true);
			}
		}
	}

	@EventHandler
	public void blockBreak(BlockBreakEvent event) {
		Player p = event.getPlayer();
		if (UltimateWar.isPlayerInWar.get(p.getDisplayName()) != null && UltimateWar.isPlayerInWar.get(p.getDisplayName())) {
			boolean block = true;
			for (Material m : blockWhitelist) {

				if (event.getBlock().getType().equals(m)) {
					block = false;
				}
			}

			if (block) {
				event.setCancelled(true);
			}
		}
	}

	@EventHandler
	public void blockIgnite(BlockIgniteEvent event) {
		// getPlayer is null when no player caused the ignition, such as lava or lightning, so
		// those are never cancelled here.
		Player p = event.getPlayer();

		if (p != null) {
			if (UltimateWar.isPlayerInWar.get(p.getDisplayName()) != null && UltimateWar.isPlayerInWar.get(p.getDisplayName())) {
				event.setCancelled(true);
			}
		}
	}

}
