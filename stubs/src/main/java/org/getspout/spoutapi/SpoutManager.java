// Stand-in for the Spout API's SpoutManager.
package org.getspout.spoutapi;

import org.bukkit.Server;
import org.getspout.spoutapi.player.AppearanceManager;
import org.getspout.spoutapi.player.SpoutPlayer;

/**
 * Hands out one static appearance manager and the running server's online players, stored as Spout
 * players.
 */
public class SpoutManager {
	private static final AppearanceManager appearanceManager = new AppearanceManager();

	public static AppearanceManager getAppearanceManager() {
		return appearanceManager;
	}

	public static SpoutPlayer[] getOnlinePlayers() {
		return Server.getRunning().getOnlinePlayers().toArray(new SpoutPlayer[0]);
	}
}
