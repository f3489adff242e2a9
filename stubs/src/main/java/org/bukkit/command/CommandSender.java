/* Stand-in for the Bukkit API (stubs/): not the real Bukkit, only what BlockLogger calls. */
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
	
	boolean hasPermission(String permission);
}
