// Stand-in for the Bukkit API: messages to a player print behind his name.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;

public class Player extends CommandSender
{
	private final PlayerInventory inventory = new PlayerInventory(this);
	public Player(String name, boolean op)
	{
		super(name, op);
	}
	public PlayerInventory getInventory()
	{
		return inventory;
	}
	public void addPotionEffect(PotionEffect effect)
	{
		sendMessage("effect " + effect);
	}
	@Override
	public void sendMessage(String message)
	{
		super.sendMessage("[" + getName() + "] " + message);
	}
}
