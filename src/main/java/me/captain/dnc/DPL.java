/*
 * Keeps each player's chosen display name across sessions. On join it looks up the saved DP row by
 * login name, ignoring case, and applies its display name. On quit it writes the current display
 * name back, creating the row if none exists.
 */
package me.captain.dnc;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerQuitEvent;

public class DPL extends PlayerListener {

	private DispNameChanger plugin;

	public DPL(DispNameChanger plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onPlayerJoin(PlayerJoinEvent event) {
		Player joinee = event.getPlayer();
		String jname = joinee.getName();
		String jdname = joinee.getDisplayName();
		// With no saved row, a fresh unsaved one is built from the current names, so a first-time
		// player keeps the display name the server gave them.
		DP pClass = plugin.getDatabase().find(DP.class).where().ieq("PlayerName", jname).findUnique();
		if (pClass == null) {
			pClass = new DP();
			pClass.setDisplayName(jdname);
			pClass.setPlayerName(jname);	
		}
		String name = pClass.getDisplayName();
		if (pClass.getPlayerName() == null) {
			name.replace(null, joinee.getName());
		}
		event.setJoinMessage(ChatColor.YELLOW + pClass.getDisplayName() + " joined the game");
		joinee.setDisplayName(name);
		if (plugin.useSpout) {
			// Spout's title is sent with colour codes converted: an ampersand followed by a hex
			// digit becomes the section sign plus that digit, so "&cBob" shows as red "Bob".
			plugin.am.setGlobalTitle(joinee, name.replaceAll("(&([a-f0-9]))", "\u00A7$2"));
		}
	}

	@Override
	public void onPlayerQuit(PlayerQuitEvent event) {
		Player leavee = event.getPlayer();
		String lname = leavee.getName();
		String ldname = leavee.getDisplayName();
		DP pClass = plugin.getDatabase().find(DP.class).where().ieq("PlayerName", lname).findUnique();
		if (pClass == null) {
			pClass = new DP();
			pClass.setDisplayName(ldname);
			pClass.setPlayerName(lname);	
		}
		// An existing row is overwritten too, so the stored display name is the one held at
		// logout.
		pClass.setPlayerName(lname);
		pClass.setDisplayName(ldname);
		plugin.getDatabase().save(pClass);
		event.setQuitMessage(ChatColor.YELLOW + pClass.getDisplayName() + " left the game");
	}
}
