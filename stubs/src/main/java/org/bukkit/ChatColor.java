package org.bukkit;

/** Stand-in for the Bukkit API: a colour is a code put before the text it colours. */
public enum ChatColor {
	RED('c'), YELLOW('e'), GRAY('7');

	private final String code;

	ChatColor(char code) {
		this.code = "\u00a7" + code;
	}

	public static String stripColor(String text) {
		return text.replaceAll("\u00a7.", "");
	}

	@Override
	public String toString() {
		return code;
	}
}
