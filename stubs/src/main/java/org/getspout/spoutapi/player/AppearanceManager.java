// Stand-in for the Spout API's AppearanceManager.
package org.getspout.spoutapi.player;

import org.bukkit.entity.Player;

public class AppearanceManager {
	public void setGlobalTitle(Player target, String title) {
		((SpoutPlayer) target).setTitle(title);
	}
}
