/*
 * Plugin entry point: on enable it registers an EventManager listener, writes the bundled default
 * config if no config.yml exists, and copies the config values into the static CommonSettings
 * fields that the logging code reads. It also keeps a per-player wand flag, which the lwand
 * command toggles and DataLogger reads to skip logging while a player's wand is on. Only players
 * can use these commands; any other sender gets a log line instead.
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

public class BlockLogger extends JavaPlugin 
{	
	/**
	 * Per-player wand state, keyed by the Player object. An entry is added on first lwand use and
	 * is never removed here. A player with no entry counts as wand off in DataLogger.shouldIgnore.
	 */
	public Map<Player, Boolean> wandEnabled = new HashMap<Player, Boolean>();
	public Logger log = Logger.getLogger("Minecraft");
	public void Print(String str)
	{
		log.info("[BlockLogger] " + str);
	}
	
	public void Warn(String str)
	{
		log.warning("[BlockLogger] " + str);
	}
	
	public void onEnable() 
	{
		getServer().getPluginManager().registerEvents(new EventManager(this), this);
		
		// The bundled config is written only when no config.yml exists at this relative path, so
		// an edited config is kept.
		if(!new File("plugins" + File.separator + "BlockLogger" + File.separator + "config.yml").exists())
		{
			saveDefaultConfig();
		}
		
		FileConfiguration config = getConfig();
		// Values are read once here, so config edits take effect only after the plugin is enabled
		// again.
		CommonSettings.WandID = config.getInt("wandId");
		CommonSettings.LogsPerBlock = config.getInt("logsPerBlock");
		CommonSettings.IgnoreBlockBreak = config.getBoolean("ignoreEventsOfType.BlockBreak");
		CommonSettings.IgnoreIgnite = config.getBoolean("ignoreEventsOfType.BlockIgnite");
		CommonSettings.IgnorePlacedBlock = config.getBoolean("ignoreEventsOfType.BlockPlaced");
		CommonSettings.IgnoreChestOpen = config.getBoolean("ignoreEventsOfType.ChestOpened");
		// getIntegerList returns an empty list for a missing key, so shouldIgnore always has a
		// list to test.
		CommonSettings.IgnoreBlockIDs = config.getIntegerList("ignoreEventsByBlock");
		CommonSettings.IgnoreRepeatDoorActions = config.getBoolean("ignoreRepeatDoorActions");
	}
	
	public void onDisable() 
	{
		Print("Unloaded");
		
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) 
	{
		if(sender instanceof Player)
		{

			if(cmd.getName().equalsIgnoreCase("lwand"))
			{
				if(sender.hasPermission("blocklogger.use"))
				{
					// A false entry is added first so the toggle below has a value to negate.
					// Unboxing the null that get returns for a missing key would throw.
					if(!wandEnabled.containsKey((Player)sender))
					{
						wandEnabled.put((Player)sender, false);
					}
					
					// Any argument other than 'on' (in any case) turns the wand off, e.g. 'lwand
					// off' or 'lwand x'. With no argument the current state flips.
					if(args.length > 0)
					{
						if(args[0].equalsIgnoreCase("on"))
							wandEnabled.put((Player)sender, true);
						else
							wandEnabled.put((Player)sender, false);
					}
					else
					{
						wandEnabled.put((Player)sender, !wandEnabled.get((Player)sender));
					}
					
					sender.sendMessage(ChatColor.AQUA + "[BlockLogger] " + ChatColor.WHITE + "Info wand " + (wandEnabled.get((Player)sender) ? "Enabled" : "Disabled"));
				}
				else
				{
					sender.sendMessage(ChatColor.AQUA + "[BlockLogger] " + ChatColor.RED + "You can't do that");
				}
			}
			if(cmd.getName().equalsIgnoreCase("lwandhelp"))
			{
				if(sender.hasPermission("blocklogger.use"))
				{
					sender.sendMessage(ChatColor.AQUA + "[BlockLogger] " + ChatColor.WHITE + "Left click a block to see what's happened to it; Right click a block to see what's happened on top of it");
				}
				else
				{
					sender.sendMessage(ChatColor.AQUA + "[BlockLogger] " + ChatColor.RED + "You can't do that");
				}
			}
		}
		else
		{	
			Print("Player-only command");		
		}
		
		// Returns true on every path, so Bukkit never prints the command's usage text.
		return true;
		
	}
}
