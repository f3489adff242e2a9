/* Stand-in for the Bukkit API (stubs/): not the real Bukkit, only what BlockLogger calls. */
package org.bukkit.event;

import org.bukkit.entity.Player;

/**
 * An event the server hands to the listeners' @EventHandler methods; a listener may cancel it.
 */
public abstract class Event {
	private final Player player;
	private boolean cancelled = false;
	
	protected Event(Player player) {
		this.player = player;
	}
	
	public Player getPlayer() {
		return player;
	}
	
	public boolean isCancelled() {
		return cancelled;
	}
	
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
