/*
 * Drives the DialyReward plug-in through StandInServer and checks its messages and the "Dialy
 * Diamond" stacks that players hold. start may run more than once in a test, with one server and
 * one loaded plug-in, so a test can change the plug-in's state between scripts. The tests cover
 * enable and stop, console-only info, the once-a-day join reward, the console list, and giving or
 * taking diamonds by command.
 */
package tk.ixvoto.bukkit.dialyreward;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import org.bukkit.Material;
import org.bukkit.StandInServer;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

class MainTest {
	/**
	 * The refusal a non-operator player gets for both assignreward and revokereward.
	 */
	private static final String REFUSAL = "§c§lQuesto comando può modificare l'esperienza di gioco. Non puoi farne uso.\n";
	private final StandInServer server = new StandInServer();

	/** Loads this plug-in by its plugin.yml once, as the start does, types the lines at the console and returns what it printed. */
	private String start(String... lines) throws Exception {
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try {
			// The plug-in is loaded only on the first call; a second load would register its join
			// listener again, so one join would run the reward twice.
			if (server.getPlugins().isEmpty())
				server.load("target/classes");
			for (String line : lines)
				server.line(line);
		} finally {
			System.setOut(stdout);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	/** Whether the online player holds just this many reward diamonds. */
	private boolean holds(String name, int diamonds) {
		// PlayerInventory.contains in the stubs matches material and display name and needs the
		// very amount, so holds(name, 1) is false for a player holding 2.
		ItemStack premio = new ItemStack(Material.DIAMOND, diamonds);
		ItemMeta im = premio.getItemMeta();
		im.setDisplayName("Dialy Diamond");
		premio.setItemMeta(im);
		return server.getPlayer(name).getInventory().contains(premio);
	}

	@Test
	void enablesAndOnStopClearsTheRewardedNames() throws Exception {
		// The plug-in stays loaded after "stop", so dialyreward still answers; its list header is
		// the last output, with no names under it, because Steve's join before the stop was
		// cleared.
		String out = start("join Steve", "stop", "dialyreward");
		assertTrue(out.startsWith("[DialyReward] Plugin abilitato correttamente. Stai usando la versione: 1.0\n[DialyReward] Credit to: Sample Studio\n"), out);
		assertTrue(out.contains("[DialyReward] Pulisco le variabili...\n[DialyReward] Plugin disabilitato correttamente. Hai usato la versione: 1.0\n"), out);
		assertTrue(out.endsWith("Ha già ricevuto il suo premio:\n"), out);
	}

	@Test
	void infoIsForTheConsoleOnly() throws Exception {
		String out = start("dialyrewardinfo", "join Steve", "as Steve dialyrewardinfo");
		assertTrue(out.contains("\nQuesto plugin è stato sviluppato da Sample Studio.\nTu stai facendo uso della seguente versione: 1.0\nHai bisogno di supporto?"), out);
		assertTrue(out.endsWith("[Steve] §c§lQuesto comando contiene info sensibili. Non puoi farne uso.\n"), out);
	}

	@Test
	void onlyTheFirstJoinOfANameGivesTheDiamond() throws Exception {
		String out = start("join Steve", "join Steve");
		assertTrue(out.contains("[Steve] Benvenuto sul server! Ecco il tuo premio giornaliero, 1 diamante!\n[DialyReward] Ho dato un diamante a Steve\n"), out);
		assertTrue(out.contains("[Steve] Bentornato sul server! Per ora, nessun premio da ritirare.\n"), out);
		assertTrue(out.endsWith("[DialyReward] Fai /assignreward Steve per assegnarglelo comunque.\n"), out);
		// Two joins on the same day leave exactly one diamond.
		assertTrue(holds("Steve", 1));
		assertFalse(holds("Steve", 2));
		((Main) server.getPlugins().get(0)).giorno = LocalDate.now().minusDays(1);
		// With the plug-in's day set back one just above, this script runs as on a new day. The
		// cast and the field access work because the test shares Main's package, and the server's
		// class loader asks its parent, which already holds Main, first.
		out = start("as Steve dialyreward", "join Steve");
		assertTrue(out.startsWith("[Steve] A quanto pare, tu non hai ricevuto la tua ricompensa.\n"), out);
		assertTrue(out.contains("[Steve] Benvenuto sul server! Ecco il tuo premio giornaliero, 1 diamante!\n"), out);
		// Steve is told he has no reward yet, and his next join gives a second diamond, for two in
		// all.
		assertTrue(holds("Steve", 2));
	}

	@Test
	void dialyrewardTellsThePlayerAndListsTheRewardedAtTheConsole() throws Exception {
		String out = start("join Steve", "join Alex", "as Steve dialyreward", "dialyreward");
		assertTrue(out.contains("[Steve] Salvo problemi, dovresti già aver ricevuto la tua ricompensa giornaliera.\n"), out);
		// The console list keeps the order of the joins.
		assertTrue(out.endsWith("Ha già ricevuto il suo premio:\n- Steve\n- Alex\n"), out);
	}

	@Test
	void revokerewardTakesOneDiamondButNotFromDevUser() throws Exception {
		// Trace: Steve holds two after his join and the assignreward, two revokes take him to
		// none, and the third is refused; DevUser is refused while still holding that player's one
		// diamond.
		String out = start("join Steve", "assignreward Steve", "join DevUser", "revokereward Steve", "revokereward Steve", "revokereward Steve", "revokereward DevUser", "as Steve revokereward Steve");
		assertTrue(out.contains("[Steve] Un Amministratore ha deciso di revocarti il premio del giorno.\n[DialyReward] Ho tolto un diamante a Steve\n"
				+ "[DialyReward] Non puoi togliere un diamante a Steve!\n"), out);
		assertTrue(out.contains("[DialyReward] Non puoi togliere un diamante a DevUser!\n"), out);
		assertTrue(out.endsWith("[Steve] " + REFUSAL), out);
		assertFalse(holds("Steve", 1));
		assertTrue(holds("DevUser", 1));
	}

	@Test
	void assignrewardGivesAnOnlinePlayerADiamond() throws Exception {
		// "Nobody" never joined, so assigning to that name is refused; Steve's own try as a
		// non-operator is refused, and the holds checks show it added no third diamond.
		String out = start("join Steve", "assignreward Steve", "assignreward Nobody", "as Steve assignreward Steve");
		assertTrue(out.contains("[Steve] Un Amministratore ha deciso di assegnarti il premio del giorno.\n[DialyReward] Ho dato un diamante a Steve\n"
				+ "[DialyReward] Non puoi aggiungere un diamante a Nobody!\n"), out);
		assertTrue(out.endsWith("[Steve] " + REFUSAL), out);
		assertTrue(holds("Steve", 2));
		assertFalse(holds("Steve", 3));
	}

	@Test
	void wrongArgumentsGetOops() throws Exception {
		String out = start("revokereward");
		// The leading newline pins the message to the start of a line, so it went to the console
		// without a "[NAME] " prefix.
		assertTrue(out.endsWith("\n§c§lOops! Non hai inserito dati sufficenti! Non puoi fare uso del comando.\n"), out);
	}
}
