// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

public class JavaPlugin
{
	private Server server;
	private File dataFolder;
	private File configFile;
	private YamlConfiguration config;
	public void init(Server server, File dataFolder)
	{
		this.server = server;
		this.dataFolder = dataFolder;
		configFile = new File(dataFolder, "config.yml");
	}
	public Server getServer()
	{
		return server;
	}
	public File getDataFolder()
	{
		return dataFolder;
	}
	public void onEnable()
	{
	}
	public void onDisable()
	{
	}
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		return false;
	}
	public void saveDefaultConfig()
	{
		dataFolder.mkdirs();
		try
		{
			if (!configFile.exists()) Files.copy(getClass().getResourceAsStream("/config.yml"), configFile.toPath());
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
	}
	public YamlConfiguration getConfig()
	{
		try
		{
			// A missing or invalid file throws here, and no defaults from the jar's config.yml are
			// attached, unlike Bukkit, which logs and keeps an empty config.
			if (config == null) (config = new YamlConfiguration()).load(configFile);
			return config;
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}
	public void saveConfig()
	{
		try
		{
			getConfig().save(configFile);
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
