/*
 * Static settings shared by the classes, overwritten from config in onEnable. The two short
 * markers tag block headers and log entries in ChunkLog's file format.
 */
package com.quanelia.BlockLogger;

import java.util.List;

public class CommonSettings 
{
	public static int WandID = 280;
	public static int LogsPerBlock = 3;
	
	public static boolean IgnoreBlockBreak = false;
	public static boolean IgnoreIgnite = false;
	public static boolean IgnorePlacedBlock = false;
	public static boolean IgnoreChestOpen = false;
	public static boolean IgnoreRepeatDoorActions = false;
	
	public static List<Integer> IgnoreBlockIDs;
	
	public static short MAGICWORD_BLOCK = 0;
	public static short MAGICWORD_LOG = 1;
}
