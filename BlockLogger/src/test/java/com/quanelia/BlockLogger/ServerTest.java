package com.quanelia.BlockLogger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.junit.Before;

/**
 * Runs BlockLogger in the stand-in server, whose root is the tests' working folder, from an empty
 * plugins/ folder.
 */
public abstract class ServerTest {
	protected static final File CONFIG = new File("plugins/BlockLogger/config.yml");
	
	@Before
	public void emptyPlugins() throws IOException {
		if (new File("plugins").exists()) {
			try (Stream<Path> files = Files.walk(new File("plugins").toPath())) {
				files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
	}
	
	/**
	 * Starts the server, types the lines at its console, stops it; returns what the console
	 * printed, without colour codes.
	 */
	protected static String run(String... lines) throws Exception {
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		new Server(new PrintStream(console, true, "UTF-8")).run(new BufferedReader(new StringReader(String.join("\n", lines))));
		return new String(console.toByteArray(), StandardCharsets.UTF_8).replaceAll("\u00A7.", "");
	}
	
	/**
	 * As run, with Ann's info wand on and in her hand first: her left clicks list a block's
	 * history.
	 */
	protected static String runWithWand(String... lines) throws Exception {
		String[] all = new String[lines.length + 3];
		all[0] = "perm Ann blocklogger.use";
		all[1] = "Ann /lwand on";
		all[2] = "Ann hold 280";
		System.arraycopy(lines, 0, all, 3, lines.length);
		return run(all);
	}
	
	protected static int count(String text, String part) {
		return text.split(Pattern.quote(part), -1).length - 1;
	}
	
	protected static void writeConfig(String yaml) throws IOException {
		CONFIG.getParentFile().mkdirs();
		Files.write(CONFIG.toPath(), yaml.getBytes(StandardCharsets.UTF_8));
	}
}
