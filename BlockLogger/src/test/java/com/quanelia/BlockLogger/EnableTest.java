/*
 * Checks that enabling writes the bundled config.yml byte for byte when none exists, reads wandId
 * and logsPerBlock from it, and leaves an edited file untouched, and that stop logs the unload.
 */
package com.quanelia.BlockLogger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class EnableTest extends ServerTest {
	
	@Test
	public void enableWritesTheDefaultConfigAndKeepsAnEditedOne() throws Exception {
		run();
		assertArrayEquals(Files.readAllBytes(Paths.get(getClass().getResource("/config.yml").toURI())), Files.readAllBytes(CONFIG.toPath()));
		assertEquals(280, CommonSettings.WandID);
		assertEquals(3, CommonSettings.LogsPerBlock);
		
		// The second run starts with this edited file in place, because emptyPlugins runs only
		// before each test, not between runs.
		writeConfig("wandId: 369\nlogsPerBlock: 5\n");
		run();
		assertEquals("wandId: 369\nlogsPerBlock: 5\n", new String(Files.readAllBytes(CONFIG.toPath()), "UTF-8"));
		assertEquals(369, CommonSettings.WandID);
		assertEquals(5, CommonSettings.LogsPerBlock);
	}
	
	@Test
	public void stopLogsUnloaded() throws Exception {
		assertEquals(1, count(run("stop"), "[INFO] [BlockLogger] Unloaded"));
	}
}
