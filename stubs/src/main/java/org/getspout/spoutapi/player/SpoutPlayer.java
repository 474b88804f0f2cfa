// Stand-in for the Spout API's SpoutPlayer: a player whose client may be SpoutCraft.
package org.getspout.spoutapi.player;

import java.util.Collection;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class SpoutPlayer extends Player {
	private final boolean spoutCraft;

	public SpoutPlayer(String name, Collection<String> permissions, boolean spoutCraft) {
		super(name, permissions);
		this.spoutCraft = spoutCraft;
	}

	public boolean isSpoutCraftEnabled() {
		return spoutCraft;
	}

	/**
	 * There is no length check here; Spout refuses a title or message longer than 26 characters.
	 */
	public void sendNotification(String title, String message, Material icon) {
		System.out.println("[notice to " + getName() + "] " + title + " " + message);
	}

	public void setTitle(String title) {
		System.out.println("[title of " + getName() + "] " + title);
	}
}
