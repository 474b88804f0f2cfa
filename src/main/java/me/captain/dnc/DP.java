// Ebean entity: a player's login name and the display name restored when they join.
package me.captain.dnc;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class DP {
	@Id
	private int id;
	/**
	 * Stored under the column PlayerName; the other fields take Ebean's default column names.
	 */
	@Column(name = "PlayerName")
	private String playerName;
	/**
	 * May hold § colour codes, as the tests show for a name saved at quit and restored on the next
	 * join.
	 */
	private String displayName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
}
