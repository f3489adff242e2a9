/* Stand-in for the Bukkit API (stubs/): not the real Bukkit, only what BlockLogger calls. */
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

/**
 * A player on the stand-in server: what it is sent is printed on the server's console as
 * "NAME <- message".
 */
public class Player implements CommandSender {
	private final String name;
	private final PrintStream console;
	private final Set<String> permissions = new HashSet<String>();
	private ItemStack itemInHand = new ItemStack(0);
	
	public Player(String name, PrintStream console) {
		this.name = name;
		this.console = console;
	}
	
	public String getName() {
		return name;
	}
	
	public void sendMessage(String message) {
		console.println(name + " <- " + message);
	}
	
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}
	
	public void addPermission(String permission) {
		permissions.add(permission);
	}
	
	public ItemStack getItemInHand() {
		return itemInHand;
	}
	
	public void setItemInHand(ItemStack item) {
		itemInHand = item;
	}
}
