/*
 * Keeps an in-memory list of banned player names with a reason for each, and kicks a listed player
 * both when they are banned and whenever they join. onCommand routes each command by label and
 * argument count to one handler method. advban and advpardon change the two parallel lists
 * together, and onPlayerJoin and advpardon find entries through indice. Nothing is stored
 * elsewhere, and onDisable empties both lists, so the bans last only while the plugin stays
 * enabled.
 */
package tk.ixvoto.bukkit.advancedban;

import java.util.GregorianCalendar;
import java.util.LinkedList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener
{
	GregorianCalendar gc = new GregorianCalendar();
	// Parallel lists: the reason at each index belongs to the banned name at the same index
	LinkedList<String> bannati = new LinkedList<String>();
	LinkedList<String> ragioneban = new LinkedList<String>();
	
	public void onEnable()
	{
	// Registering this object as a listener is what lets the @EventHandler method onPlayerJoin
	// receive join events.
	getServer().getPluginManager().registerEvents(this,this);
	getServer().getConsoleSender().sendMessage("[" + this.getDescription().getName() + "] Plugin abilitato correttamente. Stai usando la versione: " + this.getDescription().getVersion());
	getServer().getConsoleSender().sendMessage("[" + this.getDescription().getName() + "] Credit to: Example Dev Team");
	}
	public void onDisable()
	{
	getServer().getConsoleSender().sendMessage("[" + this.getDescription().getName() + "] Verifica variabili...");
	getServer().getConsoleSender().sendMessage("[" + this.getDescription().getName() + "] " + ChatColor.RED + ChatColor.BOLD + "ATTENZIONE! STAI PERDENDO LA LISTA DEGLI UTENTI BANNATI!");
	getServer().getConsoleSender().sendMessage("[" + this.getDescription().getName() + "] " + ChatColor.RED + ChatColor.BOLD + "NELLA PROSSIMA VERSIONE IL PROBLEMA SARA' RISOLTO, MA RICORDATI DI NON CHIUDERE PIU' IL SERVER!");
	getServer().getConsoleSender().sendMessage("[" + this.getDescription().getName() + "] Pulisco le variabili...");
	// Both lists are cleared together so they stay the same length and keep their pairing.
	bannati.clear();
	ragioneban.clear();
	getServer().getConsoleSender().sendMessage("[" + this.getDescription().getName() + "] Plugin disabilitato correttamente. Hai usato la versione: " + this.getDescription().getVersion());
	getServer().getConsoleSender().sendMessage("[" + this.getDescription().getName() + "] Credit to: Example Dev Team");
	}
	 public boolean onCommand(CommandSender utente, Command cmd, String label, String[] args)
	 {
		 
		 // The label is matched ignoring case, and the argument count must be exact, so "/advban
		 // name" with no reason falls through to the final error message. Only advancedbaninfo is
		 // open to non-op senders, and every path ends in returning false.
		 if (label.equalsIgnoreCase("advancedbaninfo") && args.length == 0)
			{
			 // Each handler's boolean result is ignored here.
			 advancedbaninfo(utente,cmd,label,args);
			}
		 else
			 if (label.equalsIgnoreCase("advban") && args.length == 2 && utente.isOp())
				{
				 advban(utente,cmd,label,args);
				} 
			 else
				 if (label.equalsIgnoreCase("bannedusers") && args.length == 0 && utente.isOp())
					{
					 bannedusers(utente,cmd,label,args);
					} else
					
						 if (label.equalsIgnoreCase("advpardon") && args.length == 1 && utente.isOp())
							{
							 advpardon(utente,cmd,label,args);
							} 
         else
			 {
			 utente.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "Oops! Non hai inserito dati sufficenti o non hai autorizzazioni sufficenti! Non puoi fare uso del comando.");
			 } 
	 return false;
	 }
	 
	 public boolean advancedbaninfo(CommandSender utente, Command cmd, String label, String[] args)
	    {
		 // Only senders that are not players, such as the console, get the info lines, and players
		 // get a refusal instead.
		 if (!(utente instanceof Player))
		 {
		 utente.sendMessage("Questo plugin è stato sviluppato da Example Dev Team.");
		 utente.sendMessage("Tu stai facendo uso della seguente versione: " + this.getDescription().getVersion());
		 utente.sendMessage("Hai bisogno di supporto? Visita il sito www.plugin-support.example");
		 return true;
		 }
		 else
		 {
		 utente.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "Questo comando contiene info sensibili. Non puoi farne uso.");
		 return false;
		 }
		
		}
	 
	 
	 public boolean advban(CommandSender utente, Command cmd, String label, String[] args)
	    {
		 // This is null when no matching player is online. The name can still be banned, and the
		 // kick is then skipped.
		 Player player = Bukkit.getServer().getPlayer(args[0]);
		 // A name already listed in any letter case is refused, so banning "Steve" while "steve"
		 // is listed only prints the console notice and adds no duplicate.
		 if (indice(args[0]) == -1)
		 {
		 if (player != null)
		 {
		 // The reason doubles as the kick message shown to the player.
		 player.kickPlayer(args[1]);
		 }
		 // Appending to both lists puts the name and its reason at the same index.
		 bannati.add(args[0]);
		 ragioneban.add(args[1]);
		 }
		 else
		 {
		 // These notices go to the server console, not to the sender who ran the command.
		 getServer().getConsoleSender().sendMessage("[" + this.getDescription().getName() + "] L'utente è già bannato.");
		 getServer().getConsoleSender().sendMessage("[" + this.getDescription().getName() + "] Fai /bannedusers per vedere chi è bannato.");
		 }
		 return false;

		}
	 public boolean bannedusers(CommandSender utente, Command cmd, String label, String[] args)
	    {
		 getServer().getConsoleSender().sendMessage("[" + this.getDescription().getName() + "] Ecco la lista degli utenti bannati dal server:");
		 // Only names are printed, in the order they were banned, and the reasons are not shown.
		 for(String s:bannati){
			 
			 getServer().getConsoleSender().sendMessage("- " + s);
		       
		   }
		 return false;
		    }
	 @EventHandler
	 public void onPlayerJoin(PlayerJoinEvent evt)
	 {
	 Player player = evt.getPlayer();
	 String playername = evt.getPlayer().getName();
	 	 // The match ignores case, so a listed "steve" also kicks a player joining as "Steve".
	 	 if (indice(playername) != -1)
		 {
	 		 // indice runs again here, and since nothing changes the list between the two calls it
	 		 // returns the same index.
	 		 player.kickPlayer(ragioneban.get(indice(playername)));
			 getServer().getConsoleSender().sendMessage("[" + this.getDescription().getName() + "] Ho riscontrato che l'utente " + playername + " è bannato. Ora è stato espulso.");
		 }
		 else
		 {
		 getServer().getConsoleSender().sendMessage("[" + this.getDescription().getName() + "] L'utente " + playername + " è autorizzato ad entrare nel server.");
		 }
	    }
	 public boolean advpardon(CommandSender utente, Command cmd, String label, String[] args)
	    {
		 if (indice(args[0]) != -1)
		 {
		 // Removing the same index from both lists keeps the rest paired. For example, with names
		 // [a, b, c] and reasons [r1, r2, r3], removing index 1 leaves [a, c] and [r1, r3].
		 int index = indice(args[0]);
		 bannati.remove(index);
		 ragioneban.remove(index);
		 }
		 else
		 {
		 getServer().getConsoleSender().sendMessage("[" + this.getDescription().getName() + "] L'utente non era bannato");
		 getServer().getConsoleSender().sendMessage("[" + this.getDescription().getName() + "] Fai /bannedusers per vedere chi è bannato.");
		 }
		 return false;

		}
	 // Index of the banned name that matches this one in any letter case, or -1
	 int indice(String nome)
	    {
		 // The scan is linear and returns the first match. Because advban refuses duplicates that
		 // differ only in case, at most one entry can match.
		 for (int i = 0; i < bannati.size(); i++)
			 if (bannati.get(i).equalsIgnoreCase(nome))
				 return i;
		 return -1;
	    }

	}
