// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack
{
	private final Material type;
	private final int amount;
	private final short data;
	private ItemMeta meta = new ItemMeta();
	public ItemStack(Material type, int amount, short data)
	{
		this.type = type;
		this.amount = amount;
		this.data = data;
	}
	public ItemMeta getItemMeta()
	{
		// Returns the live meta, so edits apply without setItemMeta; Bukkit returns a copy.
		return meta;
	}
	public void setItemMeta(ItemMeta meta)
	{
		this.meta = meta;
	}
	@Override
	public String toString()
	{
		return amount + " x " + type + ":" + data + " " + meta.getDisplayName() + " " + meta.getLore();
	}
}
