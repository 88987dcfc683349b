/*
 * A Bukkit plugin that keeps named custom potions in its config, hands them out as potion items
 * and applies their effects when one is drunk. onEnable saves the default config, registers this
 * class as a listener, and copies a bundled translation.yml into the data folder if it is absent
 * before loading it. The /ppotion command dispatches on its first argument to give, create, remove
 * or list. Each config entry is a string list whose first element is the potion data value and
 * whose rest are EFFECT/amplifier/seconds. onPotionDrink maps a consumed item's display name back
 * to such a key and applies the listed effects.
 */
package de.brimelio.bukkit.multipotions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class MultiPotions extends JavaPlugin implements Listener
{
	/**
	 * Set in onEnable; getTranslation reads every player-facing message from it, so commands rely
	 * on that load having succeeded.
	 */
	private YamlConfiguration translation;
	@Override
	public void onEnable() {
		this.saveDefaultConfig();
		this.getServer().getPluginManager().registerEvents(this, this);
		try
		{
			File translationFile = new File(getDataFolder().getCanonicalPath() + File.separator + "translation.yml");
			if (!translationFile.exists())
			{
			    // Copy the bundled default translation into the data folder
			    try (InputStream defaultFile = this.getClass().getResourceAsStream("/translation.yml");
			    		FileOutputStream newFile = new FileOutputStream(translationFile))
			    {
			        // Copies one byte at a time until read returns -1 at the end of the stream.
			        int nextByte = 0;
			        while ((nextByte = defaultFile.read()) != -1) {
			            newFile.write(nextByte);
			        }
			    }
			}
			translation = new YamlConfiguration();
			translation.load(translationFile);
		}
		catch (IOException | InvalidConfigurationException e)
		{
			e.printStackTrace();
		}
	}
	@Override
	public void onDisable() {
	}
	private String getTranslation(String id)
	{
		// Replaces & with the § colour-code character, so the translation file can write colour
		// codes as &.
		return translation.getString(id).replace("&", "§");
	}
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("ppotion"))
		{
			if (args.length == 0)
			{
				// Help lines for subcommands appear only when the sender holds that subcommand's
				// permission.
				sender.sendMessage(getTranslation("help"));
				if (sender.hasPermission("multipotions.list")) sender.sendMessage(getTranslation("help_list"));
				if (sender.hasPermission("multipotions.give")) sender.sendMessage(getTranslation("help_give"));
				if (sender.hasPermission("multipotions.create")) sender.sendMessage(getTranslation("help_create"));
				if (sender.hasPermission("multipotions.remove")) sender.sendMessage(getTranslation("help_remove"));
				sender.sendMessage(getTranslation("help_urlmain"));
				sender.sendMessage(getTranslation("help_urleffects"));
				return true;
			}
			else if (args[0].equalsIgnoreCase("give"))
			{
				// Accepts between 2 and 5 arguments, and when an amount is given it must parse as
				// an integer; otherwise usage is shown.
				if (args.length < 2 || args.length > 5 || args.length > 2 && !isInteger(args[2]))
				{
					sender.sendMessage(getTranslation("usage")+getTranslation("help_give"));
					return true;
				}
				else
				{
					// With no player argument, or when it equals the sender's own name, the give
					// counts as a give to self.
					boolean isSelf = args.length < 4 || (args[3].equals(sender.getName()));
					// Requires both a general and a per-potion permission; for example, giving
					// Speed_Mix to another player needs multipotions.give.others and
					// multipotions.give.others.Speed_Mix.
					if (isSelf && !sender.hasPermission("multipotions.give")
							|| !isSelf && !sender.hasPermission("multipotions.give.others")
							|| isSelf && !sender.hasPermission("multipotions.give."+args[1])
							|| !isSelf && !sender.hasPermission("multipotions.give.others."+args[1]))
					{
						sender.sendMessage(getTranslation("nopermission"));
						return true;
					}
					// First entry is the potion data value, the rest are "EFFECT/amplifier/seconds"
					List<String> effects = getConfig().getStringList(args[1]);
					if (effects.size() < 1)
					{
						sender.sendMessage(getTranslation("nonexistant"));
						return true;
					}
					int amount = 1;
					if (args.length > 2) amount = Integer.parseInt(args[2]);
					// The first config entry becomes the item's data value; create only stores
					// values that fit in a short, so this parse matches.
					ItemStack potion = new ItemStack(Material.POTION, amount, Short.parseShort(effects.get(0)));
					ItemMeta meta = potion.getItemMeta();
					// The name is §r plus the key with underscores shown as spaces, so key
					// Speed_Mix gives "Speed Mix"; onPotionDrink reverses this to find the key.
					meta.setDisplayName("§r"+args[1].replace("_", " "));
					List<String> lore = new ArrayList<>();
					for (int i = 1; i < effects.size(); i++)
					{
						String[] effect = effects.get(i).split("/");
						int seconds = Integer.parseInt(effect[2]);
						// Turn e.g. FIRE_RESISTANCE into "Fire Resistance"
						String effectName = "";
						String[] words = effect[0].split("_");
						for (int j = 0; j < words.length; j++)
						{
							// Each word gets a leading space, an uppercase first letter and a
							// lowercased remainder, so FIRE_RESISTANCE builds " Fire Resistance".
							effectName = effectName + " " + words[j].toUpperCase().substring(0, 1) + words[j].toLowerCase().substring(1);
						}
						effectName = effectName.substring(1);
						// Seconds are shown as minutes and seconds, e.g. 90 becomes "1:30".
						lore.add("§7" + effectName + " (" + String.format("%d:%02d", seconds / 60, seconds % 60) + ")");
					}
					meta.setLore(lore);
					potion.setItemMeta(meta);
					// The target player is looked up by name only after the item is built.
					if (args.length > 3 && getServer().getPlayer(args[3]) == null)
					{
						sender.sendMessage(getTranslation("nosuchplayer"));
						return true;
					}
					else if (args.length > 3)
					{
						getServer().getPlayer(args[3]).getInventory().addItem(potion);
					}
					else if (sender instanceof Player)
					{
						((Player) sender).getInventory().addItem(potion);
					}
					else if (args.length < 4)
					{
						// Reached only by a non-player sender with no target player, who has no
						// inventory to receive the potion.
						sender.sendMessage(getTranslation("console"));
						return true;
					}
					sender.sendMessage(getTranslation("okay_give"));
					return true;
				}
			}
			else if (args[0].equalsIgnoreCase("create"))
			{
				if (args.length < 4)
				{
					sender.sendMessage(getTranslation("usage")+getTranslation("help_create"));
					return true;
				}
				else if (!sender.hasPermission("multipotions.create"))
				{
					sender.sendMessage(getTranslation("nopermission"));
					return true;
				}
				else
				{
					List<String> entries = new ArrayList<>();
					// The data value must be an integer in the short range because give parses it as a short.
					if (isInteger(args[2]) && Integer.parseInt(args[2]) == (short) Integer.parseInt(args[2]))
					{
						entries.add(args[2]);
						for (int i = 3; i < args.length; i++)
						{
							String[] spl = args[i].split("/");
							// Each effect needs three slash-separated parts, a known effect name
							// and two integers, as in SPEED/1/90; any bad entry aborts the whole
							// create without saving.
							if (spl.length != 3 || !(isInteger(spl[1])) || !(isInteger(spl[2])) || PotionEffectType.getByName(spl[0]) == null)
							{
								sender.sendMessage(getTranslation("usage")+getTranslation("help_create"));
								return true;
							}
							entries.add(args[i]);
						}
						// Replaces any existing potion stored under the same name.
						this.getConfig().set(args[1], entries);
						this.saveConfig();
						sender.sendMessage(getTranslation("okay_create"));
						return true;
					}
					else
					{
						sender.sendMessage(getTranslation("usage")+getTranslation("help_create"));
						return true;
					}
				}
			}
			else if (args[0].equalsIgnoreCase("remove"))
			{
				if (args.length < 2)
				{
					sender.sendMessage(getTranslation("usage")+getTranslation("help_remove"));
					return true;
				}
				else if (!sender.hasPermission("multipotions.remove"))
				{
					sender.sendMessage(getTranslation("nopermission"));
					return true;
				}
				else
				{
					// Setting the key to null deletes it; a name that does not exist still reports
					// success.
					this.getConfig().set(args[1], null);
					this.saveConfig();
					sender.sendMessage(getTranslation("okay_remove"));
					return true;
				}
			}
			else if (args[0].equalsIgnoreCase("list"))
			{
				if (args.length > 1)
				{
					sender.sendMessage(getTranslation("usage")+getTranslation("help_list"));
					return true;
				}
				else if (!sender.hasPermission("multipotions.list"))
				{
					sender.sendMessage(getTranslation("nopermission"));
					return true;
				}
				else
				{
					sender.sendMessage(getTranslation("list"));
					// Only top-level keys are read, and each one is a potion name.
					Set<String> names = this.getConfig().getKeys(false);
					if (names.size() == 0)
					{
						sender.sendMessage(getTranslation("nopotions"));
					}
					for (String key : names)
					{
						sender.sendMessage(getTranslation("list_start")+key);
					}
					return true;
				}
			}
		}
		return false;
	}


	@EventHandler
	public void onPotionDrink(PlayerItemConsumeEvent event) {
		// Items without a custom name are ignored.
		if (event.getItem().getItemMeta().getDisplayName() == null || event.getItem().getItemMeta().getDisplayName() == "") return;
		// Potions handed out by this plugin carry a leading reset code that anvil names cannot contain
		if (!event.getItem().getItemMeta().getDisplayName().startsWith("§r")) return;
		// Reverses the naming from give: spaces become underscores and the reset code is stripped,
		// so "§rSpeed Mix" looks up Speed_Mix.
		List<String> effects = this.getConfig().getStringList(event.getItem().getItemMeta().getDisplayName().replace(" ", "_").replace("§r", ""));
		// Needs the data value plus at least one effect entry.
		if (effects.size() < 2) return;
		for (int i = 1; i < effects.size(); i++)
		{
			String[] effect = effects.get(i).split("/");
			// The config stores seconds but PotionEffect takes ticks at 20 per second, so 90
			// seconds becomes 1800 ticks; the amplifier is passed as stored.
			event.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.getByName(effect[0]), Integer.parseInt(effect[2])*20, Integer.parseInt(effect[1])));
		}
	}
	/**
	 * Returns true only when Integer.parseInt accepts the string, so values outside the int range
	 * or null count as not integers.
	 */
	private boolean isInteger(String input)
	{
		try
		{
			Integer.parseInt(input);
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}
}
