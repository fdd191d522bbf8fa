// Stand-in for the server API's configuration section: one map of a YAML tree, read and written by dotted paths.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

@SuppressWarnings("unchecked")
public class ConfigurationSection {
	protected Map<String, Object> map;

	public ConfigurationSection(Map<String, Object> map) {
		this.map = map;
	}

	// the map that holds the last key of the path, made on the way when create is set
	private Map<String, Object> parent(String path, boolean create) {
		Map<String, Object> current = map;
		String[] keys = path.split("\\.");
		for(int i = 0; i < keys.length - 1 && current != null; i++) {
			Object next = current.get(keys[i]);
			if(create && !(next instanceof Map))
				current.put(keys[i], next = new LinkedHashMap<String, Object>());
			current = next instanceof Map ? (Map<String, Object>) next : null;
		}
		return current;
	}

	private static String key(String path) {
		return path.substring(path.lastIndexOf('.') + 1);
	}

	private Object get(String path) {
		Map<String, Object> parent = parent(path, false);
		return parent == null ? null : parent.get(key(path));
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public List<String> getStringList(String path) {
		ArrayList<String> list = new ArrayList<>();
		Object value = get(path);
		if(value instanceof List) {
			// Every entry becomes text here, and null becomes "null"; Bukkit keeps only strings
			// and primitive wrappers and skips other entries.
			for(Object entry : (List<Object>) value)
				list.add(String.valueOf(entry));
		}
		return list;
	}

	public void set(String path, Object value) {
		Map<String, Object> parent = parent(path, true);
		if(value == null)
			parent.remove(key(path));
		else
			parent.put(key(path), value instanceof ItemStack ? write((ItemStack) value) : value);
	}

	public ConfigurationSection createSection(String path) {
		Map<String, Object> section = new LinkedHashMap<>();
		set(path, section);
		return new ConfigurationSection(section);
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
	}

	public ItemStack getItemStack(String path) {
		Object value = get(path);
		if(!(value instanceof Map))
			return null;
		Map<String, Object> written = (Map<String, Object>) value;
		ItemStack item = new ItemStack(Material.valueOf((String) written.get("type")), (Integer) written.get("amount"));
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName((String) written.get("name"));
		meta.setLore((List<String>) written.get("lore"));
		item.setItemMeta(meta);
		return item;
	}

	private static Map<String, Object> write(ItemStack item) {
		Map<String, Object> written = new LinkedHashMap<>();
		written.put("type", item.getType().name());
		written.put("amount", item.getAmount());
		ItemMeta meta = item.getItemMeta();
		if(!meta.getDisplayName().isEmpty())
			written.put("name", meta.getDisplayName());
		if(meta.getLore() != null)
			written.put("lore", meta.getLore());
		return written;
	}
}
