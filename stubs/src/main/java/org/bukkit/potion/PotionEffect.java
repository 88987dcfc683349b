// Stand-in for the Bukkit API.
package org.bukkit.potion;

public class PotionEffect
{
	private final String text;
	public PotionEffect(PotionEffectType type, int duration, int amplifier)
	{
		// Bukkit's toString uses another layout.
		text = type + " amplifier " + amplifier + " for " + duration + " ticks";
	}
	@Override
	public String toString()
	{
		return text;
	}
}
