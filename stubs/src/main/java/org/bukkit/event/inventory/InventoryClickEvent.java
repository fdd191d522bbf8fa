// Stand-in for the server API's click on a slot of the open (top) inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {
	private final Player who;
	private final InventoryView view;
	private final int slot;
	private final ItemStack current;
	private boolean cancelled;

	public InventoryClickEvent(Player who, InventoryView view, int slot) {
		this.who = who;
		this.view = view;
		this.slot = slot;
		this.current = view.getTopInventory().getItem(slot);
	}

	public Player getWhoClicked() {
		return who;
	}

	public InventoryView getView() {
		return view;
	}

	public Inventory getInventory() {
		return view.getTopInventory();
	}

	/**
	 * Always the top inventory here; Bukkit returns the bottom inventory, or null, for clicks
	 * there or outside the window.
	 */
	public Inventory getClickedInventory() {
		return view.getTopInventory();
	}

	public int getSlot() {
		return slot;
	}

	public ItemStack getCurrentItem() {
		return current;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
