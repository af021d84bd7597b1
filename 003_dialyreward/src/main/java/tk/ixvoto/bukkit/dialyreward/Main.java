/*
 * Gives each joining player one diamond renamed with the nomepremio text unless their inventory
 * already holds such a diamond, and offers commands that show plugin info or add or remove that
 * diamond for a named player. onEnable registers the instance as its own listener, which is what
 * makes onPlayerJoin run. Bukkit enters command handling through the String-array onCommand, which
 * turns every argument into an online Player (or null) and hands off to the Player-array overload
 * that routes by label and argument count. The reward diamond is rebuilt the same way in three
 * methods from the shared nomepremio field, and finding or removing it depends on that name
 * matching.
 */
package tk.ixvoto.bukkit.dialyreward;

import java.util.Arrays;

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
	 * Display name that marks the reward diamond; changing it means diamonds already carrying the
	 * old name are no longer found on join or removed by revokereward.
	 */
	String nomepremio = "Dialy Diamond";
	
	@Override
	public void onEnable() {
		// Registering this object as a listener is what makes onPlayerJoin fire; without it no
		// reward is ever handed out on join.
		getServer().getPluginManager().registerEvents(this, this);		
		getServer().getConsoleSender().sendMessage("[" + getDescription().getName() + "] Plugin abilitato correttamente. Stai usando la versione: " + getDescription().getVersion());
		getServer().getConsoleSender().sendMessage("[" + getDescription().getName() + "] Credit to: Acme Plugin Team");
	}
	
	@Override
    public void onDisable() {
		getServer().getConsoleSender().sendMessage("[" + getDescription().getName() + "] Plugin disabilitato correttamente. Hai usato la versione: " + getDescription().getVersion());
		getServer().getConsoleSender().sendMessage("[" + getDescription().getName() + "] Credit to: Acme Plugin Team");
    }
	
	@Override
	public boolean onCommand(CommandSender utente, Command cmd, String label, String[] nomi) {
		// Server.getPlayer yields null for a name with no matching online player, and the
		// resulting array keeps the length of nomi, so the overload's length checks still count
		// the arguments typed.
		return onCommand(utente, cmd, label, Arrays.stream(nomi).map(getServer()::getPlayer).toArray(Player[]::new));
	}
	
    /**
     * Labels are compared case-insensitively; revokereward and assignreward need exactly one
     * argument that resolved to an online player, so an offline name or two arguments fall through
     * to the error message.
     */
    public boolean onCommand(CommandSender utente, Command cmd, String label, Player[] args) {
		if (label.equalsIgnoreCase("dialyrewardinfo") && args.length == 0) {
			dialyrewardinfo(utente, cmd, label, args);
		} else if (label.equalsIgnoreCase("dialyreward") && args.length == 0) {
			dialyreward(utente, cmd, label, args);
		} else if (label.equalsIgnoreCase("revokereward") && args.length == 1 && args[0] != null) {
			revokereward(utente, cmd, label, args);
		} else if (label.equalsIgnoreCase("assignreward") && args.length == 1 && args[0] != null) {
			assignreward(utente, cmd, label, args);
		} else {
			utente.sendMessage( "§c§lOops! Questo comando non esiste o hai inserito dei dati insufficenti! Non puoi farne uso.");
		}
		return false;
	}
	
	/**
	 * Only a non-player sender such as the console receives the info lines; players are refused.
	 */
	public boolean dialyrewardinfo(CommandSender utente, Command cmd, String label, Player[] args) {
        if (!(utente instanceof Player)) {
        	utente.sendMessage("Questo plugin è stato sviluppato da Acme Plugin Team.");
        	utente.sendMessage("Tu stai facendo uso della seguente versione: " + getDescription().getVersion());
        	utente.sendMessage("Hai bisogno di supporto? Visita il sito www.acme.example");
        	return true;
        } else {
        	utente.sendMessage("§c§lQuesto comando contiene info sensibili. Non puoi farne uso.");
        	return false;
        }
	}
	
	/**
	 * No item is given here; the console is refused and players only get help text about the join
	 * reward.
	 */
	public boolean dialyreward(CommandSender utente, Command cmd, String label, Player[] args) {
	    if (!(utente instanceof Player)) {
        	utente.sendMessage("§c§lQuesto comando è utilizzabile solo in-game. Non puoi farne uso.");
        	return true;
        } else {
        	utente.sendMessage("Salvo problemi, dovresti già aver ricevuto la tua ricompensa giornaliera.");
        	utente.sendMessage("Qualche problema? Non la hai ricevuta?");
        	utente.sendMessage("Prova a visitare la nostra Wiki e scopri la soluzione al problema: www.acme.example/wiki");
        	return false;
        }
	}
	
	@EventHandler
    public void onPlayerJoin(PlayerJoinEvent evt) {
		Player player = evt.getPlayer();
		PlayerInventory inventory = player.getInventory();
		
		// One diamond with the custom name; containsAtLeast matches by type and meta, so a plain
		// unnamed diamond does not count as an already received reward.
		ItemStack premio = new ItemStack(Material.DIAMOND, 1);
		ItemMeta im = premio.getItemMeta();
		im.setDisplayName(nomepremio);
		premio.setItemMeta(im);
				
		// A named reward diamond already in the inventory means the reward was handed out
		if (inventory.containsAtLeast(premio, 1)) {
			player.sendMessage("Bentornato sul server! Per ora, nessun premio da ritirare.");
			getServer().getConsoleSender().sendMessage("[" + getDescription().getName() + "] Sembra che " + player + " abbia già ritirato il suo premio. Non gli è stato consegnato nulla.");
			getServer().getConsoleSender().sendMessage("[" + getDescription().getName() + "] Fai /assignreward " + player + " per assegnarglelo comunque.");
		} else {
			inventory.addItem(premio);
			player.sendMessage("Benvenuto sul server! Ecco il tuo premio giornaliero, 1 diamante!");
			getServer().getConsoleSender().sendMessage("[" + getDescription().getName() + "] Ho dato un diamante a " + player );
			getServer().getConsoleSender().sendMessage("[" + getDescription().getName() + "] Fai /revokereward " + player + " per annullare l'azione");
		}
	}
	
	
	public boolean revokereward(CommandSender utente, Command cmd, String label, Player[] args) {
		// Only a non-player sender may revoke; args[0] cannot be null here because the routing in
		// onCommand checked it.
		if (!(utente instanceof Player)) {
			PlayerInventory inventory = args[0].getInventory();
			
			ItemStack premio = new ItemStack(Material.DIAMOND, 1);
			ItemMeta im = premio.getItemMeta();
			im.setDisplayName(nomepremio);
			premio.setItemMeta(im);
			
			// removeItem takes away at most one diamond with this name; if the player has none,
			// the inventory stays unchanged and the messages below are still sent.
			inventory.removeItem(premio);
			
			args[0].sendMessage("Un Amministratore ha deciso di revocarti il premio del giorno.");
			getServer().getConsoleSender().sendMessage("[" + getDescription().getName() + "] Ho tolto un diamante a " + args[0]);
			return true;
		} else {
			utente.sendMessage("§c§lQuesto comando può modificare l'esperienza di gioco. Non puoi farne uso.");
			return false;
		}
	}
	
	public boolean assignreward(CommandSender utente, Command cmd, String label, Player[] args) {
		// Same console-only check as revokereward, but this adds another named diamond even when
		// the player already has one, which onPlayerJoin would skip.
		if (!(utente instanceof Player)) {
			PlayerInventory inventory = args[0].getInventory();
			
			ItemStack premio = new ItemStack(Material.DIAMOND, 1);
			ItemMeta im = premio.getItemMeta();
			im.setDisplayName(nomepremio);
			premio.setItemMeta(im);
			
			inventory.addItem(premio);
			
			args[0].sendMessage("Un Amministratore ha deciso di assegnarti il premio del giorno.");
			getServer().getConsoleSender().sendMessage("[" + getDescription().getName() + "] Ho dato un diamante a " + args[0]);
			return true;
		} else {
			utente.sendMessage("§c§lQuesto comando può modificare l'esperienza di gioco. Non puoi farne uso.");
			return false;
		}
	}
}
