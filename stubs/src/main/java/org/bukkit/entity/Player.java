// Stand-in for the Bukkit API, not the real one: only what the plug-ins here call.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends CommandSender {
	PlayerInventory getInventory();

	/** The player goes offline. */
	void kickPlayer(String reason);

	boolean isOnline();
}
