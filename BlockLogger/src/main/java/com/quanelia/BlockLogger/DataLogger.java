/*
 * Records block events into per-chunk log files and reports them back to wand users. Each LogData
 * call filters the event through shouldIgnore, loads the chunk's whole log through a fresh
 * ChunkLog, puts the new BlockLog at the front of that block's history, drops the oldest past
 * LogsPerBlock and saves the chunk again. getInfo loads the same way and prints every stored entry
 * for a block. Settings come from CommonSettings and the wand toggle from the parent plugin's
 * wandEnabled map.
 */
package com.quanelia.BlockLogger;

import java.text.SimpleDateFormat;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.material.Door;

public class DataLogger {
	public BlockLogger parent;
	
	public DataLogger(BlockLogger newParent) {
		parent = newParent;
	}
	
	/**
	 * Checks run in order and the first match wins: disabled event type, ignored block id, player
	 * holding an enabled wand when IgnoreWandHolder is set, exempt player, then placed signs,
	 * which are always skipped here.
	 */
	public boolean shouldIgnore(BlockEvent event,Player player,EventType type) {
		if (type == EventType.BLOCKBREAK && CommonSettings.IgnoreBlockBreak)
			return true;
		if (type == EventType.BLOCKIGNITE && CommonSettings.IgnoreIgnite)
			return true;
		if (type == EventType.BLOCKPLACED && CommonSettings.IgnorePlacedBlock)
			return true;
		if (type == EventType.CHESTOPENED && CommonSettings.IgnoreChestOpen)
			return true;
		if (CommonSettings.IgnoreBlockIDs.contains(event.getBlock().getTypeId()))
			return true;
		
		if (parent.wandEnabled.containsKey(player))
			if (parent.wandEnabled.get(player) && CommonSettings.IgnoreWandHolder)
				return true;
		if (CommonSettings.isExempt(player))
			return true;
				
		if (type == EventType.BLOCKPLACED && (event.getBlock().getType() == Material.SIGN || event.getBlock().getType() == Material.SIGN_POST))
			return true;
		
		return false;
	}
	
	/**
	 * Same checks as the block-event overload except the sign rule; it adds a repeat check for
	 * CHESTOPENED events when IgnoreRepeatDoorActions is set.
	 */
	public boolean shouldIgnore(PlayerInteractEvent event,Player player,EventType type) {
		if (type == EventType.BLOCKBREAK && CommonSettings.IgnoreBlockBreak)
			return true;
		if (type == EventType.BLOCKIGNITE && CommonSettings.IgnoreIgnite)
			return true;
		if (type == EventType.BLOCKPLACED && CommonSettings.IgnorePlacedBlock)
			return true;
		if (type == EventType.CHESTOPENED && CommonSettings.IgnoreChestOpen)
			return true;
		if (CommonSettings.IgnoreBlockIDs.contains(event.getClickedBlock().getTypeId()))
			return true;
		
		if (this.parent.wandEnabled.containsKey(player))
			if (this.parent.wandEnabled.get(player) && CommonSettings.IgnoreWandHolder)
				return true;
		if (CommonSettings.isExempt(player))
			return true;
		
		if (CommonSettings.IgnoreRepeatDoorActions && type == EventType.CHESTOPENED) {
			BlockLocation blockLocation = BlockLocation.FromBlock(event.getClickedBlock());
			
			// Built only for its player field, which is compared with the newest stored entry.
			BlockLog testLog = BlockLog.FromEvent(event, player, type);
			ChunkLog testCLog = new ChunkLog(BlockLocation.FromChunk(event.getClickedBlock().getChunk()));
			testCLog.Load();
			
			// Index 0 holds the newest entry, so an interaction is skipped only when the latest
			// one was also CHESTOPENED by the same player; any other latest type ends the check
			// with false.
			if (testCLog.GetBlockLogs(blockLocation).length > 0) {
				BlockLog testAgainstLog = testCLog.GetBlockLogs(blockLocation)[0];
				
				if (testAgainstLog.type != EventType.CHESTOPENED)
					return false;
				
				if (testAgainstLog.player.equals(testLog.player))
					return true;
			}
		}
		return false;
	}//end shouldIgnore
	
