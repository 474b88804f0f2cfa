// Drives the plug-in through the stand-in server, one test a job.
package me.captain.dnc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;

import org.bukkit.Server;
import org.getspout.spoutapi.player.SpoutPlayer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DispNameChangerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Plays the given lines through a fresh Server over the shared temporary folder and returns
	 * everything printed, so a second call in the same test finds the H2 file the first call left,
	 * much as a restart would.
	 */
	private String run(boolean spout, String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			new Server().run(new BufferedReader(new StringReader(String.join("\n", lines))), folder.getRoot(), spout);
		} finally {
			System.setOut(console);
		}
		return out.toString("UTF-8");
	}

	/**
	 * Passes the whole transcript as the failure message, so a failing test shows everything
	 * printed; each string need only appear somewhere, so order is checked only where one expected
	 * string joins several lines with \n.
	 */
	private void assertSays(String out, String... lines) {
		for (String line : lines) {
			assertTrue(out, out.contains(line));
		}
	}

	@Test
	public void enableInstallsTheDatabaseOnceAndDisableIsLogged() throws Exception {
		assertSays(run(false), "Installing database for DispNameChanger due to first time usage", "Spout not detected",
				"Version 1.0 by [captain] has been enabled!", "DispNameChanger version 1.0 has been disabled!");
		// The second run reuses the same folder, so the database file from the first run already
		// exists and no install message is printed.
		assertFalse(run(false).contains("Installing"));
	}

	@Test
	public void joinRestoresTheStoredNameWhateverTheCase() throws Exception {
		run(false, "join Bob dispname.change", "Bob /rename Bob Rob");
		// The join as BOB and the quit as bob must both find the row saved for Bob, so both
		// messages show Rob; Al has no row and keeps his login name.
		assertSays(run(false, "join BOB", "join Al", "quit bob"), "§eRob joined the game", "§eAl joined the game", "§eRob left the game");
	}

	@Test
	public void quitSavesTheDisplayNameAtLogout() throws Exception {
		// The join and quit messages are §e followed by the display name, so §e§cRob shows that
		// the rename turned &c into §c and that quit saved that name for the next run to restore.
		assertSays(run(false, "join Bob dispname.change", "Bob /rename Bob &cRob", "quit Bob"), "§e§cRob left the game");
		assertSays(run(false, "join Bob"), "§e§cRob joined the game");
	}

	@Test
	public void renameAloneGoesBackToTheLoginName() throws Exception {
		// A bare /rename from Bob turns Rob back into Bob, and the quit that follows then saves
		// Bob.
		assertSays(run(false, "join Bob dispname.change", "Bob /rename Bob Rob", "Bob /rename", "quit Bob"),
				"[to Bob] §aYour name is now Bob", "§eBob left the game");
	}

	@Test
	public void renameFollowsThePermissionsAndIsRestoredAfterARestart() throws Exception {
		// Bob holds changespace, so "&cBig Bob" stays whole, while Al lacks it and "Big Al"
		// becomes just "Big", which the \n pins; Al lacks changeother, so renaming Bob is refused;
		// Bob renames Al by typing "al", and the message to Bob repeats "al" as typed.
		assertSays(run(false, "join Bob dispname.change dispname.changespace dispname.changeother", "join Al dispname.change",
				"Bob /rename Bob &cBig Bob", "Al /rename Al Big Al", "Al /rename Bob X", "Bob /rename al &aAli", "quit Al"),
				"[to Bob] §aYour name is now &cBig Bob", "[to Al] §aYour name is now Big\n",
				"[to Al] §cYou don't have permisson to change other players' names", "[to Al] §aYour name is now &aAli",
				"[to Bob] §aal's name is now &aAli", "§e§aAli left the game");
		// Bob never quits in the first run, yet "join bob" in this run gets his name back, so the
		// rename itself must have stored it.
		assertSays(run(false, "join bob"), "§e&cBig Bob joined the game");
	}

	@Test
	public void renameATargetAloneResetsTheirName() throws Exception {
		// Bob lacks changeother, so his rename of Al is refused; Al naming himself as the target
		// resets him, and the reply uses the "Al's name is now" form rather than "Your name is
		// now".
		assertSays(run(false, "join Bob dispname.change", "join Al dispname.change", "Al /rename Al Ali", "Bob /rename Al", "Al /rename Al", "quit Al"),
				"§cYou don't have permisson to change other", "[to Al] §aAl's name is now Al", "§eAl left the game");
	}

	@Test
	public void checknameAnswersTheLoginName() throws Exception {
		// Asked with "al" while Al shows as Ali, the reply gives the login name Al, in red.
		assertSays(run(false, "join Bob dispname.check", "join Al dispname.change", "Al /rename Al Ali", "Bob /checkname al"),
				"[to Bob] §cal is really: Al");
	}

	@Test
	public void missingPermissionsAndOfflineTargetsAreRefused() throws Exception {
		// Bob has no permissions at all, and "console" stands for a sender that is not a player;
		// Zed never joined, so Al's two renames and his check of Zed each give one refusal.
		String out = run(false, "join Bob", "Bob /rename Bob X", "Bob /checkname Bob", "join Al dispname.change dispname.check",
				"Al /rename Zed X", "Al /rename Zed", "Al /checkname Zed", "Al /checkname", "console /rename");
		// The stub server prints "Error: " for any exception a line throws, so this proves that no
		// command threw.
		assertFalse(out.contains("Error"));
		assertSays(out, "§cOnly players", "[to Bob] §cYou don't have permisson to change names", "[to Bob] §cYou don't have permisson to check names",
				"[to Al] §cThat user doesn't exist, or isn't online.\n[to Al] §cThat user doesn't exist, or isn't online.\n"
						+ "[to Al] §cThat user doesn't exist, or isn't online.");
	}

	@Test
	public void spoutJoinSetsTheTitleWithColourCodes() throws Exception {
		// This run has no Spout, so it only stores "&cRob"; the Spout run after it must set the
		// title from that stored name.
		run(false, "join Bob dispname.change", "Bob /rename Bob &cRob");
		assertSays(run(true, "join Bob"), "[title of Bob] §cRob");
	}

	@Test
	public void spoutRenameNotifiesSpoutCraftClientsAndSetsTheTitle() throws Exception {
		// Only Bob's client is SpoutCraft, so he alone gets notices, including the one about Al's
		// rename; Al still gets his title.
		String out = run(true, "join Bob spoutcraft dispname.change dispname.changeother", "join Al", "Bob /rename Al &aAli", "Bob /rename Bob Rob");
		assertSays(out, "[notice to Bob] Al's name: §aAli", "[title of Al] §aAli", "[notice to Bob] Your name is:\t Rob");
		// Al joined without spoutcraft, so renaming him must send him no notice.
		assertFalse(out.contains("[notice to Al]"));
	}

	@Test
	public void spoutCraftEnableSetsTitles150TicksLater() throws Exception {
		// Bob's SpoutCraft join fires the enable event; Al's title must not appear after tick 149
		// but only after the final tick, after Cy's refused rename; the next printed line begins
		// "[DispNameChanger]", so neither Bob nor Cy gets a title.
		assertSays(run(true, "join Al dispname.change", "Al /rename Al Ali", "join Bob spoutcraft", "join Cy", "tick 149", "Cy /rename", "tick 1"),
				"§eCy joined the game\n[to Cy] §cYou don't have permisson to change names\n[title of Al] Ali\n[DispNameChanger]");
	}

	@Test
	public void renameTaskSetsTheTitle() throws Exception {
		// An empty Spout run comes first, so the plug-in has been enabled once before RenameTask
		// is handed DispNameChanger.getInstance().
		run(true);
		String[] title = new String[1];
		// The permissions are null because only the title is used; the override records the title
		// instead of printing it.
		new RenameTask(DispNameChanger.getInstance(), new SpoutPlayer("Bob", null, true) {
			@Override
			public void setTitle(String name) {
				title[0] = name;
			}
		}, "Rob").run();
		assertEquals("Rob", title[0]);
	}
}
