package org.bukkit.event.block;

import org.bukkit.entity.Player;

/** Stand-in for the Bukkit API: the player is null where the fire has another source. */
public class BlockIgniteEvent extends BlockEvent {
	public BlockIgniteEvent(Player player) {
		super(player, null);
	}
}
