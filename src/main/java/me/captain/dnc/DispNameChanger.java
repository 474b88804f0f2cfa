/*
 * Bukkit plugin that lets permitted players change their own or other players' display names with
 * /rename, and reveal a player's login name with /checkname. onEnable prepares the DP table,
 * registers DPL for join and quit, and checks for Spout. When Spout is present, a rename also
 * updates the overhead title and sends notifications. Each rename with a new name is saved as a DP
 * row keyed by login name, which DPL reads back on join.
 */
package me.captain.dnc;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.persistence.PersistenceException;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.getspout.spoutapi.SpoutManager;
import org.getspout.spoutapi.player.AppearanceManager;
import org.getspout.spoutapi.player.SpoutPlayer;

public class DispNameChanger extends JavaPlugin {

	public SpoutManager spout;
	public AppearanceManager am;

	public boolean useSpout;

	/**
	 * The listener is created with the plugin object, but it only reaches the database from its
	 * event handlers, which onEnable registers after setupDatabase.
	 */
	private final DPL playerlistener = new DPL(this);
	private static final Logger log = Logger.getLogger("Minecraft");
	/**
	 * Assigned in onEnable, so getInstance returns null before the plugin is enabled.
	 */
	private static DispNameChanger instance;

	private void setupDatabase() {
		try {
			// The row-count query throws PersistenceException while the DP table does not exist
			// yet, which triggers installDDL; on later starts the query succeeds and nothing is
			// installed.
			getDatabase().find(DP.class).findRowCount();
		} catch (PersistenceException ex) {
			System.out.println("Installing database for " + this.getDescription().getName() + " due to first time usage");
			installDDL();
		}
	}

	@Override
	public List<Class<?>> getDatabaseClasses() {
		List< Class<?>> list = new ArrayList< Class<?>>();
		list.add(DP.class);
		return list;
	}

	public boolean canUseCheckName(Player p) {
		return p.hasPermission("dispname.check");
	}

	public boolean canUseChangeName(Player p) {
		return p.hasPermission("dispname.change");
	}

	public boolean canUseChangeNameSpace(Player p) {
		return p.hasPermission("dispname.changespace");
	}

	public boolean canUseChangeNameOther(Player p) {
		return p.hasPermission("dispname.changeother");
	}

	public static DispNameChanger getInstance() {
		return instance;
	}

	public AppearanceManager getApperanceManager() {
		return am;
	}

