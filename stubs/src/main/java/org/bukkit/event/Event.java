// Stand-in for the Bukkit API's Event.
package org.bukkit.event;

public abstract class Event {
	public enum Type {
		PLAYER_JOIN, PLAYER_QUIT
	}

	public enum Priority {
		Normal
	}
}
