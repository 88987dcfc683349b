// Stand-in for the Bukkit server: enables the plug-ins in plugins/, then runs the console lines from standard input.
package org.bukkit;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server
{
	private final File pluginFolder;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Command> commands = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final CommandSender console = new CommandSender("CONSOLE", true);
	public Server(File pluginFolder)
	{
		this.pluginFolder = pluginFolder;
	}
	public static void main(String[] args) throws Exception
	{
		Server server = new Server(new File("plugins"));
		List<JavaPlugin> plugins = new ArrayList<>();
		for (File jar : server.pluginFolder.listFiles((folder, name) -> name.endsWith(".jar")))
		{
			plugins.add(server.enable(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader())));
		}
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine())
		{
			try
			{
				server.run(in.nextLine());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		for (JavaPlugin plugin : plugins) plugin.onDisable();
	}
	public JavaPlugin enable(ClassLoader loader) throws ReflectiveOperationException
	{
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
		plugin.init(this, new File(pluginFolder, (String) description.get("name")));
		for (Map.Entry<String, Map<String, String>> command : ((Map<String, Map<String, String>>) description.get("commands")).entrySet())
		{
			commands.put(command.getKey(), new Command(command.getKey(), command.getValue().get("usage"), plugin));
		}
		plugin.onEnable();
		return plugin;
	}
	public PluginManager getPluginManager()
	{
		return pluginManager;
	}
	/**
	 * Exact, case-sensitive lookup in this stub; Bukkit's getPlayer also matches an online player
	 * by name prefix, ignoring case.
	 */
	public Player getPlayer(String name)
	{
		return players.get(name);
	}
	public void run(String line) throws ReflectiveOperationException
	{
		String[] parts = line.split(": ", 2);
		CommandSender sender = parts.length > 1 && players.containsKey(parts[0]) ? players.get(parts[0]) : console;
		String[] words = (sender == console ? line : parts[1]).trim().replaceFirst("^/", "").split(" +");
		Command command = commands.get(words[0].toLowerCase());
		if (sender == console && words[0].equals("join")) players.put(words[1], new Player(words[1], line.endsWith(" op")));
		else if (sender instanceof Player && words[0].equals("drink"))
		{
			Player player = (Player) sender;
			if (!player.getInventory().isEmpty()) pluginManager.callEvent(new PlayerItemConsumeEvent(player, player.getInventory().remove(0)));
		}
		else if (command != null) command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		else sender.sendMessage("Unknown command.");
	}
}
