package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/** Stand-in for the Bukkit API: a block event by a player, or by none, that a listener may cancel. */
public class BlockEvent {
	private final Player player;
	private final Block block;
	private boolean cancelled;

	public BlockEvent(Player player, Block block) {
		this.player = player;
		this.block = block;
	}

	public Player getPlayer() {
		return player;
	}

	public Block getBlock() {
		return block;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
