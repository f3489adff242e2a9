/*
 * Checks which player actions are written to the per-chunk .blog files under
 * plugins/BlockLogger/logs and which are skipped: by block type, by ignition cause, by event type
 * in the config, by block id, by exemption and by wand holders. A chunk file that cannot be read
 * in full is left unchanged.
 */
package com.quanelia.BlockLogger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class LoggingTest extends ServerTest {
	
	@Test
	public void breaksAreLoggedInTheChunksFile() throws Exception {
		String console = runWithWand("set -20 64 40 STONE", "Bob break -20 64 40", "Ann left -20 64 40");
		// Block -20, 40 lies in chunk -2, 2. The stub's getChunk shifts right by 4, which rounds
		// negatives down: -20 >> 4 is -2 and 40 >> 4 is 2.
		assertTrue(new File("plugins/BlockLogger/logs/-2.2.blog").exists());
		assertEquals(1, count(console, "Bob broke some STONE"));
	}
	
	@Test
	public void aChunkFileThatCannotBeReadInFullIsNotOverwritten() throws Exception {
		run("set 1 64 1 CHEST", "Bob right 1 64 1");
		Path file = new File("plugins/BlockLogger/logs/0.0.blog").toPath();
		byte[] corrupt = Files.readAllBytes(file);
		// Changing byte 1 makes chunk 0.0's file unreadable in full. Cat's open at 2 64 2 falls in
		// the same chunk, and the file must come out byte for byte as it was.
		corrupt[1] = 9;
		Files.write(file, corrupt);
		run("set 2 64 2 CHEST", "Cat right 2 64 2");
		assertArrayEquals(corrupt, Files.readAllBytes(file));
	}
	
	@Test
	public void onlyFlintAndSteelIsLoggedOnTheBlockBelow() throws Exception {
		// The ignition at 3 64 3 is listed on the block below it, 3 63 3. Cat's LAVA cause is not
		// logged, so "Cat" never appears in the console.
		String console = runWithWand("set 3 63 3 NETHERRACK", "Bob ignite 3 64 3", "Cat ignite 3 64 3 LAVA", "Ann left 3 63 3");
		assertEquals(1, count(console, "Bob ignited some NETHERRACK"));
		assertEquals(0, count(console, "Cat"));
	}
	
	@Test
	public void placedBlocksAreLoggedButNotAirFireOrSigns() throws Exception {
		// Only the cobblestone at 1 64 1 gets a log. The AIR, FIRE, SIGN_POST and SIGN placements
		// leave four blocks with none.
		String console = runWithWand("Bob place 1 64 1 COBBLESTONE", "Bob place 2 64 2 AIR", "Bob place 3 64 3 FIRE", "Bob place 4 64 4 SIGN_POST",
				"Bob place 5 64 5 SIGN", "Ann left 1 64 1", "Ann left 2 64 2", "Ann left 3 64 3", "Ann left 4 64 4", "Ann left 5 64 5");
		assertEquals(1, count(console, "Bob placed some COBBLESTONE"));
		assertEquals(4, count(console, "No logs found"));
	}
	
	@Test
	public void signChangesAreLogged() throws Exception {
		assertEquals(1, count(runWithWand("set 6 64 6 SIGN_POST", "Bob sign 6 64 6", "Ann left 6 64 6"), "Bob changed/placed a SIGN_POST"));
	}
	
	@Test
	public void theWandCancelsChangesAndLogsNone() throws Exception {
		// Even with ignoreAllEventsByWandHolder off, Ann's break, place, ignite and sign change
		// are cancelled while she holds the wand. Those four plus her four left clicks give eight
		// cancellations, and none of the four blocks gets a log.
		writeConfig("ignoreAllEventsByWandHolder: false\n");
		String console = runWithWand("set 1 64 1 STONE", "Ann break 1 64 1", "Ann place 2 64 2 STONE", "set 3 63 3 NETHERRACK", "Ann ignite 3 64 3",
				"set 4 64 4 SIGN_POST", "Ann sign 4 64 4", "Ann left 1 64 1", "Ann left 2 64 2", "Ann left 3 63 3", "Ann left 4 64 4");
		assertEquals(8, count(console, "(event cancelled)"));
		assertEquals(4, count(console, "No logs found"));
	}
	
	@Test
	public void ignoredEventTypesAreNotLogged() throws Exception {
		// Sign changes are not among these four types, so of the five blocks only the sign still
		// shows a log.
		writeConfig("ignoreEventsOfType: {BlockBreak: true, BlockIgnite: true, BlockPlaced: true, ChestOpened: true}\n");
		String console = runWithWand("set 1 64 1 STONE", "Bob break 1 64 1", "Bob place 2 64 2 STONE", "set 3 63 3 NETHERRACK", "Bob ignite 3 64 3",
				"set 4 64 4 CHEST", "Bob right 4 64 4", "set 5 64 5 SIGN_POST", "Bob sign 5 64 5",
				"Ann left 1 64 1", "Ann left 2 64 2", "Ann left 3 63 3", "Ann left 4 64 4", "Ann left 5 64 5");
		assertEquals(4, count(console, "No logs found"));
		assertEquals(1, count(console, "Bob changed/placed a SIGN_POST"));
	}
	
	@Test
	public void ignoredBlockIdsAreNotLogged() throws Exception {
		// The test expects the listed id to match the cobblestone but not the stone. So only the
		// stone's break is listed, and the cobblestone's left click finds no logs.
		writeConfig("ignoreEventsByBlock: [4]\n");
		String console = runWithWand("set 1 64 1 COBBLESTONE", "set 2 64 2 STONE", "Bob break 1 64 1", "Bob break 2 64 2", "Ann left 1 64 1", "Ann left 2 64 2");
		assertEquals(1, count(console, "No logs found"));
		assertEquals(1, count(console, "Bob broke some STONE"));
	}
	
	/**
	 * Cat is exempt by permission. Dan has blocklogger.use and his wand enabled but not in hand.
	 * Eve has neither, so with default settings only Eve's open is logged.
	 */
	private static final String[] OPENS = { "perm Cat blocklogger.exempt", "perm Dan blocklogger.use", "Dan /lwand on", "set 1 64 1 CHEST",
			"Cat right 1 64 1", "Dan right 1 64 1", "Eve right 1 64 1", "Ann left 1 64 1" };
	
	@Test
	public void exemptPlayersAndWandHoldersAreNotLogged() throws Exception {
		String console = runWithWand(OPENS);
		assertEquals(0, count(console, "Cat opened"));
		assertEquals(0, count(console, "Dan opened"));
		assertEquals(1, count(console, "Eve opened a CHEST"));
		
		// emptyPlugins is called directly so the second run starts from an empty plugins folder,
		// as if it were a new test.
		emptyPlugins();
		writeConfig("ignoreAllEventsByWandHolder: false\n");
		assertEquals(1, count(runWithWand(OPENS), "Dan opened a CHEST"));
	}
}
