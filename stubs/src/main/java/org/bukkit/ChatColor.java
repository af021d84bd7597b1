// Stand-in for the Bukkit API, not the real one: only what the plug-ins here call.
package org.bukkit;

public enum ChatColor {
	RED('c'), BOLD('l');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "§" + code;
	}
}
