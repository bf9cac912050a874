/*
 * Keeps the running war sessions in memory, writes them to sessions.yml and reports them to
 * players in chat. newWar and saveWarSessionsToFile write every session under Session.<name> plus
 * a Session.Names index, which loadWarSessionsOfFile reads back to rebuild the list. removeWar
 * deletes one session's section. playerDied reads team membership from teams.yml on each call and
 * changes scores only in memory. File errors are printed and swallowed, so the in-memory list
 * keeps going whatever the file holds.
 */
package com.elberen.war;

import java.io.File;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class WarManager {
	
	/**
	 * Sessions in insertion order, which after loading is the order of Session.Names; names are
	 * not checked for uniqueness.
	 */
	ArrayList<WarSession> wars = new ArrayList<WarSession>();
		
	public WarManager() {
	}
	
	public void newWar(String teamName1, String teamName2, String sessionName) {
		WarSession war = new WarSession(teamName1, teamName2, sessionName);
		wars.add(war);
		try {
			// A relative path, resolved against the server process's working directory.
			File f = new File("plugins/UltimateWar/sessions.yml");
			FileConfiguration sessions = YamlConfiguration.loadConfiguration(f);
			
			ArrayList<String> names = new ArrayList<String>();
			
			// Rewrites every in-memory session, not only the new one: with sessions A and B in
			// memory, both Session.A and Session.B are written and Session.Names becomes [A, B],
			// replacing the stored list.
			for(int loop = 0; loop < wars.size(); loop++) {
				names.add(wars.get(loop).sessionName);
				sessions.set("Session."+wars.get(loop).sessionName+".ct1",wars.get(loop).ct1);
				sessions.set("Session."+wars.get(loop).sessionName+".ct2",wars.get(loop).ct2);
				sessions.set("Session."+wars.get(loop).sessionName+".sessionName",wars.get(loop).sessionName);
				sessions.set("Session."+wars.get(loop).sessionName+".score0",wars.get(loop).score[0]);
				sessions.set("Session."+wars.get(loop).sessionName+".score1",wars.get(loop).score[1]);
			}
			
			sessions.set("Session.Names", names);
			
			sessions.save(f);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		 // The broadcast runs whether or not the save succeeded, since the catch only prints the
		 // trace.
		 for (Player p : Bukkit.getServer().getOnlinePlayers()) {
				p.sendMessage(UltimateWar.ultimateString+" The war \""+sessionName+"\" was created!");
		}
	}
	
	public void removeWar(String sessionName) {
		for(int loop = 0; loop < wars.size(); loop++) {
			// Case-sensitive match, unlike listScoresLocally; every session with this name is
			// handled, not just the first.
			if(sessionName.equals(wars.get(loop).sessionName)) {
				try{
					File f = new File("plugins/UltimateWar/sessions.yml");
					FileConfiguration sessions = YamlConfiguration.loadConfiguration(f);
					// Setting the path to null drops the whole Session.<name> section from the
					// file.
					sessions.set("Session."+sessionName,null);
					sessions.save(f);
				    wars.remove(loop);
				    // Steps back so the element shifted into this index by the removal is checked
				    // next instead of skipped.
				    loop--;
				}
				catch(Exception e){
					e.printStackTrace();
				}
				for (Player p : Bukkit.getServer().getOnlinePlayers()) {
						p.sendMessage(UltimateWar.ultimateString+" The war \""+sessionName+"\" was deleted!");
				}
			}
		}
	}
	
	public void listWars(Player player) {
		player.sendMessage(UltimateWar.ultimateString+" Currently ongoing wars:");
		player.sendMessage(ChatColor.YELLOW+"----------");
		if(wars.size()<=0) {
			player.sendMessage(ChatColor.YELLOW+"There are no ongoing war sessions.");
		}
		for(int loop = 0; loop < wars.size(); loop++) {
				player.sendMessage(ChatColor.YELLOW+wars.get(loop).sessionName);
		}
		player.sendMessage(ChatColor.YELLOW+"----------");
	}
	
	public void listScoresLocally(Player player, String sessionName) {
		player.sendMessage(UltimateWar.ultimateString+" Current scores:");
		player.sendMessage(ChatColor.YELLOW+"----------");
		if(wars.size()<=0) {
			player.sendMessage(ChatColor.YELLOW+"There are no ongoing war sessions.");
		}
		boolean found = false;
		for(int loop = 0; loop < wars.size(); loop++) {
			// Case-insensitive, so "Alpha" matches a session stored as "alpha"; every match prints
			// its two scores.
			if(wars.get(loop).sessionName.equalsIgnoreCase(sessionName)) {
				player.sendMessage(ChatColor.YELLOW+wars.get(loop).ct1+": "+wars.get(loop).score[0]);
				player.sendMessage(ChatColor.YELLOW+wars.get(loop).ct2+": "+wars.get(loop).score[1]);
				found = true;
			}
		}
		// Suppressed on an empty list because the no-sessions notice above already covered that
		// case.
		if(wars.size()>0 && !found) {
			player.sendMessage(ChatColor.YELLOW+"This session doesnt seem to exist!");
		}
		player.sendMessage(ChatColor.YELLOW+"----------");
	}
	
	/**
	 * Scores every session whose teams include the dead player, matched by display name against
	 * <team>.Members in teams.yml. A team with no Members list has no members. Scores change only
	 * in memory here.
	 */
	public void playerDied(Player p, Player killer) {
		File f = new File("plugins/UltimateWar/teams.yml");
		// teams.yml is reread on every death, so membership edits count at once without a reload.
		FileConfiguration team = YamlConfiguration.loadConfiguration(f);
		for(int loop = 0; loop < wars.size(); loop++) {
			ArrayList<String> ct1 = new ArrayList<String>();
			ct1 = (ArrayList)team.get(wars.get(loop).ct1+".Members", ct1);
			ArrayList<String> ct2 = new ArrayList<String>();
			ct2 = (ArrayList)team.get(wars.get(loop).ct2+".Members", ct2);
			// Each Members entry equal to the display name scores once, so a name listed twice in
			// ct1 gives ct2 two points, and a player on both teams scores for both sides.
			for(int ct1Loop = 0; ct1Loop < ct1.size() ; ct1Loop++) {
				if(ct1.get(ct1Loop).equals(p.getDisplayName())) {
					// a death in one team scores a point for the other team
					wars.get(loop).updateScores(0, 1);
					 for (Player pl : Bukkit.getServer().getOnlinePlayers()) {
							pl.sendMessage(UltimateWar.ultimateString+" "+p.getDisplayName()+" fell to their death.");
							pl.sendMessage(UltimateWar.ultimateString+" Current Scores for "+wars.get(loop).sessionName+":");
							pl.sendMessage(ChatColor.YELLOW + wars.get(loop).ct1+" "+wars.get(loop).score[0]+" : "+wars.get(loop).score[1]+" "+wars.get(loop).ct2);
					 }
				}
			}
			for(int ct2Loop = 0; ct2Loop < ct2.size() ; ct2Loop++) {
				if(ct2.get(ct2Loop).equals(p.getDisplayName())) {
					// Mirror of the first-team case: a death in ct2 takes the score from 0 : 0 to
					// 1 : 0.
					wars.get(loop).updateScores(1, 0);
					 for (Player pl : Bukkit.getServer().getOnlinePlayers()) {
							pl.sendMessage(UltimateWar.ultimateString+" "+p.getDisplayName()+" fell to their death.");
							pl.sendMessage(UltimateWar.ultimateString+" Current Scores for "+wars.get(loop).sessionName+":");
							pl.sendMessage(ChatColor.YELLOW + wars.get(loop).ct1+" "+wars.get(loop).score[0]+" : "+wars.get(loop).score[1]+" "+wars.get(loop).ct2);
					 }
				}
			}
		}
	}
	
	public void displayHelp(Player player) {
		player.sendMessage(UltimateWar.ultimateString+" UltimateWar command help");
		player.sendMessage(ChatColor.YELLOW+"----------");
		player.sendMessage(ChatColor.YELLOW+"/war [toggle|list|help]");
		player.sendMessage(ChatColor.YELLOW+"/war score [<team name>]");
		player.sendMessage(ChatColor.YELLOW+"/war session add [<team1>] [<team2>] [<war name>]");
		player.sendMessage(ChatColor.YELLOW+"/war session remove [<war name>]");
		player.sendMessage(ChatColor.YELLOW+"/war team [add|remove] [<player name>] [<team name>]");
		player.sendMessage(ChatColor.YELLOW+"----------");
		player.sendMessage(ChatColor.GRAY+"More info can be found on the UltimateWar thread.");
		player.sendMessage(ChatColor.YELLOW+"----------");
	}
	
	public void loadWarSessionsOfFile() {
		try {
			File f = new File("plugins/UltimateWar/sessions.yml");
			FileConfiguration sessions = YamlConfiguration.loadConfiguration(f);
			// If Session.Names is missing, names is null and names.size() throws; the catch prints
			// it and no sessions load.
			ArrayList<String> names = (ArrayList<String>)sessions.get("Session.Names");
			for(int loop = 0; loop < names.size(); loop++) {
				// Team and session names come from the stored fields, not from the index entry
				// itself.
				WarSession newSession = new WarSession((String)sessions.get("Session."+names.get(loop)+".ct1"),(String)sessions.get("Session."+names.get(loop)+".ct2"), (String)sessions.get("Session."+names.get(loop)+".sessionName"));
				// Unboxing a missing score throws and ends the loop; sessions added before that
				// one stay in the list.
				newSession.score[0] = (Integer)sessions.get("Session."+names.get(loop)+".score0");
				newSession.score[1] = (Integer)sessions.get("Session."+names.get(loop)+".score1");
				wars.add(newSession);
			}
			}
			catch(Exception e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * Writes the same layout as newWar; scores changed in memory by playerDied reach the file only
	 * through a full write like this one.
	 */
	public void saveWarSessionsToFile() {
		try {
			File f = new File("plugins/UltimateWar/sessions.yml");
			FileConfiguration sessions = YamlConfiguration.loadConfiguration(f);
			
			ArrayList<String> names = new ArrayList<String>();
			
			for(int loop = 0; loop < wars.size(); loop++) {
				names.add(wars.get(loop).sessionName);
				sessions.set("Session."+wars.get(loop).sessionName+".ct1",wars.get(loop).ct1);
				sessions.set("Session."+wars.get(loop).sessionName+".ct2",wars.get(loop).ct2);
				sessions.set("Session."+wars.get(loop).sessionName+".sessionName",wars.get(loop).sessionName);
				sessions.set("Session."+wars.get(loop).sessionName+".score0",wars.get(loop).score[0]);
				sessions.set("Session."+wars.get(loop).sessionName+".score1",wars.get(loop).score[1]);
			}
			
			sessions.set("Session.Names", names);
			
			sessions.save(f);
		}
			
		catch(Exception e) {
					e.printStackTrace();
				}
	}
}
