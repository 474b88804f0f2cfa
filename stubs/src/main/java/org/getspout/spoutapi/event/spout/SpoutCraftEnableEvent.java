// Stand-in for the Spout API's SpoutCraftEnableEvent.
package org.getspout.spoutapi.event.spout;

import org.bukkit.event.Event;

public class SpoutCraftEnableEvent extends Event {
}
