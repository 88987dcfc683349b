// Stand-in for the Bukkit API.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class Command
{
	private final String name;
	private final String usage;
	private final JavaPlugin owner;
	public Command(String name, String usage, JavaPlugin owner)
	{
		this.name = name;
		this.usage = usage;
		this.owner = owner;
	}
	public String getName()
	{
		return name;
	}
	public void execute(CommandSender sender, String label, String[] args)
	{
		// Unlike Bukkit's PluginCommand, no permission test runs before onCommand here.
		if (!owner.onCommand(sender, this, label, args)) sender.sendMessage(usage.replace("<command>", label));
	}
}
