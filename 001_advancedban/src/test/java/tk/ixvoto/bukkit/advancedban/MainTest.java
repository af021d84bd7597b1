/*
 * Drives the AdvancedBan plug-in through StandInServer and asserts on what it prints and on who
 * stays online. Each test builds one script of console lines, where "as NAME" runs a command as
 * that online player. The tests cover enabling and stop, the console-only info command, banning,
 * listing, pardoning, kicks on join and refusals.
 */
package tk.ixvoto.bukkit.advancedban;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.StandInServer;
import org.junit.jupiter.api.Test;

class MainTest {
	/**
	 * The refusal for missing arguments or for a player who is not an operator; a player's copy
	 * comes prefixed with "[NAME] ", the console's comes bare.
	 */
	private static final String OOPS = "§c§lOops! Non hai inserito dati sufficenti o non hai autorizzazioni sufficenti! Non puoi fare uso del comando.\n";
	/**
	 * JUnit makes a new MainTest for each test, so each test gets a fresh server and an empty ban
	 * list; the constructor also makes this the server Bukkit.getServer returns.
	 */
	private final StandInServer server = new StandInServer();

	/** Loads this plug-in by its plugin.yml, as the start does, types the lines at the console and returns what it printed. */
	private String start(String... lines) throws Exception {
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Autoflush sends each println to the buffer at once, and UTF-8 on both ends keeps the §
		// and accented letters intact when the buffer is decoded.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try {
			server.load("target/classes");
			for (String line : lines)
				server.line(line);
		} finally {
			// Restored in finally so a failing load or line does not leave System.out captured for
			// later tests.
			System.setOut(stdout);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	@Test
	void enablesAndOnStopWarnsThatTheBansAreLost() throws Exception {
		String out = start("stop");
		assertTrue(out.startsWith("[AdvancedBan] Plugin abilitato correttamente. Stai usando la versione: 1.0\n[AdvancedBan] Credit to: Example Dev Team\n"), out);
		assertTrue(out.contains("[AdvancedBan] §c§lATTENZIONE! STAI PERDENDO LA LISTA DEGLI UTENTI BANNATI!\n"), out);
		assertTrue(out.contains("[AdvancedBan] Plugin disabilitato correttamente. Hai usato la versione: 1.0\n"), out);
	}

	@Test
	void infoIsForTheConsoleOnly() throws Exception {
		String out = start("advancedbaninfo", "join Steve", "as Steve advancedbaninfo");
		assertTrue(out.contains("\nQuesto plugin è stato sviluppato da Example Dev Team.\nTu stai facendo uso della seguente versione: 1.0\nHai bisogno di supporto?"), out);
		assertTrue(out.contains("[Steve] §c§lQuesto comando contiene info sensibili. Non puoi farne uso.\n"), out);
	}

	@Test
	void advbanKicksAnOnlineNameAndBansAnOfflineOneOnce() throws Exception {
		// Steve is online, so banning him kicks him with the reason; Alex is offline, so his first
		// ban is only stored and the second one, "spam", is refused as a duplicate.
		String out = start("join Steve", "advban Steve griefing", "advban Alex xray", "advban Alex spam", "join Alex", "advban alex spam");
		assertTrue(out.contains("[Steve] kicked: griefing\n"), out);
		assertNull(server.getPlayer("Steve"));
		assertTrue(out.contains("[AdvancedBan] L'utente è già bannato.\n"), out);
		// Alex is kicked on joining with the first reason, xray, so the refused ban did not
		// replace it; the final "alex" in lower case is also refused, so names match regardless of
		// case.
		assertTrue(out.contains("[Alex] kicked: xray\n"), out);
		assertTrue(out.endsWith("[AdvancedBan] L'utente è già bannato.\n[AdvancedBan] Fai /bannedusers per vedere chi è bannato.\n"), out);
	}

	@Test
	void bannedusersListsEachBannedName() throws Exception {
		String out = start("advban Steve griefing", "advban Alex xray", "bannedusers");
		assertTrue(out.endsWith("[AdvancedBan] Ecco la lista degli utenti bannati dal server:\n- Steve\n- Alex\n"), out);
	}

	@Test
	void advpardonLiftsTheBan() throws Exception {
		// Alex is banned as "alex" but pardoned as "Alex", and can then join; Bob was never
		// banned, so pardoning him prints the not-banned message.
		String out = start("advban Steve griefing", "advpardon Steve", "join Steve", "advpardon Bob", "advban alex xray", "advpardon Alex", "join Alex");
		assertNotNull(server.getPlayer("Steve"));
		assertNotNull(server.getPlayer("Alex"));
		assertTrue(out.contains("[AdvancedBan] L'utente non era bannato\n"), out);
	}

	@Test
	void aBannedPlayerJoiningIsKickedWithTheirReasonAndOthersAreLetIn() throws Exception {
		// "bob" is banned in lower case, yet Bob is kicked with "spam" on joining, while Alex,
		// never banned, is let in.
		String out = start("advban Steve griefing", "advban bob spam", "join Steve", "join Alex", "join Bob");
		assertTrue(out.contains("[Steve] kicked: griefing\n[AdvancedBan] Ho riscontrato che l'utente Steve è bannato. Ora è stato espulso.\n"), out);
		assertTrue(out.contains("[AdvancedBan] L'utente Alex è autorizzato ad entrare nel server.\n"), out);
		assertNull(server.getPlayer("Steve"));
		assertNotNull(server.getPlayer("Alex"));
		assertTrue(out.endsWith("[Bob] kicked: spam\n[AdvancedBan] Ho riscontrato che l'utente Bob è bannato. Ora è stato espulso.\n"), out);
	}

	@Test
	void wrongArgumentsOrAPlayerNotOperatorGetOops() throws Exception {
		// Trace: Steve, not an operator, is refused three times with the prefixed message, and the
		// console's advban with no reason is refused bare. After "op Steve" his ban of Bob prints
		// nothing, and the list shows only Bob, so no refused command banned Alex.
		String out = start("join Steve", "as Steve advban Alex cheat", "as Steve bannedusers", "as Steve advpardon Alex", "advban Alex",
				"op Steve", "as Steve advban Bob spam", "bannedusers");
		assertTrue(out.endsWith("[Steve] " + OOPS + "[Steve] " + OOPS + "[Steve] " + OOPS + OOPS
				+ "[AdvancedBan] Ecco la lista degli utenti bannati dal server:\n- Bob\n"), out);
	}
}
