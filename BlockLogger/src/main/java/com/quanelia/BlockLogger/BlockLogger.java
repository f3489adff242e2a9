/*
 * Plugin entry point. On enable it registers the event listener, makes sure a config file exists
 * and copies the config values into the static CommonSettings fields that the rest of the code
 * reads. It also handles the lwand and lwandhelp player commands. The per-player wand toggle it
 * keeps in wandEnabled is read by DataLogger through its parent reference when deciding whether to
 * skip an event.
 */
package com.quanelia.BlockLogger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class BlockLogger extends JavaPlugin {
	
	/**
	 * Wand state per player; a player missing from the map counts as having the wand off, and
	 * lwand adds the entry as false before changing it.
	 */
	public Map<Player,Boolean> wandEnabled = new HashMap<Player,Boolean>();
	public Logger log = Logger.getLogger("Minecraft");
	
	
	public void Print(String message) {
    	log.info("[BlockLogger] " + message);
    }
	
	public void Warn(String message) {
    	log.warning("[BlockLogger] " + message);
    }
	
	public void onEnable() {
		//registering all events
		this.getServer().getPluginManager().registerEvents(new EventManager(this), this);
		
		// The default config is copied only when no config.yml exists at this relative path, so an
		// existing, edited file is kept.
		File optionsFile = new File("plugins"+File.separator+"BlockLogger"+File.separator+"config.yml");
		if(!optionsFile.exists()) {
			this.saveDefaultConfig();
		}
		FileConfiguration reader = this.getConfig();
		
		CommonSettings.WandID = reader.getInt("wandId");
		
		CommonSettings.LogsPerBlock = reader.getInt("logsPerBlock");
		
		CommonSettings.IgnoreBlockBreak = reader.getBoolean("ignoreEventsOfType.BlockBreak");
		CommonSettings.IgnoreIgnite = reader.getBoolean("ignoreEventsOfType.BlockIgnite");
		CommonSettings.IgnorePlacedBlock = reader.getBoolean("ignoreEventsOfType.BlockPlaced");
		CommonSettings.IgnoreChestOpen = reader.getBoolean("ignoreEventsOfType.ChestOpened");
		
		CommonSettings.IgnoreBlockIDs = reader.getIntegerList("ignoreEventsByBlock");
		CommonSettings.IgnoreRepeatDoorActions = reader.getBoolean("ignoreRepeatDoorActions");
		
		CommonSettings.IgnoreWandHolder = reader.getBoolean("ignoreAllEventsByWandHolder");
		
		CommonSettings.usePermissions = reader.getBoolean("usePermissions");
		
		CommonSettings.playersUseWand = reader.getStringList("playersAllowedWand");
		
		CommonSettings.playersExempt = reader.getStringList("playersExempt");
	}//end onEnable
	
	public void onDisable() {
		Print("Unloaded");
	}
	
	/**
	 * Non-player senders only get a console line; the result is always true, so Bukkit never
	 * prints the command's usage text.
	 */
	public boolean onCommand(CommandSender sender,Command cmd, String commandLabel,String[] args) {
		if (sender instanceof Player) {
			if (cmd.getName().equalsIgnoreCase("lwand")) {
				if (CommonSettings.canUseWand((Player) sender)) {
					if (!this.wandEnabled.containsKey(sender)) {
						this.wandEnabled.put((Player) sender, false);
					}
					
					// With an argument, only 'on' (any case) enables the wand and any other word
					// disables it, e.g. '/lwand of' turns it off.
					if (args.length > 0) {
						if (args[0].equalsIgnoreCase("on")) {
							this.wandEnabled.put((Player) sender, true);
						}
						else {
							this.wandEnabled.put((Player) sender, false);
						}
					}//end if configging
					else {
						// With no argument the state is flipped; because of the false entry added
						// above, the first call turns the wand on.
						this.wandEnabled.put((Player) sender, !(this.wandEnabled.get(sender)));
					}//end else
					sender.sendMessage(ChatColor.AQUA + "[BlockLogger] " + ChatColor.WHITE + "Info wand " + ((this.wandEnabled.get(sender) ? "Enabled" : "Disabled")));
				}//end if sender can use wand
				else {
					sender.sendMessage(ChatColor.AQUA + "[BlockLogger] " + ChatColor.RED + "You can't do that");
				}
			}
			if (cmd.getName().equalsIgnoreCase("lwandhelp")) {
				if (CommonSettings.canUseWand((Player) sender)) {
					sender.sendMessage(ChatColor.AQUA + "[BlockLogger] " + ChatColor.WHITE + "Left click a block to see what's happened to it; Right click a block to see what's happened on top of it");
				}
				else {
					sender.sendMessage(ChatColor.AQUA + "[BlockLogger] " + ChatColor.RED + "You can't do that");
				}
			}
		}//end if player
		else
			Print("Player-only command");
		return true;
	}//end onCommand
}