	/**
	 * Handle commands.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Everything below casts the sender to Player and checks player permissions, so console
		// senders are turned away here.
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + "Only players can use this command");
			return true;
		}
		Player player = (Player) sender;
		if (commandLabel.equalsIgnoreCase("rename")) {
			if (canUseChangeName(player)) {
				// A bare /rename resets the sender's own display name to the login name; this
				// reset is not written to the database.
				if (args.length == 0) {
					String rn = player.getName();
					player.setDisplayName(rn);
					player.sendMessage(ChatColor.GREEN + "Your name is now " + rn);
					return true;
				}
				// args[0] is the target player, the rest forms the new name
				int i = 0;
				// Joins args[1] onward, each followed by a space, so ["Bob","Sir","Bob"] gives
				// "Sir Bob " and ["Bob"] alone gives "".
				StringBuilder builder = new StringBuilder();
				for (String s : args) {
					if (i >= 1) {
						builder.append(s).append(" ");
					}
					i++;
				}
				String n = builder.toString();
				String p = args[0];
				// With dispname.changespace only the trailing space is dropped, giving "Sir Bob";
				// without it the name is cut at the first space, leaving "Sir".
				if (canUseChangeNameSpace(player)) {
					if (n.endsWith(" ")) {
						int index = n.lastIndexOf(" ");
						n = n.substring(0, index);
					}
				} else if (n.contains(" ")) {
					int index = n.indexOf(" ");
					n = n.substring(0, index);
				}
				// An empty new name resets the target's display name to the login name, behind the
				// same check for renaming others; nothing is saved.
				if (n.length() == 0) {
					Player changee = getServer().getPlayer(p);
					if (changee == null) {
						sender.sendMessage(ChatColor.RED + "That user doesn't exist, or isn't online.");
						return true;
					}
					if (changee != player && !canUseChangeNameOther(player)) {
						player.sendMessage(ChatColor.RED + "You don't have permisson to change other players' names");
						return true;
					}
					changee.setDisplayName(changee.getName());
					player.sendMessage(ChatColor.GREEN + p + "'s name is now " + changee.getName());
					return true;
				}
				Player changee = getServer().getPlayer(p);
				if (changee == null) {
					sender.sendMessage(ChatColor.RED + "That user doesn't exist, or isn't online.");
					return true;
				}
				if (player == changee || canUseChangeNameOther(player)) {
					// The display name gets & colour codes converted, while the chat messages and
					// the saved row keep the raw text with ampersands.
					changee.setDisplayName(n.replaceAll("(&([a-f0-9]))", "\u00A7$2"));
					changee.sendMessage(ChatColor.GREEN + "Your name is now " + n);
					player.sendMessage(ChatColor.GREEN + p + "'s name is now " + n);
					// The row is kept under the login name, matched case-insensitively.
					DP pClass = getDatabase().find(DP.class).where().ieq("PlayerName", changee.getName()).findUnique();
					if (pClass == null) {
						pClass = new DP();
					}
					pClass.setPlayerName(changee.getName());
					pClass.setDisplayName(n);
					if (useSpout) {
						// The SpoutPlayer casts happen only when Spout was found in onEnable; each
						// side gets a notification only if it runs the Spoutcraft client.
						SpoutPlayer splayer = (SpoutPlayer) player;
						if (splayer.isSpoutCraftEnabled()) {
							splayer.sendNotification(changee.getName() + "'s name:", n.replaceAll("(&([a-f0-9]))", "\u00A7$2"), Material.DIAMOND);
						}
						SpoutPlayer change = (SpoutPlayer) changee;
						if (change.isSpoutCraftEnabled()) {
							change.sendNotification("Your name is:\t", n.replaceAll("(&([a-f0-9]))", "\u00A7$2"), Material.DIAMOND);
						}
						am.setGlobalTitle(changee, n.replaceAll("(&([a-f0-9]))", "\u00A7$2"));
					}
					getDatabase().save(pClass);
					return true;
				} else {
					player.sendMessage(ChatColor.RED + "You don't have permisson to change other players' names");
					return true;
				}
			} else {
				player.sendMessage(ChatColor.RED + "You don't have permisson to change names");
				return true;
			}
		} else if (commandLabel.equalsIgnoreCase("checkname")) {
			if (canUseCheckName(player)) {
				if (args.length == 0) {
					// Returning false makes Bukkit show the command's usage text.
					return false;
				}
				String p = args[0];
				Player changee = getServer().getPlayer(p);
				if (changee == null) {
					sender.sendMessage(ChatColor.RED + "That user doesn't exist, or isn't online.");
					return true;
				}
				String name = changee.getName();
				player.sendMessage(ChatColor.RED + p + " is really: " + name);
			} else {
				player.sendMessage(ChatColor.RED + "You don't have permisson to check names");
				return true;
			}
			return true;
		}
		return false;
	}

	@Override
	public void onDisable() {
		// Plugin shutdown logic

		log.info("[DispNameChanger] DispNameChanger version " + this.getDescription().getVersion() + " has been disabled!");
	}

	@Override
	public void onEnable() {
		// Plugin startup logic
		instance = this;
		PluginManager pm = getServer().getPluginManager();
		// The DP table has to exist before the join and quit handlers start querying it, so setup
		// comes before listener registration.
		setupDatabase();
		pm.registerEvent(Event.Type.PLAYER_JOIN, this.playerlistener, Event.Priority.Normal, this);
		pm.registerEvent(Event.Type.PLAYER_QUIT, this.playerlistener, Event.Priority.Normal, this);
		Plugin Spout = pm.getPlugin("Spout");
		if (Spout == null) {
			useSpout = false;
			log.info("[DispNameChanger] Spout not detected! Not using spout features.");
		} else {
			useSpout = true;
			log.info("[DispNameChanger] Spout detected! Using version " + Spout.getDescription().getVersion() + "!");
			// am is assigned only here and stays null without Spout, which is why every use of it
			// is guarded by useSpout.
			am = SpoutManager.getAppearanceManager();
			pm.registerEvents(new DPLSpout(), this);
		}

		log.info("[DispNameChanger] Version " + this.getDescription().getVersion() + " by " + this.getDescription().getAuthors().toString() + " has been enabled!");
	}
}
