/* Stand-in for the Bukkit API (stubs/): not the real Bukkit, only what BlockLogger calls. */
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * A stand-in server: it loads the plug-in named by plugin.yml on its classpath, enables it, turns
 * each console line into a player's command or an event, and disables it on "stop" or at the end
 * of input. The working folder is the server's root.
 */
public class Server {
	public static final String USAGE = "usage: perm NAME PERMISSION | NAME hold ID | set X Y Z MATERIAL [DATA] | NAME /COMMAND [ARGS]"
			+ " | NAME break|sign|left|right X Y Z | NAME place X Y Z MATERIAL [DATA] | NAME ignite X Y Z [CAUSE] | stop";
	
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final World world = new World();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final Logger log = Logger.getLogger("Minecraft");
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			out.println("console <- " + message);
		}
		
		public boolean hasPermission(String permission) {
			return true;
		}
	};
	private Map<?, ?> description;
	private JavaPlugin plugin;
	
	public Server(final PrintStream out) {
		this.out = out;
		// The server log goes to the console, in order with what players are sent.
		log.setUseParentHandlers(false);
		for (Handler handler : log.getHandlers()) {
			log.removeHandler(handler);
		}
		log.addHandler(new Handler() {
			public void publish(LogRecord record) {
				out.println("[" + record.getLevel() + "] " + record.getMessage());
			}
			
			public void flush() {
			}
			
			public void close() {
			}
		});
	}
	
	public static void main(String[] args) throws Exception {
		new Server(System.out).run(new BufferedReader(new InputStreamReader(System.in)));
	}
	
	public PluginManager getPluginManager() {
		return pluginManager;
	}
	
	public void run(BufferedReader in) throws Exception {
		ClassLoader loader = getClass().getClassLoader();
		description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).newInstance();
		plugin.initialize(this, (String) description.get("name"));
		plugin.onEnable();
		out.println(description.get("name") + " " + description.get("version") + " enabled");
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			try {
				handle(line.trim().split("\\s+"));
			}
			catch (IllegalArgumentException | IndexOutOfBoundsException e) {
				out.println(USAGE);
			}
		}
		plugin.onDisable();
	}
	
	private void handle(String[] words) {
		if (words[0].isEmpty()) {
			return;
		}
		if (words[0].equals("perm")) {
			player(words[1]).addPermission(words[2]);
		}
		else if (words[0].equals("set")) {
			block(words, 1).setType(Material.valueOf(words[4]), data(words, 5));
		}
		else if (words[1].startsWith("/")) {
			String label = words[1].substring(1);
			CommandSender sender = words[0].equals("console") ? console : player(words[0]);
			// Only the command names in plugin.yml are matched, and onCommand is called without
			// checking a permission. Bukkit also dispatches the aliases listed there and checks a
			// command's plugin.yml permission before running it.
			if (((Map<?, ?>) description.get("commands")).containsKey(label)) {
				// The boolean that onCommand returns is ignored here. Bukkit, when it is false,
				// sends the sender the command's usage from plugin.yml.
				plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, 2, words.length));
			}
			else {
				sender.sendMessage("Unknown command");
			}
		}
		else if (words[1].equals("hold")) {
			player(words[0]).setItemInHand(new ItemStack(Integer.parseInt(words[2])));
		}
		else {
			handleEvent(player(words[0]), words[1], block(words, 2), words);
		}
	}
	
	private void handleEvent(Player player, String action, Block block, String[] words) {
		if (action.equals("break")) {
			if (call(new BlockBreakEvent(block, player))) {
				block.setType(Material.AIR, (byte) 0);
			}
		}
		else if (action.equals("place")) {
			Material oldType = block.getType();
			byte oldData = block.getData();
			block.setType(Material.valueOf(words[5]), data(words, 6));
			if (!call(new BlockPlaceEvent(block, player))) {
				block.setType(oldType, oldData);
			}
		}
		else if (action.equals("ignite")) {
			BlockIgniteEvent.IgniteCause cause = words.length > 5 ? BlockIgniteEvent.IgniteCause.valueOf(words[5]) : BlockIgniteEvent.IgniteCause.FLINT_AND_STEEL;
			if (call(new BlockIgniteEvent(block, cause, player))) {
				block.setType(Material.FIRE, (byte) 0);
			}
		}
		else if (action.equals("sign")) {
			call(new SignChangeEvent(block, player));
		}
		else if (action.equals("left") || action.equals("right")) {
			call(new PlayerInteractEvent(player, action.equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK, block));
		}
		else {
			throw new IllegalArgumentException(action);
		}
	}
	
	/**
	 * Hands the event to the listeners; false, with a line on the console, when one cancelled it.
	 */
	private boolean call(Event event) {
		pluginManager.callEvent(event);
		if (event.isCancelled()) {
			out.println("(event cancelled)");
		}
		return !event.isCancelled();
	}
	
	private Player player(String name) {
		if (!players.containsKey(name)) {
			players.put(name, new Player(name, out));
		}
		return players.get(name);
	}
	
	private Block block(String[] words, int first) {
		return world.getBlockAt(Integer.parseInt(words[first]), Integer.parseInt(words[first + 1]), Integer.parseInt(words[first + 2]));
	}
	
	private byte data(String[] words, int index) {
		return words.length > index ? Byte.parseByte(words[index]) : 0;
	}
}
