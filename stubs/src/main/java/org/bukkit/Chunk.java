/* Stand-in for the Bukkit API (stubs/): not the real Bukkit, only what BlockLogger calls. */
package org.bukkit;

/**
 * A 16 by 16 column of blocks, named by its x and z.
 */
public class Chunk {
	private final int x;
	private final int z;
	
	public Chunk(int x, int z) {
		this.x = x;
		this.z = z;
	}
	
	public int getX() {
		return x;
	}
	
	public int getZ() {
		return z;
	}
}
