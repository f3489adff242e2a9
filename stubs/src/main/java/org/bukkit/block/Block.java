/* Stand-in for the Bukkit API (stubs/): not the real Bukkit, only what BlockLogger calls. */
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x;
	private final int y;
	private final int z;
	private Material type = Material.AIR;
	private byte data = 0;
	
	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	public void setType(Material type, byte data) {
		this.type = type;
		this.data = data;
	}
	
	public Material getType() {
		return type;
	}
	
	/**
	 * The numeric block id, which is the Material's ordinal.
	 */
	public int getTypeId() {
		return type.ordinal();
	}
	
	public byte getData() {
		return data;
	}
	
	public int getX() {
		return x;
	}
	
	public int getY() {
		return y;
	}
	
	public int getZ() {
		return z;
	}
	
	public World getWorld() {
		return world;
	}
	
	public Location getLocation() {
		return new Location(x, y, z);
	}
	
	public Chunk getChunk() {
		return new Chunk(x >> 4, z >> 4);
	}
}
