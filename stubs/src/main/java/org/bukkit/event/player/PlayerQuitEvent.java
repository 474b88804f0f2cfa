// Stand-in for the Bukkit API's PlayerQuitEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerQuitEvent extends PlayerEvent {
	/**
	 * The message starts null here, unlike Bukkit's default quit message.
	 */
	public PlayerQuitEvent(Player player) {
		super(player);
	}

	public void setQuitMessage(String quitMessage) {
		message = quitMessage;
	}
}
