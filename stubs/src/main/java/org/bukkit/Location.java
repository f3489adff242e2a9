/* Stand-in for the Bukkit API (stubs/): not the real Bukkit, only what BlockLogger calls. */
package org.bukkit;

public class Location {
	int x;
	int y;
	int z;
	
	public Location(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	/**
	 * Moves this location and returns it.
	 */
	public Location add(int x, int y, int z) {
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}
}
