/*
 * One history entry for a block: event type, numeric block ID, player name and time. GetRawWrite
 * and FromBytes convert it to and from the record that ChunkLog stores. The record is a
 * MAGICWORD_LOG short, the type ordinal as a byte, the block ID int, the name in modified UTF-8
 * and the time in epoch milliseconds. FromBytes expects the marker short to be already consumed,
 * and the location is not part of the record.
 */
package com.quanelia.BlockLogger;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Date;

import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class BlockLog
{
	public BlockLocation location = new BlockLocation(0,0,0);
	public EventType type = EventType.NULL;
	public int blockId = 0;
	public String player = "";
	public Date logTime = new Date();
	
	
	public byte[] GetRawWrite()
	{
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    DataOutputStream dos = new DataOutputStream(baos);
	    
	    try 
	    {
	    	dos.writeShort(CommonSettings.MAGICWORD_LOG);
	        // The ordinal is stored, so reordering EventType changes how existing files read back.
	        dos.writeByte(this.type.ordinal());
	        dos.writeInt(this.blockId);
	        dos.writeUTF(this.player);
	        dos.writeLong(this.logTime.getTime());
	        dos.flush();
	    } 
	    catch(Exception e) 
	    {
	    	e.printStackTrace();
	    }

	    return baos.toByteArray();
	}
	
	public static BlockLog FromBytes(DataInputStream dis)
	{
		BlockLog blockLog = new BlockLog();
		
		// A failed read leaves the remaining fields at their defaults, and the partial entry is
		// still returned.
		try
		{
			blockLog.type = EventType.values()[dis.readByte()];
			blockLog.blockId = dis.readInt();
			blockLog.player = dis.readUTF();
			blockLog.logTime = new Date(dis.readLong());
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return blockLog;
	}
	
	public static BlockLog FromEvent(BlockEvent event, Player player, EventType type)
	{
		BlockLog blockLog = new BlockLog();
		blockLog.location = BlockLocation.FromBlock(event.getBlock());
		blockLog.type = type;
		blockLog.blockId = event.getBlock().getTypeId();
		
		blockLog.player = player.getName();
		
		blockLog.logTime = new Date();
			
		return blockLog;
	}
	
	public static BlockLog FromEvent(PlayerInteractEvent event, Player player, EventType type)
	{
		BlockLog blockLog = new BlockLog();
		blockLog.location = BlockLocation.FromBlock(event.getClickedBlock());
		blockLog.type = type;
		blockLog.blockId = event.getClickedBlock().getTypeId();
		
		blockLog.player = player.getName();
		
		blockLog.logTime = new Date();
			
		return blockLog;
	}
}
