// Stand-in for the Bukkit API: the console and ops hold every permission.
package org.bukkit.command;

public class CommandSender
{
	private final String name;
	private final boolean op;
	public CommandSender(String name, boolean op)
	{
		this.name = name;
		this.op = op;
	}
	public String getName()
	{
		return name;
	}
	public boolean hasPermission(String node)
	{
		return op;
	}
	public void sendMessage(String message)
	{
		System.out.println(message.replaceAll("§.", ""));
	}
}
