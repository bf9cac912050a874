/*
 * Handles the war command for players only, picking a branch by the argument count and first word,
 * each branch gated by its own permission. The toggle subcommand reads the player's WarMode flag
 * from their userdata file and calls WarCommand to leave or join. The team subcommands edit the
 * Members list in teams.yml directly. The list, help, session and score subcommands forward to the
 * shared UltimateWar.manager. A false return lets Bukkit show the command's usage.
 */
package com.elberen.war;

import java.io.File;
import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class MyCommandExecutor implements CommandExecutor {
	/**
	 * Holds no state of its own; war membership lives in UltimateWar.isPlayerInWar and the
	 * userdata files.
	 */
	WarCommand war = new WarCommand();

	public MyCommandExecutor(UltimateWar plugin) {
		// Constructing this object is what binds it to the war command.
		plugin.getCommand("war").setExecutor(this);
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

		if (sender instanceof Player) {
			if (command.getName().equalsIgnoreCase("war")) {
				Player player = (Player) sender;

				// With no arguments there is nothing to dispatch, so usage is shown.
				if (args.length < 1)
					return false;
				else if (args.length == 1) { // WAR
					if (player.hasPermission("ultimatewar.general.toggle") && args[0].equalsIgnoreCase("toggle")) {
						File f = new File("plugins/UltimateWar/userdata/" + player.getDisplayName() + ".yml");
						FileConfiguration playerInv = YamlConfiguration.loadConfiguration(f);

						// getBoolean yields false when the file or key is absent, so a player with
						// no userdata file joins on toggle.
						if (playerInv.getBoolean("WarMode")) {
							war.leaveWar(player);
						} else {
							war.joinWar(player);
						}
						return true;
					} else if (player.hasPermission("ultimatewar.general.list")
							&& args[0].equalsIgnoreCase("list")) {
						UltimateWar.manager.listWars(player);
						return true;
					} else if (player.hasPermission("ultimatewar.general.help") && args[0].equalsIgnoreCase("help")) {
						UltimateWar.manager.displayHelp(player);
						return true;
					}
				}

				// A one-word command that failed its permission check falls through every later
				// length check and ends at the final return false.
				if (args.length == 4) { // Teams
					if (player.hasPermission("ultimatewar.admin.team") && args[0].equalsIgnoreCase("team")) {

						if (args[1].equalsIgnoreCase("add")) {
							try {
								File f = new File("plugins/UltimateWar/teams.yml");
								FileConfiguration team = YamlConfiguration.loadConfiguration(f);

								ArrayList<String> players = new ArrayList<String>();
								// For "team add Steve Red" the key is "Red.Members"; a missing key
								// starts from an empty list.
								if (team.get(args[3] + ".Members") != null) {
									players = (ArrayList<String>) team.get(args[3] + ".Members");
								}
								// Names are not checked for duplicates, so adding Steve twice
								// stores him twice.
								players.add(args[2]);
								team.set(args[3] + ".Members", players);

								player.sendMessage(UltimateWar.ultimateString + " " + args[2]
										+ " has been added to " + args[3]);

								team.save(f);
								return true;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						else if (args[1].equalsIgnoreCase("remove")) {
							try {
								File f = new File("plugins/UltimateWar/teams.yml");
								FileConfiguration team = YamlConfiguration.loadConfiguration(f);
								ArrayList<String> players = new ArrayList<String>();
								// The empty list is the default when the team has no Members key.
								players = (ArrayList<String>) team.get(args[3] + ".Members", players);
								UltimateWar.log.info(team.get(args[3] + ".Members") + "");

								// Stepping loop back after a removal re-checks the element that
								// shifted into that slot. For [A, A, B], removing A leaves [B].
								for (int loop = 0; loop < players.size(); loop++) {
									if (players.get(loop).equals(args[2])) {
										players.remove(loop);
										loop--;
									}
								}

								team.set(args[3] + ".Members", players);
								player.sendMessage(UltimateWar.ultimateString + " " + args[2]
										+ " has been removed from " + args[3]);
								// Once the last member is removed, the whole team section is
								// deleted from the file.
								if (players.size() <= 0) {
									team.set(args[3], null);
								}

								team.save(f);
							} catch (Exception e) {
							}
							// Returns true whether or not the try block finished.
							return true;
						}
					}
				}

				// For "session add", the last three arguments go to newWar in the order typed.
				if (args.length == 5) { // Game Session add
					if (player.hasPermission("ultimatewar.admin.session") && args[0].equalsIgnoreCase("session")) {
						if (args[1].equalsIgnoreCase("add")) {
							UltimateWar.manager.newWar(args[2], args[3], args[4]);
							return true;
						}
					}
				} else if (args.length == 3) { // Game Session remove
					if (player.hasPermission("ultimatewar.admin.session") && args[0].equalsIgnoreCase("session")) {
						if (args[1].equalsIgnoreCase("remove")) {
							UltimateWar.manager.removeWar(args[2]);
							return true;
						}
					}
				} else if (args.length == 2) { // Score
					if (player.hasPermission("ultimatewar.general.score") && args[0].equalsIgnoreCase("score")) {
						UltimateWar.manager.listScoresLocally(player, args[1]);
						return true;
					}
				}
			}
		} else {
			// Console and other non-player senders get only this message; pdf is set when the
			// plugin is enabled.
			sender.sendMessage(ChatColor.RED + "You must be a player to use " + UltimateWar.pdf.getName());
			return true;
		}
		return false;
	}

}
