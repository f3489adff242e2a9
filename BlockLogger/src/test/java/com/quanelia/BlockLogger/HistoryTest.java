/*
 * Checks what a click with the info wand lists: a block's logs newest first on a left click, the
 * block above on a right click, and a per-block cap that still holds after the server restarts.
 */
package com.quanelia.BlockLogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HistoryTest extends ServerTest {
	
	@Test
	public void theWandListsABlockNewestFirstOrTheBlockAbove() throws Exception {
		// Each open is counted twice because the left click on 1 64 1 and the right click on the
		// block below it, 1 63 1, both list Bob and Cat. The left click on 1 63 1 finds nothing,
		// and Ann's three wand clicks are all cancelled.
		String console = runWithWand("set 1 64 1 CHEST", "Bob right 1 64 1", "Cat right 1 64 1", "Ann left 1 64 1", "Ann right 1 63 1", "Ann left 1 63 1");
		assertEquals(2, count(console, "Bob opened a CHEST"));
		assertEquals(2, count(console, "Cat opened a CHEST"));
		assertTrue(console.indexOf("Cat opened") < console.indexOf("Bob opened"));
		assertEquals(1, count(console, "No logs found"));
		assertEquals(3, count(console, "(event cancelled)"));
	}
	
	@Test
	public void eachBlockKeepsTheNewestLogsPerBlockAcrossARestart() throws Exception {
		writeConfig("logsPerBlock: 2\n");
		// With a cap of two, three opens drop Bob's, the oldest. The second run has to read the
		// remaining two back from the chunk file.
		run("set 1 64 1 CHEST", "Bob right 1 64 1", "Cat right 1 64 1", "Dan right 1 64 1");
		String console = runWithWand("Ann left 1 64 1");
		assertEquals(0, count(console, "Bob opened"));
		assertEquals(1, count(console, "Cat opened a CHEST"));
		assertEquals(1, count(console, "Dan opened a CHEST"));
		assertTrue(console.indexOf("Dan opened") < console.indexOf("Cat opened"));
	}
}
