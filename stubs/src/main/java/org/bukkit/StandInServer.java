// Stand-in for the Minecraft server, not the real one: it loads plug-in jars by their plugin.yml,
// enables them, turns lines typed at its console into commands, joins and operators, and disables them on stop.
package org.bukkit;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server {
	private final PluginManager pluginManager = new PluginManager();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final Map<String, StandInPlayer> players = new HashMap<>();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println(message);
		}

		public boolean isOp() {
			return true;
		}

		public String getName() {
			return "CONSOLE";
		}
	};

	public StandInServer() {
		Bukkit.setServer(this);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public Player getPlayer(String name) {
		// Matches the name with its exact case, unlike Bukkit's getPlayer, which ignores case and
		// also accepts the start of an online player's name.
		StandInPlayer player = players.get(name);
		return player != null && player.online ? player : null;
	}

	/** The plug-ins loaded, in their order. */
	public List<JavaPlugin> getPlugins() {
		return plugins;
	}

	/** Loads the plug-in in this jar (or classes folder), in a class loader of its own, and enables it. */
	public void load(String jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {Path.of(jar).toUri().toURL()}, getClass().getClassLoader());
		PluginDescriptionFile description;
		try (InputStream yml = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(yml);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.initialize(description);
		plugins.add(plugin);
		for (String command : description.getCommands())
			commands.put(command, plugin);
		plugin.onEnable();
	}

	/** Carries out one line typed at the console; false once it was "stop", after the plug-ins are disabled. */
	public boolean line(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			switch (words[0]) {
			case "":
				break;
			case "stop":
				plugins.forEach(JavaPlugin::onDisable);
				return false;
			case "join":
				StandInPlayer player = players.computeIfAbsent(words[1], StandInPlayer::new);
				player.online = true;
				pluginManager.callEvent(new PlayerJoinEvent(player));
				break;
			case "op":
				players.computeIfAbsent(words[1], StandInPlayer::new).op = true;
				break;
			case "as":
				Player sender = getPlayer(words[1]);
				if (sender == null)
					System.out.println(words[1] + " is not online.");
				else
					command(sender, Arrays.copyOfRange(words, 2, words.length));
				break;
			default:
				command(console, words);
			}
		} catch (Exception e) {
			System.out.println("Error: " + (e instanceof InvocationTargetException ? e.getCause() : e));
		}
		return true;
	}

	private void command(CommandSender sender, String[] words) {
		JavaPlugin plugin = commands.get(words[0].toLowerCase());
		if (plugin == null)
			System.out.println("Unknown command: " + words[0]);
		else
			plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	/** java -jar stubs.jar PLUGIN.jar…: then one line a command, till "stop" or the end of input. */
	public static void main(String[] jars) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		StandInServer server = new StandInServer();
		for (String jar : jars)
			server.load(jar);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		do
			line = in.readLine();
		while (server.line(line == null ? "stop" : line));
	}

	private static class StandInPlayer implements Player {
		private final String name;
		private final PlayerInventory inventory = new PlayerInventory();
		boolean op, online;

		StandInPlayer(String name) {
			this.name = name;
		}

		public void sendMessage(String message) {
			System.out.println("[" + name + "] " + message);
		}

		public boolean isOp() {
			return op;
		}

		public String getName() {
			return name;
		}

		public PlayerInventory getInventory() {
			return inventory;
		}

		public void kickPlayer(String reason) {
			online = false;
			System.out.println("[" + name + "] kicked: " + reason);
		}

		public boolean isOnline() {
			return online;
		}

		@Override
		public String toString() {
			return name;
		}
	}
}
