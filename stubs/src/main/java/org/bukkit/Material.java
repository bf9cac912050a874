package org.bukkit;

/** Stand-in for the Bukkit API: the materials the plugin names, with their legacy numeric ids. */
public enum Material {
	STONE(1), GLASS(20), REDSTONE_WIRE(55), LEVER(69), STONE_PLATE(70), WOOD_PLATE(72), REDSTONE_TORCH_OFF(75),
	REDSTONE_TORCH_ON(76), STONE_BUTTON(77), DIODE_BLOCK_OFF(93), DIODE_BLOCK_ON(94), THIN_GLASS(102), REDSTONE(331),
	DIODE(356);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public static Material getMaterial(int id) {
		for (Material m : values()) {
			if (m.id == id) {
				return m;
			}
		}
		return null;
	}
}
