/*
 * Records block events into per-chunk log files and shows them back to players. Each LogData
 * overload first runs shouldIgnore and then picks the block to record against. It loads that
 * chunk's ChunkLog from disk, puts the new BlockLog at index 0 with older entries shifted down one
 * slot, and saves the whole chunk again. getInfo loads the same files to print a block's entries,
 * newest first. Nothing is cached between calls, so every logged event reads and rewrites one
 * chunk file.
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

public class DataLogger 
{
	/**
	 * Plugin instance, used here only to read its wandEnabled map.
	 */
	public BlockLogger parent;
	
	public DataLogger(BlockLogger newParent)
	{
		this.parent = newParent;
	}
	
	/**
	 * Checks run in order: the per-type ignore flags, ignored block IDs, the player's wand being
	 * on, the exempt permission, then placed signs. The first match returns true and nothing is
	 * logged.
	 */
	public boolean shouldIgnore(BlockEvent event, Player player, EventType type)
	{
		if(type == EventType.BLOCKBREAK && CommonSettings.IgnoreBlockBreak)
			return true;
		if(type == EventType.BLOCKIGNITE && CommonSettings.IgnoreIgnite)
			return true;
		if(type == EventType.BLOCKPLACED && CommonSettings.IgnorePlacedBlock)
			return true;
		if(type == EventType.CHESTOPENED && CommonSettings.IgnoreChestOpen)
			return true;
		// The block's numeric type ID is boxed, so contains matches it against the configured list
		// by value.
		if(CommonSettings.IgnoreBlockIDs.contains(event.getBlock().getTypeId()))
			return true;
		// While a player's wand is on, none of their actions is logged. A player with no map entry
		// is logged as normal.
		if(this.parent.wandEnabled.containsKey(player) && this.parent.wandEnabled.get(player))
			return true;
		if(player.hasPermission("blocklogger.exempt"))
			return true;
		// Only BLOCKPLACED events on SIGN or SIGN_POST blocks are dropped; breaking a sign is
		// still logged.
		if(type == EventType.BLOCKPLACED && (event.getBlock().getType() == Material.SIGN
				|| event.getBlock().getType() == Material.SIGN_POST))
			return true;
		
		return false;
	}
	
	/**
	 * Same checks as the BlockEvent overload, using the clicked block in place of the event block
	 * and without the sign test. It adds a repeat test for CHESTOPENED events.
	 */
	public boolean shouldIgnore(PlayerInteractEvent event, Player player, EventType type)
	{
		if(type == EventType.BLOCKBREAK && CommonSettings.IgnoreBlockBreak)
			return true;
		if(type == EventType.BLOCKIGNITE && CommonSettings.IgnoreIgnite)
			return true;
		if(type == EventType.BLOCKPLACED && CommonSettings.IgnorePlacedBlock)
			return true;
		if(type == EventType.CHESTOPENED && CommonSettings.IgnoreChestOpen)
			return true;
		if(CommonSettings.IgnoreBlockIDs.contains(event.getClickedBlock().getTypeId()))
			return true;
		if(this.parent.wandEnabled.containsKey(player) && this.parent.wandEnabled.get(player))
			return true;
		if(player.hasPermission("blocklogger.exempt"))
			return true;
		// The chunk file is read from disk here only when IgnoreRepeatDoorActions is on and the
		// event is CHESTOPENED.
		if(CommonSettings.IgnoreRepeatDoorActions && type == EventType.CHESTOPENED)
		{
			// ignore when the latest log for this block is the same player opening it
			BlockLocation blockLocation = BlockLocation.FromBlock(event.getClickedBlock());
			
			BlockLog testLog = BlockLog.FromEvent(event, player, type);
			
			// This loads the chunk from disk; LogData loads it again if this method returns false.
			ChunkLog testCLog = new ChunkLog(BlockLocation.FromChunk(event.getClickedBlock().getChunk()));
			testCLog.Load();
			
			if(testCLog.GetBlockLogs(blockLocation).length > 0)
			{
				// Index 0 holds the newest entry, since LogData always writes the new entry there.
				BlockLog testAgainstLog = testCLog.GetBlockLogs(blockLocation)[0];
				
				// An empty first slot or a different event type means the action is logged, e.g.
				// an open that follows a break.
				if(testAgainstLog == null || testAgainstLog.type != EventType.CHESTOPENED)
					return false;
				
				// Player names are compared as strings, so the same block opened by a different
				// player is logged.
				if(testAgainstLog.player.equals(testLog.player))
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Ignite overload: it records the block under the ignition point, not the event block, and
	 * overwrites blockId and location from that block.
	 */
	public void LogData(BlockIgniteEvent event, Player player, EventType eventType)
	{
		if(shouldIgnore(event, player, eventType))
			return;
		
		// Location.add changes this Location in place and returns it, so badBlockLocation itself
		// ends up one block lower.
		Location badBlockLocation = event.getBlock().getLocation();
		
		// the fire sits on top of the block that was set alight
		Block eventBlock = event.getBlock().getWorld().getBlockAt(badBlockLocation.add(0,-1,0));
		
		BlockLocation blockLocation = BlockLocation.FromBlock(eventBlock);
		
		BlockLocation chunkLocation = BlockLocation.FromChunk(eventBlock.getChunk());
		
		ChunkLog chunkLog = new ChunkLog(chunkLocation);
		chunkLog.Load();
		
		BlockLog[] oldBlockLogs = chunkLog.GetBlockLogs(blockLocation);
		
		// The array is sized by LogsPerBlock, so a smaller setting than the one the file was
		// written with drops the oldest entries.
		BlockLog[] newBlockLogs = new BlockLog[CommonSettings.LogsPerBlock];
		
		newBlockLogs[0] = BlockLog.FromEvent(event, player, eventType);
		newBlockLogs[0].blockId = eventBlock.getTypeId();
		newBlockLogs[0].location = blockLocation;
		
		// Shift: with LogsPerBlock 3 and old entries [A,B,C] the result is [new,A,B] and C is
		// dropped. With a single old entry [A] it is [new,A,null].
		for(int i = 1; i < CommonSettings.LogsPerBlock && i < oldBlockLogs.length; i++)
		{
			newBlockLogs[i] = oldBlockLogs[i-1];
		}
		
		chunkLog.SetBlockLogs(blockLocation, newBlockLogs);
		
		// Save writes nothing if Load could not parse the file, so in that case the new entry is
		// lost.
		chunkLog.Save();
	}
	
	/**
	 * Overload for other block events. The entry keeps the location and ID that FromEvent read
	 * from the event block.
	 */
	public void LogData(BlockEvent event, Player player, EventType eventType)
	{
		if(shouldIgnore(event, player, eventType))
			return;
		
		BlockLocation blockLocation = BlockLocation.FromBlock(event.getBlock());
		
		BlockLocation chunkLocation = BlockLocation.FromChunk(event.getBlock().getChunk());
		
		ChunkLog chunkLog = new ChunkLog(chunkLocation);
		chunkLog.Load();
		
		BlockLog[] oldBlockLogs = chunkLog.GetBlockLogs(blockLocation);
		
		BlockLog[] newBlockLogs = new BlockLog[CommonSettings.LogsPerBlock];
		
		newBlockLogs[0] = BlockLog.FromEvent(event, player, eventType);
		
		for(int i = 1; i < CommonSettings.LogsPerBlock && i < oldBlockLogs.length; i++)
		{
			newBlockLogs[i] = oldBlockLogs[i-1];
		}
		
		chunkLog.SetBlockLogs(blockLocation, newBlockLogs);
		
		chunkLog.Save();
	}
	
	/**
	 * Click overload: for a wooden door the entry is stored against the lower half, so clicks on
	 * either half share one history.
	 */
	public void LogData(PlayerInteractEvent event, Player player, EventType eventType)
	{
		if(shouldIgnore(event, player, eventType))
			return;
		
		Block eventBlock = event.getClickedBlock();
		
		if(event.getClickedBlock().getType() == Material.WOODEN_DOOR)
		{
			// The Door is built from the block's raw data byte to tell which half was clicked.
			Door mrDoor = new Door(event.getClickedBlock().getType(), event.getClickedBlock().getData());
			
			Location badBlockLocation = event.getClickedBlock().getLocation();
			
			if(mrDoor.isTopHalf())
				eventBlock = event.getClickedBlock().getWorld().getBlockAt(badBlockLocation.add(0,-1,0));
		}
		
		BlockLocation blockLocation = BlockLocation.FromBlock(eventBlock);
		
		BlockLocation chunkLocation = BlockLocation.FromChunk(eventBlock.getChunk());
		
		ChunkLog chunkLog = new ChunkLog(chunkLocation);
		chunkLog.Load();
		
		BlockLog[] oldBlockLogs = chunkLog.GetBlockLogs(blockLocation);
		
		BlockLog[] newBlockLogs = new BlockLog[CommonSettings.LogsPerBlock];
		
		// FromEvent fills location and ID from the clicked block. Both are overwritten so that a
		// top-half door click records the lower half.
		newBlockLogs[0] = BlockLog.FromEvent(event, player, eventType);
		newBlockLogs[0].blockId = eventBlock.getTypeId();
		newBlockLogs[0].location = blockLocation;
		
		for(int i = 1; i < CommonSettings.LogsPerBlock && i < oldBlockLogs.length; i++)
		{
			newBlockLogs[i] = oldBlockLogs[i-1];
		}
		
		chunkLog.SetBlockLogs(blockLocation, newBlockLogs);
		
		chunkLog.Save();
	}
	
	/**
	 * Prints each non-null entry for the block, newest first, with time, player, event type and
	 * material name. A door's top half is redirected to its lower half, as in LogData.
	 */
	public void getInfo(Block sentBlock, Player sender)
	{
		Block block = sentBlock;
		
		if(sentBlock.getType() == Material.WOODEN_DOOR)
		{
			Door mrDoor = new Door(sentBlock.getType(), sentBlock.getData());
			
			Location badBlockLocation = sentBlock.getLocation();
			
			if(mrDoor.isTopHalf())
				block = sentBlock.getWorld().getBlockAt(badBlockLocation.add(0,-1,0));
		}
		
		ChunkLog chunkLog = new ChunkLog(BlockLocation.FromChunk(block.getChunk()));
		chunkLog.Load();
		
		BlockLog[] blockLogs = chunkLog.GetBlockLogs(BlockLocation.FromBlock(block));
		
		// Day-month and 24-hour time with no year, in the JVM's default time zone.
		SimpleDateFormat mrFormat = new SimpleDateFormat("dd-MM HH:mm");
		
		sender.sendMessage(ChatColor.AQUA + "[BlockLogger]");
		
		boolean foundOne = false;
	    for(BlockLog blockLog : blockLogs) 
	    {
	    	if(blockLog != null)
	    	{
	    		foundOne = true;
	    		
		    	// Material.getMaterial returns null for an unknown ID, which prints as the text
		    	// null.
		    	sender.sendMessage(ChatColor.GREEN + "[" + mrFormat.format(blockLog.logTime) + "] " + 
		    			ChatColor.AQUA + blockLog.player + ChatColor.WHITE + " " + blockLog.type + " " + ChatColor.RED + Material.getMaterial(blockLog.blockId));
	    	}
	    }
	    
	    // Reached both when the block has no entry and when all of its slots are null.
	    if(!foundOne)
	    {
	    	sender.sendMessage("No logs found");
	    }
	}
	
	/**
	 * When topBlock is true this shows the history of the block directly above sentBlock; when
	 * false it falls through to the two-argument overload.
	 */
	public void getInfo(Block sentBlock, Player sender, boolean topBlock)
	{
		if(topBlock)
		{
			Block block = sentBlock.getWorld().getBlockAt(sentBlock.getLocation().add(0, 1, 0));
			
			// If the clicked block is a door's top half, the lookup goes to the half below it, not
			// to the block above.
			if(sentBlock.getType() == Material.WOODEN_DOOR)
			{
				Door mrDoor = new Door(sentBlock.getType(), sentBlock.getData());
				
				Location badBlockLocation = sentBlock.getLocation();
				
				if(mrDoor.isTopHalf())
					block = sentBlock.getWorld().getBlockAt(badBlockLocation.add(0,-1,0));
			}
			
			ChunkLog chunkLog = new ChunkLog(BlockLocation.FromChunk(block.getChunk()));
			chunkLog.Load();
			
			BlockLog[] blockLogs = chunkLog.GetBlockLogs(BlockLocation.FromBlock(block));
				
			SimpleDateFormat mrFormat = new SimpleDateFormat("dd-MM HH:mm");

			
			
			sender.sendMessage(ChatColor.AQUA + "[BlockLogger]");
			
			boolean foundOne = false;
		    for(BlockLog blockLog : blockLogs)
		    {
		    	if(blockLog != null)
		    	{
		    		foundOne = true;
		    		
			    	sender.sendMessage(ChatColor.GREEN + "[" + mrFormat.format(blockLog.logTime) + "] " + 
			    			ChatColor.AQUA + blockLog.player + ChatColor.WHITE + " " + blockLog.type + " " + ChatColor.RED + Material.getMaterial(blockLog.blockId));
		    	}
		    }
		    
		    if(!foundOne)
		    {
		    	sender.sendMessage("No logs found");
		    }
		}
		else
			getInfo(sentBlock, sender);
	}
}