	public void LogData(BlockIgniteEvent event,Player player,EventType eventType) {
		if (!shouldIgnore(event,player,eventType)) {
			//we want to log data
			Location badBlockLocation = event.getBlock().getLocation();
			// Logs the block below the ignited one; Location.add changes badBlockLocation in place
			// and returns it, so it points one block lower.
			Block eventBlock = event.getBlock().getWorld().getBlockAt(badBlockLocation.add(0,-1,0));
			BlockLocation blockLocation = BlockLocation.FromBlock(eventBlock);
			BlockLocation chunkLocation = BlockLocation.FromChunk(eventBlock.getChunk());
			ChunkLog chunkLog = new ChunkLog(chunkLocation);
			chunkLog.Load();
			BlockLog[] oldBlockLogs = chunkLog.GetBlockLogs(blockLocation);
			BlockLog[] newBlockLogs = new BlockLog[CommonSettings.LogsPerBlock];
			//set the first
			newBlockLogs[0] = BlockLog.FromEvent(event, player, eventType);
			// The id and location are overwritten with those of the block below, so the entry is
			// filed and shown under that block.
			newBlockLogs[0].blockId = eventBlock.getTypeId();
			newBlockLogs[0].location = blockLocation;
			// Shifts the history by one: with LogsPerBlock 3 and stored [A, B, C] the result is
			// [new, A, B] and C is dropped; with no stored logs, slots 1 and 2 stay null.
			for (int i = 1;i < CommonSettings.LogsPerBlock;i++) {
				if (i < oldBlockLogs.length) {
					newBlockLogs[i] = oldBlockLogs[i - 1];
				}
			}
			// Loading the whole chunk first matters here, because Save writes only what the map
			// holds.
			chunkLog.SetBlockLogs(blockLocation, newBlockLogs);
			chunkLog.Save();
		}
	}//end public LogData

	public void LogData(BlockEvent event,Player player,EventType eventType) {
		if (!shouldIgnore(event,player,eventType)) {
			//we want to log data
			BlockLocation blockLocation = BlockLocation.FromBlock(event.getBlock());
			BlockLocation chunkLocation = BlockLocation.FromChunk(event.getBlock().getChunk());
			ChunkLog chunkLog = new ChunkLog(chunkLocation);
			chunkLog.Load();
			BlockLog[] oldBlockLogs = chunkLog.GetBlockLogs(blockLocation);
			BlockLog[] newBlockLogs = new BlockLog[CommonSettings.LogsPerBlock];
			//set the first
			newBlockLogs[0] = BlockLog.FromEvent(event, player, eventType);
			for (int i = 1;i < CommonSettings.LogsPerBlock;i++) {
				if (i < oldBlockLogs.length) {
					newBlockLogs[i] = oldBlockLogs[i - 1];
				}
			}
			chunkLog.SetBlockLogs(blockLocation, newBlockLogs);
			chunkLog.Save();
		}
	}//end public LogData


	public void LogData(PlayerInteractEvent event,Player player,EventType eventType) {
		if (!shouldIgnore(event,player,eventType)) {
			//we want to log data

			Block eventBlock = event.getClickedBlock();

			// Clicks on the top half of a wooden door are filed under the lower half, so both
			// halves share one history.
			if (event.getClickedBlock().getType() == Material.WOODEN_DOOR) {
				Door mrDoor = new Door(event.getClickedBlock().getType(),event.getClickedBlock().getData());
				Location badBlockLocation = event.getClickedBlock().getLocation();
				if (mrDoor.isTopHalf()) {
					eventBlock = event.getClickedBlock().getWorld().getBlockAt(badBlockLocation.add(0,-1,0));
				}
			}

			BlockLocation blockLocation = BlockLocation.FromBlock(eventBlock);
			BlockLocation chunkLocation = BlockLocation.FromChunk(eventBlock.getChunk());
			ChunkLog chunkLog = new ChunkLog(chunkLocation);
			chunkLog.Load();
			BlockLog[] oldBlockLogs = chunkLog.GetBlockLogs(blockLocation);
			BlockLog[] newBlockLogs = new BlockLog[CommonSettings.LogsPerBlock];
			//set the first
			newBlockLogs[0] = BlockLog.FromEvent(event, player, eventType);
			newBlockLogs[0].blockId = eventBlock.getTypeId();
			newBlockLogs[0].location = blockLocation;
			for (int i = 1;i < CommonSettings.LogsPerBlock;i++) {
				if (i < oldBlockLogs.length) {
					newBlockLogs[i] = oldBlockLogs[i - 1];
				}
			}
			chunkLog.SetBlockLogs(blockLocation, newBlockLogs);
			chunkLog.Save();
		}
	}//end public LogData

