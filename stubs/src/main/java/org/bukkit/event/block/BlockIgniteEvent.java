/* Stand-in for the Bukkit API (stubs/): not the real Bukkit, only what BlockLogger calls. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Fire about to start in the block, which is the fire's place.
 */
public class BlockIgniteEvent extends BlockEvent {
	public enum IgniteCause {
		FLINT_AND_STEEL, LAVA, LIGHTNING, SPREAD
	}
	
	private final IgniteCause cause;
	
	public BlockIgniteEvent(Block block, IgniteCause cause, Player player) {
		super(block, player);
		this.cause = cause;
	}
	
	public IgniteCause getCause() {
		return cause;
	}
}
