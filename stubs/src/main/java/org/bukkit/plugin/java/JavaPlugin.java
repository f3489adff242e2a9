/* Stand-in for the Bukkit API (stubs/): not the real Bukkit, only what BlockLogger calls. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * A plug-in, created by the server from plugin.yml's main class. Its folder is plugins/NAME, and
 * its jar's config.yml holds the defaults of plugins/NAME/config.yml.
 */
public abstract class JavaPlugin {
	private Server server;
	private File dataFolder;
	
	public final void initialize(Server server, String name) {
		this.server = server;
		this.dataFolder = new File("plugins", name);
	}
	
	public Server getServer() {
		return server;
	}
	
	private InputStream getResource(String name) {
		return getClass().getClassLoader().getResourceAsStream(name);
	}
	
	/**
	 * Copies the jar's config.yml to the plug-in's folder, unless one is there.
	 */
	public void saveDefaultConfig() {
		File configFile = new File(dataFolder, "config.yml");
		if (configFile.exists()) {
			return;
		}
		dataFolder.mkdirs();
		try (InputStream in = getResource("config.yml")) {
			Files.copy(in, configFile.toPath());
		}
		catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	public FileConfiguration getConfig() {
		try (InputStream in = new FileInputStream(new File(dataFolder, "config.yml")); InputStream defaults = getResource("config.yml")) {
			return new FileConfiguration(in, new FileConfiguration(defaults, null));
		}
		catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	public void onEnable() {
	}
	
	public void onDisable() {
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
