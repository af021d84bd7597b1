// Stand-in for the Bukkit API, not the real one: only what the plug-ins here call.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {
	PluginManager getPluginManager();

	CommandSender getConsoleSender();

	/** The online player of that name, else null. */
	Player getPlayer(String name);
}
