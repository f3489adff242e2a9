package com.quanelia.BlockLogger;

import org.bukkit.Chunk;
import org.bukkit.block.Block;

/**
 * A block's coordinates, or a chunk's x and z (y 0) when it names a chunk file.
 */
public class BlockLocation {
	public int x;
	public int y;
	public int z;
	
	public BlockLocation(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	public boolean SameLocation(BlockLocation other) {
		return x == other.x && y == other.y && z == other.z;
	}
	
	public static BlockLocation FromBlock(Block block) {
		return new BlockLocation(block.getX(), block.getY(), block.getZ());
	}
	
	public static BlockLocation FromChunk(Chunk chunk) {
		return new BlockLocation(chunk.getX(), 0, chunk.getZ());
	}
}
