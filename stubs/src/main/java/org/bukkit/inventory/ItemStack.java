// Stand-in for the server API's item stack: material, amount and meta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private final int amount;
	private ItemMeta meta = new ItemMeta();

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	// the data value is not kept: the stand-in server is a 1.13-or-newer one
	public ItemStack(Material type, int amount, short data) {
		this(type, amount);
	}

	public ItemStack(ItemStack item) {
		this(item.type, item.amount);
		this.meta = item.getItemMeta();
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public ItemMeta getItemMeta() {
		return meta.clone();
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta.clone();
	}
}