	public void getInfo(Block sentBlock,Player sender) {
		Block block = sentBlock;
		
		// Same door mapping as LogData, so clicking either half shows the shared history.
		if (sentBlock.getType() == Material.WOODEN_DOOR) {
			Door mrDoor = new Door(sentBlock.getType(),sentBlock.getData());
			Location badBlockLocation = sentBlock.getLocation();

			if (mrDoor.isTopHalf()) {
				block = sentBlock.getWorld().getBlockAt(badBlockLocation.add(0,-1,0));
			}
		}
		
		ChunkLog chunkLog = new ChunkLog(BlockLocation.FromChunk(block.getChunk()));
		chunkLog.Load();
		BlockLog[] blockLogs = chunkLog.GetBlockLogs(BlockLocation.FromBlock(block));
		
		SimpleDateFormat mrFormat = new SimpleDateFormat("dd-MM HH:mm");
		
		sender.sendMessage(ChatColor.AQUA + "[BlockLogger]");
		boolean foundOne = false;
		// Null slots are left by short histories and skipped; each entry prints as time, player,
		// event type and material name.
		for (BlockLog blockLog : blockLogs) {
			if (blockLog != null) {
				foundOne = true;
				sender.sendMessage(ChatColor.GREEN + "[" + mrFormat.format(blockLog.logTime) + "] " + ChatColor.AQUA + blockLog.player + ChatColor.WHITE + " " + blockLog.type + " " + ChatColor.RED + Material.getMaterial(blockLog.blockId));
			}
		}
		
		if (!foundOne)
			sender.sendMessage("No logs found");

	}//end public getInfo

	public void getInfo(Block sentBlock,Player sender, boolean topBlock) { //true for top
		if (topBlock) {
			// A right click reads the block directly above the clicked one.
			Block block = sentBlock.getWorld().getBlockAt(sentBlock.getLocation().add(0,1,0));
			
			if (sentBlock.getType() == Material.WOODEN_DOOR) {
				Door mrDoor = new Door(sentBlock.getType(),sentBlock.getData());
				Location badBlockLocation = sentBlock.getLocation();

				// For the top half of a door, the block below the clicked one is read instead,
				// which is the door's lower half holding the shared history.
				if (mrDoor.isTopHalf()) {
					block = sentBlock.getWorld().getBlockAt(badBlockLocation.add(0,-1,0));
				}
			}
			
			ChunkLog chunkLog = new ChunkLog(BlockLocation.FromChunk(block.getChunk()));
			chunkLog.Load();
			BlockLog[] blockLogs = chunkLog.GetBlockLogs(BlockLocation.FromBlock(block));
			
			SimpleDateFormat mrFormat = new SimpleDateFormat("dd-MM HH:mm");
			
			sender.sendMessage(ChatColor.AQUA + "[BlockLogger]");
			boolean foundOne = false;
			for (BlockLog blockLog : blockLogs) {
				if (blockLog != null) {
					foundOne = true;
					sender.sendMessage(ChatColor.GREEN + "[" + mrFormat.format(blockLog.logTime) + "] " + ChatColor.AQUA + blockLog.player + ChatColor.WHITE + " " + blockLog.type + " " + ChatColor.RED + Material.getMaterial(blockLog.blockId));
				}
			}
			
			if (!foundOne)
				sender.sendMessage("No logs found");
		}//end if it's looking at the top of a block
		else {
			// Without topBlock this is the plain lookup of the clicked block.
			getInfo(sentBlock,sender);
		}//end else
	}//end public getInfo
}//end class DataLogger
