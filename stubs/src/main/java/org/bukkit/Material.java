// Stand-in for the server API's materials: those the plug-in and its default config name, and a few goods.
package org.bukkit;

public enum Material {
	REDSTONE, EMERALD, EMERALD_BLOCK, LIME_WOOL, RED_WOOL, NAME_TAG, DIAMOND, DIAMOND_SWORD, APPLE, BREAD, STONE;

	public static Material getMaterial(String name) {
		for(Material material : values()) {
			if(material.name().equals(name))
				return material;
		}
		return null;
	}
}
