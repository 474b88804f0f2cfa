/*
 * When a SpoutCraft client enables, schedules a delayed main-thread task that sets each online
 * Spout player's overhead title to their display name if it differs from their login name.
 */
package me.captain.dnc;

import java.util.TimerTask;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.getspout.spoutapi.SpoutManager;
import org.getspout.spoutapi.event.spout.SpoutCraftEnableEvent;
import org.getspout.spoutapi.player.SpoutPlayer;

public class DPLSpout implements Listener {

	private final DispNameChanger plugin;
	
	public DPLSpout() {
		plugin = DispNameChanger.getInstance();
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onSpoutCraftEnable(SpoutCraftEnableEvent event) {
		// 150L is in server ticks, about 7.5 seconds at 20 ticks per second.
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new RenameTask(), 150L);
	}
	
	/**
	 * Run through the Bukkit scheduler as a Runnable, not by a java.util.Timer.
	 */
	private class RenameTask extends TimerTask {

		@Override
		public void run() {
			SpoutPlayer[] players = SpoutManager.getOnlinePlayers();
			
			for(SpoutPlayer p : players) {
				// Players whose display name equals their login name are skipped, so their title
				// is left unchanged.
				if(!p.getName().equals(p.getDisplayName()))
					p.setTitle(p.getDisplayName());
			}
		}
		
	}
}
