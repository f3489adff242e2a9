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
 * Block logs for one chunk, stored in one file named after the chunk's x and z, for example chunk
 * (3,-2) in "3.-2.blog".
 */
public class ChunkLog {

	
	//the location of this chunk
	public BlockLocation location = new BlockLocation(0,0,0);
	//all our BlockLog(s)
	protected Map<BlockLocation,BlockLog[]> blockLogs = new HashMap<BlockLocation,BlockLog[]>();
	//if we are acting upon a real data chunk
	protected boolean IsLoaded = false;
	
	/**
	 * Nothing is read here; Load must be called before the logs are read or changed.
	 */
	public ChunkLog(BlockLocation chunkLocation) {
		location = chunkLocation;
	}
	
	public BlockLog[] GetBlockLogs(BlockLocation blockLocation) {
		if (!IsLoaded) {
			Logger.getLogger("Minecraft").warning("[BlockLogger] ATTEMPTED TO GET DATA FOR CHUNK THAT WAS NEVER LOADED!");
		}
		BlockLog[] resultLogs;
		
		BlockLocation goodKey = null;
		// Keys are matched with SameLocation, so a separately built BlockLocation for the same
		// block finds the existing entry.
		for (BlockLocation keyCheck : blockLogs.keySet()) {
			if (keyCheck.SameLocation(blockLocation)) {
				goodKey = keyCheck;
				break;
			}
		}
		
		if (goodKey != null) {
			// The array is cloned, so a caller that reorders or replaces entries does not change
			// what Save writes; the BlockLog objects are still shared.
			resultLogs = blockLogs.get(goodKey).clone();
		}//end if we found logs for this block
		else {
			resultLogs = new BlockLog[0];
		}//end else if there isn't...
		
		return resultLogs;//just an empty array if there wasn't anything..
	}//end public GetBlockLogs
	
	public void SetBlockLogs(BlockLocation blockLocation,BlockLog[] newBlockLogs) {
		if (!IsLoaded) {
			Logger.getLogger("Minecraft").warning("[BlockLogger] SET BLOCK LOG DATA FOR CHUNK THAT WAS NEVER LOADED!");
		}
		
		// An existing matching key is reused, so the map holds one entry per block and Save writes
		// each block once.
		BlockLocation goodKey = blockLocation;
		for (BlockLocation keyCheck : blockLogs.keySet()) {
			if (keyCheck.SameLocation(blockLocation)) {
				goodKey = keyCheck;
				break;
			}
		}
		blockLogs.put(goodKey, newBlockLogs);
	}//end public SetBlockLogs
	
	/**
	 * Rewrites the whole chunk file from the map, so the map must hold every block's logs (from
	 * Load) or the other blocks are lost; it writes nothing unless Load read the whole file.
	 */
	public void Save() {
		if (!IsLoaded)
			return;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			
			for (BlockLocation currentBlock : blockLogs.keySet()) {
				// Record layout: block marker short, then x, y, z ints, then the raw bytes of each
				// non-null log; null slots are not written.
				dos.writeShort(CommonSettings.MAGICWORD_BLOCK);
				dos.writeInt(currentBlock.x);
				dos.writeInt(currentBlock.y);
				dos.writeInt(currentBlock.z);
				for (BlockLog currentLog : blockLogs.get(currentBlock)) {
					if (currentLog != null) {
						dos.write(currentLog.GetRawWrite());
					}
				}//end for each log
			}//end for each block
			
			File logFolder = new File("plugins" + File.separator + "BlockLogger" + File.separator + "logs");
			if (!logFolder.exists()) {
				logFolder.mkdirs();
			}
			
			File logFile = new File("plugins" + File.separator + "BlockLogger" + File.separator + "logs" + File.separator + this.location.x + "." + this.location.z + ".blog");
			try {
				if (!logFile.exists()) {
					logFile.createNewFile();
				}
				FileOutputStream fo = new FileOutputStream(logFile);
				fo.write(baos.toByteArray());
				fo.close();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}//end try
		catch (Exception e) {
			e.printStackTrace();
		}
	}//end public Save
	
	public void Load() {
		// Marked loaded before reading, so a missing file gives an empty chunk with no warning; a
		// file that can't be read in full marks it unloaded again, and Save leaves that file as it is.
		IsLoaded = true;
		try {
			// Cleared first, so calling Load again never mixes in entries from an earlier read.
			blockLogs.clear();
			
			File logFolder = new File("plugins" + File.separator + "BlockLogger" + File.separator + "logs");
			if (!logFolder.exists()) {
				logFolder.mkdirs();
			}
			
			File logFile = new File("plugins" + File.separator + "BlockLogger" + File.separator + File.separator + "logs" + File.separator + this.location.x + "." + this.location.z + ".blog");
			try {
				if (logFile.exists()) {
					FileInputStream fis = new FileInputStream(logFile);
					byte[] rawData = new byte[(int)logFile.length()];
					fis.read(rawData);
					fis.close();
					
					ByteArrayInputStream bais = new ByteArrayInputStream(rawData);
					DataInputStream dis = new DataInputStream(bais);
					
					short magicWordSearch = 0;
					if (dis.available() > 16)
						magicWordSearch = dis.readShort();
					// A block record is read only while more than 16 bytes remain and the marker
					// equals MAGICWORD_BLOCK.
					while (dis.available() > 16 && magicWordSearch == CommonSettings.MAGICWORD_BLOCK) {
						boolean magicWordJump = false;
						BlockLocation currentBlock = new BlockLocation(dis.readInt(),dis.readInt(),dis.readInt());
						// Sized to the current LogsPerBlock; if the file holds more logs for a
						// block, only the first LogsPerBlock are kept.
						BlockLog[] newBlockLogs = new BlockLog[CommonSettings.LogsPerBlock];
						int i = 0;
						if (dis.available() > 16)
							magicWordSearch = dis.readShort();
						// Each log must begin with MAGICWORD_LOG; the first other marker ends this
						// block's logs.
						while (dis.available() > 16 && magicWordSearch == CommonSettings.MAGICWORD_LOG) {
							magicWordJump = false;
							if (newBlockLogs.length > i) {
								newBlockLogs[i] = BlockLog.FromBytes(dis);
							}
							i++;
							if (dis.available() > 16) {
								magicWordSearch = dis.readShort();
								magicWordJump = true;
							}
						}//end while there is a new log
						
						SetBlockLogs(currentBlock,newBlockLogs);
						
						// If the inner loop already read the next marker, it is not read again
						// here.
						if (dis.available() > 0 && !magicWordJump) {
							magicWordSearch = dis.readShort();
						}
					}//end while there is a new block
					// Bytes left over mean parsing stopped at an unexpected marker or near the end
					// of the file.
					if (dis.available() > 0) {
						Logger.getLogger("Minecraft").warning("'Finished' loading chunk before all data was read, log file may be corrupt or too old!");
						IsLoaded = false;
					}
					
					dis.close();
				}//end if it exists.. else just do nothing!
			}//end try
			catch (Exception e) {
				e.printStackTrace();
				IsLoaded = false;
			}
		}//end try around everything
		catch (Exception e) {
			e.printStackTrace();
		}
	}//end public Load

}//end ChunkLog
