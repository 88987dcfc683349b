/*
 * Runs the MultiPotions plug-in end to end on the stub server: each test enables it in a fresh
 * temporary folder, feeds lines to Server.run and compares all the text the senders printed. start
 * points System.out at a shared buffer that run clears first, so each assertion sees only the
 * output of its own lines. "join Name" adds a player, who is op if the line ends in " op", and
 * "Name: ..." runs a line as that player.
 */
package de.brimelio.bukkit.multipotions;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MultiPotionsTest
{
	/**
	 * Data value 8198; Night Vision at amplifier 0 for 180 seconds and Speed at amplifier 1 for 90
	 * seconds.
	 */
	private static final String CREATE = "ppotion create Night_Vision 8198 NIGHT_VISION/0/180 SPEED/1/90";
	private static final String POTION = " x POTION:8198 Night Vision [Night Vision (3:00), Speed (1:30)]\n";
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;
	@Before
	public void start() throws Exception
	{
		System.setOut(new PrintStream(out, true));
		server = new Server(folder.getRoot());
		server.enable(getClass().getClassLoader());
	}
	private String run(String... lines) throws Exception
	{
		// Also drops text printed outside run, such as the received line from addItem in the drink
		// test.
		out.reset();
		for (String line : lines) server.run(line);
		return out.toString();
	}
	private Path file(String name)
	{
		return new File(folder.getRoot(), "MultiPotions/" + name).toPath();
	}
	@Test
	public void enableWritesDefaultsAndKeepsEditedFiles() throws Exception
	{
		assertEquals("Potions:\nNo potions.\n", run("ppotion list"));
		Files.write(file("config.yml"), "X: ['1', SPEED/0/1]".getBytes());
		Files.write(file("translation.yml"), new String(Files.readAllBytes(file("translation.yml"))).replace("Potions:", "Kinds:").getBytes());
		// A new server over the same folder re-enables the plug-in, which must read the edited
		// files, not rewrite them.
		start();
		assertEquals("Kinds:\n- X\n", run("ppotion list"));
	}
	@Test
	public void helpShowsOnlyPermittedLines() throws Exception
	{
		// The console is op and gets seven help lines; the non-op Al gets three, and join prints
		// nothing.
		assertEquals(7, run("ppotion").split("\n").length);
		assertEquals(3, run("join Al", "Al: ppotion").split("\n").length);
	}
	@Test
	public void createSavesAndOverwrites() throws Exception
	{
		// Both creates use one name, so only the second definition remains, with its data value
		// stored as a string.
		assertEquals("Potion saved.\nPotion saved.\n", run("ppotion create Night_Vision 1 SPEED/0/1", CREATE));
		assertEquals("Night_Vision: ['8198', NIGHT_VISION/0/180, SPEED/1/90]\n", new String(Files.readAllBytes(file("config.yml"))));
	}
	@Test
	public void createRefusesBadInputAndNoPermission() throws Exception
	{
		String usage = "Usage: /ppotion create <name> <data value> <EFFECT/amplifier/seconds>...\n";
		assertEquals(usage + usage + usage + usage + "[Al] No permission.\nPotions:\nNo potions.\n",
				run("ppotion create A x SPEED/0/1", "ppotion create A 1 SPEED/0", "ppotion create A 1 FOO/1/2", "ppotion create A 1", "join Al", "Al: " + CREATE, "ppotion list"));
	}
	@Test
	public void listNamesPotionsAndRefusesExtraWords() throws Exception
	{
		run(CREATE);
		assertEquals("Potions:\n- Night_Vision\nUsage: /ppotion list\n", run("ppotion list", "ppotion list x"));
	}
	@Test
	public void removeDeletesAndNeedsName() throws Exception
	{
		run(CREATE);
		assertEquals("Potion removed.\nPotions:\nNo potions.\nUsage: /ppotion remove <name>\n", run("ppotion remove Night_Vision", "ppotion list", "ppotion remove"));
	}
	@Test
	public void unknownSubcommandSendsUsage() throws Exception
	{
		assertEquals("/ppotion [list|give|create|remove]\n", run("ppotion foo"));
	}
	@Test
	public void giveHandsOutNamedPotion() throws Exception
	{
		run(CREATE, "join Bob op");
		assertEquals("[Bob] received 2" + POTION + "[Bob] Potion given.\n", run("Bob: ppotion give Night_Vision 2"));
	}
	@Test
	public void giveErrorPaths() throws Exception
	{
		run(CREATE, "join Al");
		// Giving from the console needs a player name; the giver gets the confirmation without a
		// prefix, and Carl never joined.
		assertEquals("[Al] received 1" + POTION + "Potion given.\nName a player.\nPlayer not online.\nNo such potion.\nUsage: /ppotion give <name> [amount] [player]\n[Al] No permission.\n",
				run("ppotion give Night_Vision 1 Al", "ppotion give Night_Vision", "ppotion give Night_Vision 1 Carl", "ppotion give Nothing 1 Al", "ppotion give", "Al: ppotion give Night_Vision"));
	}
	@Test
	public void drinkAppliesEffectsOfGivenPotionsOnly() throws Exception
	{
		run(CREATE, "join Bob op", "Bob: ppotion give Night_Vision");
		server.getPlayer("Bob").getInventory().addItem(new ItemStack(Material.POTION, 1, (short) 8198));
		// Each drink takes the first inventory item: the given potion yields its effects, with 180
		// and 90 seconds times 20 giving 3600 and 1800 ticks, while the plain 8198 potion without
		// name or lore yields nothing.
		assertEquals("[Bob] effect NIGHT_VISION amplifier 0 for 3600 ticks\n[Bob] effect SPEED amplifier 1 for 1800 ticks\n", run("Bob: drink", "Bob: drink"));
	}
}
