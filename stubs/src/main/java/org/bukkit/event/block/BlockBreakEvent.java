package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/** Stand-in for the Bukkit API. */
public class BlockBreakEvent extends BlockEvent {
	public BlockBreakEvent(Player player, Block block) {
		super(player, block);
	}
}
