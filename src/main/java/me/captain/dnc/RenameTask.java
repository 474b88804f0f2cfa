package me.captain.dnc;

import java.util.TimerTask;

import org.getspout.spoutapi.player.SpoutPlayer;

/**
 * A TimerTask can be scheduled only once; java.util.Timer throws IllegalStateException on a second
 * schedule, so each rename needs a new task.
 */
public class RenameTask extends TimerTask {
	private SpoutPlayer spoutTarget; 
	private DispNameChanger plugin;
	private String sName;
	/**this method is the rename task creation method which is used to to create a task that is put on a timer 
	 * when the task is activated through the run method the rename call is made on the timer's thread
	 * instead of the thread that created the task
	 * 
	 * @param disp an instance of the plugin class
	 * @param player an instance of spout player
	 * @param newName a String containing the new name of the player
	 */
	
	public RenameTask(DispNameChanger disp, SpoutPlayer player, String newName){
		this.plugin = disp;
		this.spoutTarget = player;
		this.sName = newName;

	}
	 /**
	  * this is the method run by the timer; it
	  * sets the title of the player to the specified name using the set global title method of the plugin's appearance manager
	  */
	@Override
	public void run() {
	    // Applies the name captured when the task was built, since these fields are never changed
	    // afterwards.
	    plugin.getApperanceManager().setGlobalTitle(spoutTarget, sName);
		 
	 }

}
