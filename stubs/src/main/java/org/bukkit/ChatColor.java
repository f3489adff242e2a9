/* Stand-in for the Bukkit API (stubs/): not the real Bukkit, only what BlockLogger calls. */
package org.bukkit;

public enum ChatColor {
	AQUA('b'), GREEN('a'), RED('c'), WHITE('f');
	
	private final char code;
	
	ChatColor(char code) {
		this.code = code;
	}
	
	/**
	 * The colour code that a client reads in a chat line.
	 */
	public String toString() {
		return "\u00A7" + code;
	}
}
