package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** Stand-in for the Bukkit API: a missing file loads as an empty configuration. */
public class YamlConfiguration extends FileConfiguration {

	@SuppressWarnings("unchecked")
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.exists()) {
			try (Reader reader = Files.newBufferedReader(file.toPath())) {
				Object data = new Yaml().load(reader);
				// A non-map top level loads empty silently, where Bukkit logs it as invalid.
				if (data instanceof Map) {
					config.root = (Map<String, Object>) data;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return config;
	}
}
