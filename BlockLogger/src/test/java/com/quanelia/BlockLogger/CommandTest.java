package com.quanelia.BlockLogger;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CommandTest extends ServerTest {
	
	private static final String WAND = "[BlockLogger] Info wand ";
	private static final String REFUSED = "[BlockLogger] You can't do that";
	
	@Test
	public void lwandTogglesAndTakesOnOrOtherArguments() throws Exception {
		// Ann is refused before the perm line. After it, a bare /lwand flips between Enabled and
		// Disabled, both "on" and "ON" give Enabled, and "yes", like any other word, gives
		// Disabled.
		String console = run("Ann /lwand", "perm Ann blocklogger.use", "Ann /lwand", "Ann /lwand", "Ann /lwand on", "Ann /lwand ON", "Ann /lwand yes");
		// The whole console is compared, so the enable line, the unload log and the order of
		// replies all count. Line ends are normalised because println writes the platform
		// separator.
		assertEquals("BlockLogger 1.0 enabled\nAnn <- " + REFUSED + "\nAnn <- " + WAND + "Enabled\nAnn <- " + WAND + "Disabled\nAnn <- " + WAND + "Enabled\nAnn <- "
				+ WAND + "Enabled\nAnn <- " + WAND + "Disabled\n[INFO] [BlockLogger] Unloaded\n", console.replace(System.lineSeparator(), "\n"));
	}
	
	@Test
	public void lwandhelpNeedsThePermission() throws Exception {
		String console = run("Bob /lwandhelp", "perm Ann blocklogger.use", "Ann /lwandhelp");
		assertEquals(1, count(console, "Bob <- " + REFUSED));
		assertEquals(1, count(console, "Ann <- [BlockLogger] Left click a block to see what's happened to it; Right click a block to see what's happened on top of it"));
	}
	
	@Test
	public void consoleCommandsArePlayerOnly() throws Exception {
		assertEquals(1, count(run("console /lwand"), "[INFO] [BlockLogger] Player-only command"));
	}
	
	@Test
	public void withoutPermissionsTheNameListsDecide() throws Exception {
		writeConfig("usePermissions: false\nplayersAllowedWand: [Ann]\nplayersExempt: [Cat]\n");
		// With usePermissions false, Bob's blocklogger.use is ignored, Cat is exempt by name, and
		// Dan's blocklogger.exempt no longer exempts him. So Ann's left click lists Dan's chest
		// open but not Cat's.
		String console = run("perm Bob blocklogger.use", "Bob /lwand", "Ann /lwand on", "Ann hold 280", "set 1 64 1 CHEST", "Cat right 1 64 1",
				"perm Dan blocklogger.exempt", "Dan right 1 64 1", "Ann left 1 64 1");
		assertEquals(1, count(console, "Bob <- " + REFUSED));
		assertEquals(1, count(console, "Ann <- " + WAND + "Enabled"));
		assertEquals(0, count(console, "Cat opened"));
		assertEquals(1, count(console, "Dan opened a CHEST"));
	}
}
