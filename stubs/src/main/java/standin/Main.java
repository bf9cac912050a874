package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Minecraft server: loads one plugin from its jar, then turns each line of standard
 * input into a player, a typed command or an event, and disables the plugin when the input ends.
 * Its files land under ./plugins, as on a server.
 */
public class Main {
	private static final CommandSender CONSOLE = message -> System.out.println("CONSOLE: " + ChatColor.stripColor(message));
	private final File jar;
	private URLClassLoader loader;
	private JavaPlugin plugin;

	Main(File jar) {
		this.jar = jar;
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
		Main main = new Main(new File(args[0]));
		main.enable(List.of());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			try {
				if (!line.isBlank()) {
					main.run(line.trim().split("\\s+"));
				}
			} catch (Exception e) {
				System.out.println("Error: " + e);
			}
		}
		main.plugin.onDisable();
	}

	/** Loads the jar in a class loader of its own, so each load has fresh statics. */
	@SuppressWarnings("unchecked")
	private void enable(Collection<Player> online) throws Exception {
		Server server = new Server();
		server.getOnlinePlayers().addAll(online);
		Bukkit.setServer(server);
		loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, Bukkit.class.getClassLoader());
		Map<String, Object> yml;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			yml = new Yaml().load(in);
		}
		Map<String, Command> commands = new HashMap<String, Command>();
		((Map<String, Map<String, Object>>) yml.get("commands"))
				.forEach((name, command) -> commands.put(name, new Command(name, (String) command.get("usage"))));
		((Map<String, Map<String, Object>>) yml.get("permissions")).forEach((name, permission) -> {
			// Only a default of true is granted here. The op, not op and false defaults of a
			// plugin.yml give no player the permission, unlike on a server, while the stub Player
			// lets an op pass every check.
			if (Boolean.TRUE.equals(permission.get("default"))) {
				server.getPluginManager().getDefaultPermissions().add(name);
			}
		});
		plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(server, new PluginDescriptionFile((String) yml.get("name"), String.valueOf(yml.get("version"))),
				commands);
		plugin.onEnable();
	}

	private void run(String[] words) throws Exception {
		Server server = Bukkit.getServer();
		switch (words[0]) {
		case "join":
			Player joined = new Player(words[1], words.length > 2 && words[2].equals("op"));
			server.getOnlinePlayers().add(joined);
			server.getPluginManager().callEvent(new PlayerJoinEvent(joined));
			break;
		case "die":
			Player dead = player(words[1]);
			dead.setKiller(words.length > 2 ? player(words[2]) : null);
			PlayerDeathEvent death = new PlayerDeathEvent(dead, dead.getDisplayName()
					+ (dead.getKiller() == null ? " died" : " was slain by " + dead.getKiller().getDisplayName()));
			server.getPluginManager().callEvent(death);
			// A null death message throws here and the loop prints an error, where a server shows
			// no message.
			if (!death.getDeathMessage().isEmpty()) {
				System.out.println(death.getDeathMessage());
			}
			break;
		case "place":
		case "break":
		case "ignite":
			Player by = words.length > 1 ? player(words[1]) : null;
			BlockEvent event;
			if (words[0].equals("ignite")) {
				event = new BlockIgniteEvent(by);
			} else {
				Block block = new Block(Material.valueOf(words[2].toUpperCase()));
				event = words[0].equals("place") ? new BlockPlaceEvent(by, block) : new BlockBreakEvent(by, block);
			}
			server.getPluginManager().callEvent(event);
			System.out.println(words[0] + (event.isCancelled() ? " cancelled" : " allowed"));
			break;
		case "state":
			Player p = player(words[1]);
			if (words.length > 4) {
				p.setHealth(Double.parseDouble(words[2]));
				p.setFoodLevel(Integer.parseInt(words[3]));
				p.setGameMode(GameMode.valueOf(words[4].toUpperCase()));
			}
			System.out.println(p.getDisplayName() + " health " + p.getHealth() + ", food " + p.getFoodLevel() + ", "
					+ p.getGameMode());
			break;
		case "reload":
			plugin.onDisable();
			loader.close();
			// A new Server object takes over the online players, where a real reload keeps the
			// same server instance.
			enable(server.getOnlinePlayers());
			break;
		default:
			if (words[0].startsWith("/")) {
				command(CONSOLE, words, 0);
			} else if (words.length > 1 && words[1].startsWith("/")) {
				command(player(words[0]), words, 1);
			} else {
				System.out.println("Unknown line: " + String.join(" ", words));
			}
		}
	}

	private void command(CommandSender sender, String[] words, int at) {
		String label = words[at].substring(1);
		// Command aliases from plugin.yml are not registered here, unlike on a server.
		Command command = plugin.getCommand(label.toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command: " + label);
		} else {
			command.execute(sender, label, Arrays.copyOfRange(words, at + 1, words.length));
		}
	}

	private static Player player(String name) {
		for (Player p : Bukkit.getServer().getOnlinePlayers()) {
			if (p.getDisplayName().equals(name)) {
				return p;
			}
		}
		throw new IllegalArgumentException(name + " is not online");
	}
}
