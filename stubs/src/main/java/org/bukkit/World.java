/* Stand-in for the Bukkit API (stubs/): not the real Bukkit, only what BlockLogger calls. */
package org.bukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

/**
 * A small in-memory world: every block is AIR until it is set.
 */
public class World {
	private final Map<List<Integer>, Block> blocks = new HashMap<List<Integer>, Block>();
	
	public Block getBlockAt(int x, int y, int z) {
		List<Integer> key = Arrays.asList(x, y, z);
		if (!blocks.containsKey(key)) {
			blocks.put(key, new Block(this, x, y, z));
		}
		return blocks.get(key);
	}
	
	public Block getBlockAt(Location location) {
		return getBlockAt(location.x, location.y, location.z);
	}
}
