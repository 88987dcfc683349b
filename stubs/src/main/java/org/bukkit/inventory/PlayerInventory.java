// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import java.util.ArrayList;

import org.bukkit.entity.Player;

public class PlayerInventory extends ArrayList<ItemStack>
{
	private final Player owner;
	public PlayerInventory(Player owner)
	{
		this.owner = owner;
	}
	public void addItem(ItemStack item)
	{
		// Appends without stacking and returns nothing, unlike Bukkit's addItem.
		add(item);
		owner.sendMessage("received " + item);
	}
}
