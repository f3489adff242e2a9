/* Stand-in for the Bukkit API (stubs/): not the real Bukkit, only what BlockLogger calls. */
package org.bukkit.inventory;

public class ItemStack {
	private final int typeId;
	
	public ItemStack(int typeId) {
		this.typeId = typeId;
	}
	
	public int getTypeId() {
		return typeId;
	}
}
