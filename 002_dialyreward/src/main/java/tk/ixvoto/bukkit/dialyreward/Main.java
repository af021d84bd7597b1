/*
 * Gives each player one named diamond on their first join of each calendar day, and keeps the
 * names of the rewarded players in an in-memory list. Every join and every /dialyreward call first
 * runs nuovogiorno, which empties that list once the date has changed, so the join check always
 * reads the current day's state. Console-only commands give or take one such diamond without
 * editing the list, and another console command reports plugin details. The list is never saved,
 * so a restart or disable forgets who was rewarded.
 */
package tk.ixvoto.bukkit.dialyreward;

import java.time.LocalDate;
import java.util.LinkedList;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	
		/**
		 * Display name set on every diamond built here; revokereward finds a reward only when the
		 * name in the inventory matches this one.
		 */
		String nomepremio = "Dialy Diamond";
		/**
		 * Names of the players rewarded on the date in giorno, compared with case-sensitive
		 * String.equals; each contains call scans the whole list.
		 */
		LinkedList<String> giaottenuto;
		// The day whose rewards giaottenuto lists
		LocalDate giorno = LocalDate.now();
		
		/**
		 * The list is created here, before onEnable, so it exists before any event or command can
		 * arrive.
		 */
		public Main(){
			giaottenuto = new LinkedList<String>();
			}
	
	@Override
	public void onEnable() {
		// onPlayerJoin only runs after this registration, so without it nobody receives a diamond.
		getServer().getPluginManager().registerEvents(this, this);
		getServer().getConsoleSender().sendMessage("[" + this.getDescription().getName() + "] Plugin abilitato correttamente. Stai usando la versione: " + this.getDescription().getVersion());
		getServer().getConsoleSender().sendMessage("[" + this.getDescription().getName() + "] Credit to: Sample Studio");
	}
	
	@Override
	public void onDisable() {
		getServer().getConsoleSender().sendMessage("[" + this.getDescription().getName() + "] Verifica variabili...");
		getServer().getConsoleSender().sendMessage("[" + this.getDescription().getName() + "] Pulisco le variabili...");
		// After this, every player gets a diamond again on their next join, even on the same day.
		giaottenuto.clear();
		getServer().getConsoleSender().sendMessage("[" + this.getDescription().getName() + "] Plugin disabilitato correttamente. Hai usato la versione: " + this.getDescription().getVersion());
		getServer().getConsoleSender().sendMessage("[" + this.getDescription().getName() + "] Credit to: Sample Studio");	}
	
	@Override
	public boolean onCommand(CommandSender utente, Command cmd, String label, String[] args) {
		// Dispatch goes by the alias typed and the exact argument count. For example,
		// "/revokereward Steve" has one argument and reaches revokereward, while "/revokereward"
		// with none gets the error message.
		if (label.equalsIgnoreCase("dialyrewardinfo") && args.length == 0){
				dialyrewardinfo (utente, cmd, label, args);
		}
		else if (label.equalsIgnoreCase("dialyreward") && args.length == 0){
			dialyreward (utente, cmd, label, args);
		}
		else if (label.equalsIgnoreCase("revokereward") && args.length == 1){
			revokereward (utente, cmd, label, args);
		}
		else if (label.equalsIgnoreCase("assignreward") && args.length == 1){
			assignreward (utente, cmd, label, args);
		}
		else {
			utente.sendMessage("§c§lOops! Non hai inserito dati sufficenti! Non puoi fare uso del comando.");
		}
		// The handlers' results are discarded, and false is returned on every path.
		return false;
	}
	
	public boolean dialyrewardinfo(CommandSender utente, Command cmd, String label, String[] args) {
		// Only non-player senders, such as the console, get the plugin details.
		if (utente instanceof Player){
			utente.sendMessage("§c§lQuesto comando contiene info sensibili. Non puoi farne uso.");
			return false;
		}
		else {
			utente.sendMessage("Questo plugin è stato sviluppato da Sample Studio.");
			utente.sendMessage("Tu stai facendo uso della seguente versione: " + this.getDescription().getVersion());
			utente.sendMessage("Hai bisogno di supporto? Visita il sito www.sample-studio.example");
		}
		return true;
	}
	public boolean dialyreward(CommandSender utente, Command cmd, String label, String[] args) {
		// Resetting first means that, after midnight, the answer reflects the new day's empty
		// list.
		nuovogiorno();
		// For non-player senders the heading goes to the sender, but the names go through
		// System.out to the process's standard output.
		if (!(utente instanceof Player)){
			utente.sendMessage("Ha già ricevuto il suo premio:");
			for (String s: giaottenuto) {
		        System.out.println("- " + s);
		    }
			return true;
		}
		if (giaottenuto.contains(utente.getName())){
			utente.sendMessage("Salvo problemi, dovresti già aver ricevuto la tua ricompensa giornaliera.");
			utente.sendMessage("Non la hai ricevuta?");
			utente.sendMessage("Prova a visitare la nostra Wiki e scopri la soluzione al problema: www.sample-studio.example/wiki");
		}
		else{
			utente.sendMessage("A quanto pare, tu non hai ricevuto la tua ricompensa.");
			utente.sendMessage("Perchè è successo ciò?");
			utente.sendMessage("Probabilmente è passata la mezzanotte mentre giocavi.");
			utente.sendMessage("Effettua il log-out e rientra subito dopo. La tua ricompensa ti aspetta!");
		}
		return false;
		}
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent evt) {
		// Running the reset before the check means the first join of a new day sees an empty list
		// and grants the reward.
		nuovogiorno();
		Player player = evt.getPlayer();
		String playername = evt.getPlayer().getName();
		PlayerInventory inventory = player.getInventory();
		ItemStack premio = new ItemStack(Material.DIAMOND, 1);
		ItemMeta im = premio.getItemMeta();
		im.setDisplayName(nomepremio);
		premio.setItemMeta(im);
		// Listed players get no item, and the console is told how to grant one by hand.
		if (giaottenuto.contains(playername)) {
			player.sendMessage("Bentornato sul server! Per ora, nessun premio da ritirare.");
			getServer().getConsoleSender().sendMessage("[" + this.getDescription().getName() + "] Sembra che " + playername + " abbia già ritirato il suo premio. Non gli è stato consegnato nulla.");
			getServer().getConsoleSender().sendMessage("[" + this.getDescription().getName() + "] Fai /assignreward " + playername + " per assegnarglelo comunque.");
		} else {
			inventory.addItem(premio);
			player.sendMessage("Benvenuto sul server! Ecco il tuo premio giornaliero, 1 diamante!");
			getServer().getConsoleSender().sendMessage("[" + this.getDescription().getName() + "] Ho dato un diamante a " + playername);
			getServer().getConsoleSender().sendMessage("[" + this.getDescription().getName() + "] Fai /revokereward " + playername + " per annullare l'azione");
			// The name is recorded after the item is given, so a second join on the same day takes
			// the branch above.
			giaottenuto.add(playername);
		}
	}
	/**
	 * Console-only. onCommand sends only calls with exactly one argument, so args[0] exists.
	 */
	public boolean revokereward(CommandSender utente, Command cmd, String label, String[] args) {
		if (!(utente instanceof Player)){
			Player player = Bukkit.getServer().getPlayer(args[0]);
			// getPlayer returns null when the player is not online
			PlayerInventory inventory = player != null ? player.getInventory() : null;
			ItemStack premio = new ItemStack(Material.DIAMOND, 1);
			ItemMeta im = premio.getItemMeta();
			im.setDisplayName(nomepremio);
			premio.setItemMeta(im);
			// Short-circuit order matters: a null player stops evaluation before inventory, which
			// is also null, is used. containsAtLeast compares item meta too, so unnamed diamonds
			// do not count. One hard-coded name is always excluded.
			if (player != null && player.isOnline() && inventory.containsAtLeast(premio, 1) && !args[0].equals("DevUser")){
				// Removes one named diamond. giaottenuto is left as is, so a later join the same
				// day still gives nothing.
				inventory.removeItem(premio);
				player.sendMessage("Un Amministratore ha deciso di revocarti il premio del giorno.");
				getServer().getConsoleSender().sendMessage("[" + this.getDescription().getName() + "] Ho tolto un diamante a " + args[0]);
				return true;
			}
			getServer().getConsoleSender().sendMessage("[" + this.getDescription().getName() + "] Non puoi togliere un diamante a " + args[0] + "!");
			getServer().getConsoleSender().sendMessage("[" + this.getDescription().getName() + "] Il player potrebbe essere offline, non aver la ricompensa nell'inventario o essere lo sviluppatore del plugin.");
		}
		else{
			utente.sendMessage("§c§lQuesto comando può modificare l'esperienza di gioco. Non puoi farne uso.");
		}
		return false;
	}
	/**
	 * Console-only. It gives a diamond whether or not the player is on today's list, and it does
	 * not add the player to the list.
	 */
	public boolean assignreward(CommandSender utente, Command cmd, String label, String[] args) {
		if (!(utente instanceof Player)){
			Player player = Bukkit.getServer().getPlayer(args[0]);
			// getPlayer returns null when the player is not online
			PlayerInventory inventory = player != null ? player.getInventory() : null;
			ItemStack premio = new ItemStack(Material.DIAMOND, 1);
			ItemMeta im = premio.getItemMeta();
			im.setDisplayName(nomepremio);
			premio.setItemMeta(im);
			// getPlayer gives null for offline players, so the null check, not isOnline, is what
			// filters them out here.
			if (player != null && player.isOnline()){
				inventory.addItem(premio);
				player.sendMessage("Un Amministratore ha deciso di assegnarti il premio del giorno.");
				getServer().getConsoleSender().sendMessage("[" + this.getDescription().getName() + "] Ho dato un diamante a " + args[0]);
				return true;
			}
			getServer().getConsoleSender().sendMessage("[" + this.getDescription().getName() + "] Non puoi aggiungere un diamante a " + args[0] + "!");
			getServer().getConsoleSender().sendMessage("[" + this.getDescription().getName() + "] Il player potrebbe essere offline.");
		}
		else{
			utente.sendMessage("§c§lQuesto comando può modificare l'esperienza di gioco. Non puoi farne uso.");
		}
		return false;
	}
	// After midnight nobody has had the day's reward yet
	void nuovogiorno() {
		LocalDate oggi = LocalDate.now();
		if (!oggi.equals(giorno)) {
			giorno = oggi;
			giaottenuto.clear();
		}
	}
}
