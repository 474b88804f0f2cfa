// Stand-in for the game server: loads the plug-in from plugin.yml and plays the lines read on standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.getspout.spoutapi.event.spout.SpoutCraftEnableEvent;
import org.getspout.spoutapi.player.SpoutPlayer;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private static Server running;
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();

	static {
		// The server's log, which plug-ins write to, prints plainly on standard output.
		Logger log = Logger.getLogger("Minecraft");
		log.setUseParentHandlers(false);
		log.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				System.out.println(record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
	}

	public static void main(String[] args) throws Exception {
		boolean spout = args.length > 0 && args[0].equals("spout");
		new Server().run(new BufferedReader(new InputStreamReader(System.in)), new File("plugins"), spout);
	}

	public static Server getRunning() {
		return running;
	}

	/**
	 * Only a whole name matches here, in any case; Bukkit's getPlayer also matches the start of an
	 * online player's name.
	 */
	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/**
	 * Bukkit's Server has no run: here it enables the plug-in, treats each line as a join, quit,
	 * tick or command, then disables it.
	 */
	public void run(BufferedReader in, File pluginsFolder, boolean spout) throws Exception {
		running = this;
		if (spout) {
			pluginManager.addPlugin(() -> new PluginDescriptionFile(new Yaml().load("name: Spout\nversion: stand-in")));
		}
		Map<String, Object> yaml = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		PluginDescriptionFile description = new PluginDescriptionFile(yaml);
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) yaml.get("main")).newInstance();
		plugin.initialize(this, description, new File(pluginsFolder, description.getName()));
		plugin.onEnable();
		Map<?, ?> commands = (Map<?, ?>) yaml.get("commands");
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split(" +");
			try {
				if (words[0].equals("join")) {
					boolean spoutCraft = words.length > 2 && words[2].equals("spoutcraft");
					Player player = new SpoutPlayer(words[1], Arrays.asList(words).subList(spoutCraft ? 3 : 2, words.length), spoutCraft);
					players.put(words[1].toLowerCase(), player);
					PlayerJoinEvent event = new PlayerJoinEvent(player);
					pluginManager.callEvent(event);
					System.out.println(event.getMessage());
					if (spoutCraft) {
						pluginManager.callEvent(new SpoutCraftEnableEvent());
					}
				} else if (words[0].equals("quit")) {
					PlayerQuitEvent event = new PlayerQuitEvent(getPlayer(words[1]));
					pluginManager.callEvent(event);
					players.remove(words[1].toLowerCase());
					System.out.println(event.getMessage());
				} else if (words[0].equals("tick")) {
					scheduler.tick(Long.parseLong(words[1]));
				} else if (words.length > 1 && words[1].startsWith("/") && commands.containsKey(words[1].substring(1))) {
					plugin.onCommand(words[0].equals("console") ? (CommandSender) System.out::println : getPlayer(words[0]), new Command(), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
				}
			} catch (Exception e) {
				System.out.println("Error: " + e);
			}
		}
		plugin.onDisable();
	}
}
