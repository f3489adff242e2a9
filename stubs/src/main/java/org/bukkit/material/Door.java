/* Stand-in for the Bukkit API (stubs/): not the real Bukkit, only what BlockLogger calls. */
package org.bukkit.material;

import org.bukkit.Material;

/**
 * A door block's data: bit 0x8 marks its top half.
 */
public class Door {
	private final byte data;
	
	public Door(Material type, byte data) {
		this.data = data;
	}
	
	public boolean isTopHalf() {
		return (data & 0x8) != 0;
	}
}
