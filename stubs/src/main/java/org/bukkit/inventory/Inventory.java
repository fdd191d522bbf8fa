// Stand-in for the server API's inventory: a titled row of slots that keeps copies of the items put in.
package org.bukkit.inventory;

import java.util.Arrays;

public class Inventory {
	private final ItemStack[] items;
	private final String title;

	public Inventory(int size, String title) {
		this.items = new ItemStack[size];
		this.title = title;
	}

	public int getSize() {
		return items.length;
	}

	public String getTitle() {
		return title;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item == null ? null : new ItemStack(item);
	}

	public ItemStack[] getContents() {
		return items.clone();
	}

	public void setContents(ItemStack[] contents) {
		for(int i = 0; i < items.length; i++)
			setItem(i, contents[i]);
	}

	public void clear() {
		Arrays.fill(items, null);
	}

	// the slots that addItem fills
	protected int getStorageSize() {
		return items.length;
	}

	public void addItem(ItemStack item) {
		int free = Arrays.asList(items).subList(0, getStorageSize()).indexOf(null);
		if(free >= 0)
			setItem(free, item);
	}
}
