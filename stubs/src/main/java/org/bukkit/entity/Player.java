// Stand-in for the Bukkit API's Player: an online player of the stand-in server.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final String name;
	private final Collection<String> permissions;
	private String displayName;

	public Player(String name, Collection<String> permissions) {
		this.name = name;
		this.permissions = permissions;
		this.displayName = name;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * Only the listed names count here; Bukkit also grants permissions by default, for example to
	 * operators.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message);
	}
}
