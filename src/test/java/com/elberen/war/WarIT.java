/*
 * Runs the plugin end to end. run starts a separate JVM with standin.Main, writes all of a test's
 * lines to it at once, waits for it to exit and returns its merged output. Tests check that output
 * with contains or count, and check the files under plugins/UltimateWar with yaml. dir is shared
 * by every run call in one test, so a second run starts on the files the first left behind, as in
 * sessionsOutliveStopAndReload and warModeOutlivesRejoinAndReload.
 */
package com.elberen.war;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

/**
 * Each test starts the stand-in server on the plugin jar in a fresh folder under target/, types
 * lines into it as a user would, and reads what was printed and what the plugin wrote.
 */
class WarIT {
	/**
	 * Working folder of the server process; each test gets a new one, so no test sees another's
	 * files.
	 */
	private Path dir;

	@BeforeEach
	void freshFolder() throws Exception {
		// target/servers is created if missing, and createTempDirectory adds a unique suffix to
		// "server", so two tests never share a folder.
		dir = Files.createTempDirectory(Files.createDirectories(Path.of("target", "servers")), "server");
	}

	private String run(String... lines) throws Exception {
		// The child's class path is the location holding Bukkit, which also holds standin.Main,
		// plus SnakeYAML; Main loads the plugin jar itself, from the path passed in the plugin.jar
		// property.
		String classPath = location(Bukkit.class) + File.pathSeparator + location(Yaml.class);
		// Uses the java of the running JVM; stderr is merged so stack traces printed by the stub
		// appear in the returned text and in assertion messages.
		Process server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				classPath, "standin.Main", System.getProperty("plugin.jar")).directory(dir.toFile())
				.redirectErrorStream(true).start();
		// Closing the writer ends the server's standard input, which is what makes Main leave its
		// read loop, disable the plugin and exit; left open, the read below would wait
		// indefinitely.
		try (Writer in = new OutputStreamWriter(server.getOutputStream())) {
			in.write(String.join("\n", lines) + "\n");
		}
		// Reading to end of stream before waitFor keeps the child from stalling on a full output
		// pipe.
		String out = new String(server.getInputStream().readAllBytes());
		server.waitFor();
		return out;
	}

	/**
	 * Turns the code source URL into a file path; toURI decodes escaped characters such as spaces.
	 */
	private static String location(Class<?> type) throws Exception {
		return Path.of(type.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
	}

	private Object yaml(String file) throws Exception {
		// Paths are relative to dir because Main's plugin writes under ./plugins of its working
		// folder; a missing file makes readString throw.
		return new Yaml().load(Files.readString(dir.resolve("plugins/UltimateWar/" + file)));
	}

	/**
	 * Counts whole-line matches only, so "ann: w1" does not match a longer line that contains it.
	 */
	private static long count(String out, String line) {
		return out.lines().filter(line::equals).count();
	}

	@Test
	void sessionsOutliveStopAndReload() throws Exception {
		String first = run("join ann op", "ann /war session add red blue w1");
		assertTrue(first.contains("UltimateWar v1.0 by ExampleAuthor has been loaded successfully!"), first);
		assertTrue(first.contains("UltimateWar v1.0 by ExampleAuthor has been unloaded successfully!"), first);
		// Two matches mean w1 was listed both before and after reload, so it must come back from
		// the first run's files and survive the reload in this one.
		assertEquals(2, count(run("join ann", "ann /war list", "reload", "ann /war list"), "ann: w1"));
	}

	@Test
	void helpAndList() throws Exception {
		String out = run("join ann", "ann /war help", "ann /war list");
		assertTrue(out.contains("ann: [UltimateWar] UltimateWar command help"), out);
		assertTrue(out.contains("ann: There are no ongoing war sessions."), out);
	}

	@Test
	void teamAddAndRemoveDropsAnEmptyTeam() throws Exception {
		run("join ann op", "ann /war team add bob red", "ann /war team add cat red", "ann /war team add dan blue",
				"ann /war team remove bob red", "ann /war team remove dan blue");
		// Once bob and dan are removed, blue has no members and must disappear from the file,
		// while red keeps cat.
		assertEquals(Map.of("red", Map.of("Members", List.of("cat"))), yaml("teams.yml"));
	}

	@Test
	void sessionAddAndRemove() throws Exception {
		String out = run("join ann op", "join bob", "ann /war session add red blue w1");
		assertTrue(out.contains("bob: [UltimateWar] The war \"w1\" was created!"), out);
		assertEquals(Map.of("ct1", "red", "ct2", "blue", "sessionName", "w1", "score0", 0, "score1", 0),
				((Map<?, ?>) ((Map<?, ?>) yaml("sessions.yml")).get("Session")).get("w1"));
		// Each run is a new process with no one online, so ann has to join again before removing
		// the session.
		run("join ann op", "ann /war session remove w1");
		assertEquals(Map.of("Session", Map.of("Names", List.of())), yaml("sessions.yml"));
	}

	@Test
	void scoreOfASessionOrNone() throws Exception {
		String out = run("join ann op", "ann /war session add red blue w1", "ann /war score w1", "ann /war score w2");
		// The newline inside the expected text makes the red score line come directly before the
		// blue one.
		assertTrue(out.contains("ann: red: 0\nann: blue: 0\n"), out);
		assertTrue(out.contains("ann: This session doesnt seem to exist!"), out);
	}

	@Test
	void toggleSavesAndRestoresState() throws Exception {
		// state with three values sets health, food and game mode; state with only a name prints
		// them.
		String out = run("join ann", "state ann 7 3 creative", "ann /war toggle", "state ann", "ann /war toggle",
				"state ann");
		// Joining war must reset ann to 20 health, 20 food and survival, printed right after the
		// join message.
		assertTrue(out.contains("ann: [UltimateWar] ann has joined war!\nann health 20.0, food 20, SURVIVAL\n"), out);
		assertTrue(out.contains("ann: [UltimateWar] ann has left war!\nann health 7.0, food 3, CREATIVE\n"), out);
		// The file keeps the state from before joining war, and WarMode is back to false after
		// leaving.
		assertEquals(Map.of("ann", Map.of("health", 7.0, "hunger", 3, "gamemode", "CREATIVE"), "WarMode", false),
				yaml("userdata/ann.yml"));
	}

	@Test
	void deathInWarScoresForTheOtherTeam() throws Exception {
		String out = run("join ann op", "join bob", "join cat", "ann /war team add ann red", "ann /war team add bob blue",
				"ann /war session add green red w0", "ann /war session add red blue w1", "ann /war toggle",
				"die ann bob");
		for (String name : List.of("ann", "bob", "cat")) {
			// ann is red in both sessions, so each session scores for the side opposite red (blue
			// in w1, green in w0), and every online player sees each line exactly once.
			assertEquals(1, count(out, name + ": red 0 : 1 blue"), out);
			assertEquals(1, count(out, name + ": green 1 : 0 red"), out);
		}
		// The default death message must be suppressed for a death in war.
		assertFalse(out.contains("ann was slain by bob"), out);
	}

	@Test
	void deathScoresOnlyForAWarModeMemberOfASession() throws Exception {
		String out = run("join ann op", "join bob", "join cat", "ann /war team add ann red", "ann /war team add bob blue",
				"ann /war session add red blue w1", "bob /war toggle", "cat /war toggle", "die bob", "die cat",
				"die ann", "ann /war score w1");
		// Only bob's death counts: he is in war mode and on blue, which gives red its point; ann
		// is on red but never toggled, and cat toggled but joined no team.
		assertTrue(out.contains("ann: red: 1\nann: blue: 0\n"), out);
		// cat's message must not print even though cat is in no team, while ann's, outside war
		// mode, prints unchanged.
		assertFalse(out.contains("cat died") || out.contains("cat fell"), out);
		assertTrue(out.contains("\nann died\n"), out);
	}

	@Test
	void warModeOutlivesRejoinAndReload() throws Exception {
		run("join ann", "ann /war toggle");
		String out = run("join ann", "place ann stone", "reload", "place ann stone");
		// One warning before reload and one after, each with a cancelled place, so war mode comes
		// back from disk on join and again on reload.
		assertEquals(2, count(out, "ann: [UltimateWar] You are still in War Mode!"), out);
		assertEquals(2, count(out, "place cancelled"), out);
	}

	@Test
	void warModeAllowsOnlyWhitelistedBlocksAndNoFire() throws Exception {
		String out = run("join ann", "join bob", "ann /war toggle", "place ann stone", "place ann thin_glass",
				"break ann stone", "break ann lever", "ignite ann", "ignite", "place bob stone", "ignite bob");
		// The filter keeps only the stub's verdict lines, in input order. For ann in war mode,
		// stone is refused while thin_glass and lever pass, and fire she lights is refused while
		// fire with no player passes. bob, not in war mode, is let through.
		assertEquals(List.of("place cancelled", "place allowed", "break cancelled", "break allowed", "ignite cancelled",
				"ignite allowed", "place allowed", "ignite allowed"),
				out.lines().filter(line -> line.matches("(place|break|ignite) \\w+")).collect(Collectors.toList()));
	}

	@Test
	void consoleAndUnpermittedPlayersGetNoAction() throws Exception {
		String out = run("join bob", "/war help", "bob /war session add red blue w1", "bob /war team add bob red",
				"bob /war", "bob /war list");
		assertTrue(out.contains("CONSOLE: You must be a player to use UltimateWar"), out);
		// The three usage lines come from the two adds that bob lacks permission for and from the
		// bare /war.
		assertEquals(3, count(out, "bob: /war [toggle|list|help]"), out);
		assertTrue(out.contains("bob: There are no ongoing war sessions."), out);
		// No teams file means the refused team add left nothing on disk.
		assertFalse(Files.exists(dir.resolve("plugins/UltimateWar/teams.yml")));
	}
}
