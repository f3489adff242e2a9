package com.quanelia.BlockLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Log of one chunk, stored in the file logs/<x>.<z>.blog. Each block location maps to an array
 * whose index 0 is the newest entry.
 */
public class ChunkLog 
{
	public BlockLocation location = new BlockLocation(0,0,0);
	/**
	 * Keys are matched by coordinates through SameLocation, not by map lookup, so every access
	 * scans all keys.
	 */
	protected Map<BlockLocation, BlockLog[]> blockLogs = new HashMap<BlockLocation, BlockLog[]>();
	protected boolean IsLoaded = false;
	
	public BlockLog[] GetBlockLogs(BlockLocation blockLocation)
	{
		if(!IsLoaded)
			Logger.getLogger("Minecraft").warning("ATTEMPTED TO GET DATA FOR CHUNK THAT WAS NEVER LOADED!");
		
		BlockLocation goodKey = null;
		for(BlockLocation keyCheck : blockLogs.keySet())
		{
			if(keyCheck.SameLocation(blockLocation))
			{
				goodKey = keyCheck;
				break;
			}
		}
		
		if(goodKey != null)
			return blockLogs.get(goodKey).clone();
		
		// Returns an empty array, never null, when the block has no entry.
		return new BlockLog[0];
	}
	
	public void SetBlockLogs(BlockLocation blockLocation, BlockLog[] newBlockLogs)
	{
		if(!IsLoaded)
			Logger.getLogger("Minecraft").warning("SET BLOCK LOG DATA FOR CHUNK THAT WAS NEVER LOADED!");
		
		// Reuse the matching key so that storing again replaces the array rather than adding a
		// second key with the same coordinates.
		BlockLocation goodKey = blockLocation;
		for(BlockLocation keyCheck : blockLogs.keySet())
		{
			if(keyCheck.SameLocation(blockLocation))
			{
				goodKey = keyCheck;
				break;
			}
		}
		
		blockLogs.put(goodKey, newBlockLogs);
	}
	
	/**
	 * Rewrites the whole file. For each block it writes MAGICWORD_BLOCK and x, y, z, followed by
	 * the block's entries. Null slots are skipped, so a block with fewer entries writes fewer
	 * records. Nothing is written unless Load read the whole file.
	 */
	public void Save()
	{
		if(!IsLoaded)
			return;
		
		try
		{
		    ByteArrayOutputStream baos = new ByteArrayOutputStream();
		    DataOutputStream dos = new DataOutputStream(baos);
		    
		    // each block: MAGICWORD_BLOCK, x, y, z, then its log entries (each starting with MAGICWORD_LOG)
		    for(BlockLocation currentBlock : this.blockLogs.keySet())
		    {
		    	dos.writeShort(CommonSettings.MAGICWORD_BLOCK);
		    	dos.writeInt(currentBlock.x);
		    	dos.writeInt(currentBlock.y);
		    	dos.writeInt(currentBlock.z);
		    	
		    	for(BlockLog currentLog : blockLogs.get(currentBlock))
		    	{
		    		if(currentLog != null)
		    			dos.write(currentLog.GetRawWrite());
		    	}
		    }

		    File logFolder = new File("plugins" + File.separator + "BlockLogger" + File.separator + "logs");

			if(!logFolder.exists()){
				logFolder.mkdirs();
			}
			
		    File logFile = new File("plugins" + File.separator + "BlockLogger" + File.separator + "logs" + File.separator
		    		+this.location.x + "." +this.location.z+".blog");
		    
		    try 
		    {
		        if(!logFile.exists())
		        {
		            logFile.createNewFile();
		        }
		        
		        FileOutputStream fo = new FileOutputStream(logFile);
		        fo.write(baos.toByteArray());
		        fo.close();
		    }
		    catch(Exception e)
		    {
		        e.printStackTrace();
		    }
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	public void Load()
	{
		// Set before reading, so a chunk with no file counts as loaded and the getters don't warn.
		// A file that can't be read in full sets it back, and Save then leaves that file alone.
		this.IsLoaded = true;
		
		try
		{
			// Clear first so a reload doesn't keep entries that are no longer in the file.
			this.blockLogs.clear();
			
		    File logFolder = new File("plugins" + File.separator + "BlockLogger" + File.separator + "logs");

			if(!logFolder.exists()){
				logFolder.mkdirs();
			}
			
			File logFile = new File("plugins" + File.separator + "BlockLogger" + File.separator + File.separator + "logs" + File.separator
		    		+this.location.x + "." +this.location.z+".blog");
		    
		    try 
		    {
		        if(logFile.exists())
		        {
		            FileInputStream fis = new FileInputStream(logFile);
		            byte[] rawData = new byte[(int) logFile.length()];
		            
		            fis.read(rawData);
		            
		            fis.close();

		            ByteArrayInputStream bais = new ByteArrayInputStream(rawData);
		            DataInputStream dis = new DataInputStream(bais);
		            
		            short magicWordSearch = 0;
		            // Every magic-word read in this parser requires more than 16 unread bytes.
		            if(dis.available() > 16)
		            	magicWordSearch = dis.readShort();
		            
		            while(dis.available() > 16 && (magicWordSearch == CommonSettings.MAGICWORD_BLOCK))
		            {
		            	// set when the loop below has already read the next magic word
		            	boolean magicWordJump = false;
		            	
		            	BlockLocation currentBlock = new BlockLocation(dis.readInt(), dis.readInt(), dis.readInt());
		            	// Sized by the current LogsPerBlock. Entries beyond that count are not
		            	// stored.
		            	BlockLog[] newBlockLogs = new BlockLog[CommonSettings.LogsPerBlock];
		            	
		            	int i = 0;
		            	
		            	if(dis.available() > 16)
		            		magicWordSearch = dis.readShort();
		            	
		            	// Stops when the word read is not MAGICWORD_LOG. If it was
		            	// MAGICWORD_BLOCK, the outer loop uses it as the next block header.
		            	while(dis.available() > 16 && (magicWordSearch == CommonSettings.MAGICWORD_LOG))
		            	{
		            		magicWordJump = false;
		            		if(newBlockLogs.length > i)
		            			newBlockLogs[i] = BlockLog.FromBytes(dis);
		            		i++;
		            		if(dis.available() > 16)
		            		{
		            			magicWordSearch = dis.readShort();
		            			magicWordJump = true;
		            		}
		            	}
		            	
		            	this.SetBlockLogs(currentBlock, newBlockLogs);
		            	
		            	// Read the next marker only if the entry loop has not already consumed it.
		            	if(dis.available() > 0 && !magicWordJump)
		            		magicWordSearch = dis.readShort();
		            
		            }
		            
		            // Leftover bytes mean the parser stopped early. The entries read so far are
		            // kept, but not saved.
		            if(dis.available() > 0)
		            {
		            	Logger.getLogger("Minecraft").warning("'Finished' loading chunk before all data was read, log file may be corrupt or too old!");
		            	this.IsLoaded = false;
		            }
		            
		            dis.close();
		        }
		    }
		    catch(Exception e)
		    {
		        e.printStackTrace();
		        this.IsLoaded = false;
		    }
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Only x and z of chunkLocation are used, to form the file name.
	 */
	public ChunkLog(BlockLocation chunkLocation)
	{
		this.location = chunkLocation;
	}
}
