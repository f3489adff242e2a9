/*
 * Static settings shared by the plugin's classes: BlockLogger.onEnable overwrites the fields from
 * config. The two checks decide wand use and exemption either by permission node or, when
 * usePermissions is false, by exact player name in the configured lists.
 */
package com.quanelia.BlockLogger;

import java.util.List;

import org.bukkit.entity.Player;

public class CommonSettings {
	
	public static int WandID = 280;//basically an info wand
	public static int LogsPerBlock = 3;
	
	public static boolean IgnoreBlockBreak = false;
	public static boolean IgnoreIgnite = false;
	public static boolean IgnorePlacedBlock = false;
	public static boolean IgnoreChestOpen = false;
	public static boolean IgnoreRepeatDoorActions = false;
	public static List<Integer> IgnoreBlockIDs; 
	public static boolean IgnoreWandHolder = true;
	
	public static boolean usePermissions = true;
	public static List<String> playersExempt;
	public static List<String> playersUseWand;
	
	/**
	 * Marker shorts that precede each block record and each log record in a chunk log file.
	 */
	public static short MAGICWORD_BLOCK = 0;
	public static short MAGICWORD_LOG =   1;
	
	public static boolean canUseWand(Player player) {
		if (usePermissions) {
			return player.hasPermission("blocklogger.use");
		}
		else {
			return playersUseWand.contains(player.getName());
		}
	}
	
	public static boolean isExempt(Player player) {
		if (usePermissions) {
			return player.hasPermission("blocklogger.exempt");
		}
		else {
			return playersExempt.contains(player.getName());
		}
	}
	
}
