// Stand-in for the server API's closing of an inventory view.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/**
 * Unlike Bukkit's, this extends no Event class and keeps no handlers.
 */
public class InventoryCloseEvent {
	private final Player player;
	private final InventoryView view;

	public InventoryCloseEvent(Player player, InventoryView view) {
		this.player = player;
		this.view = view;
	}

	public Player getPlayer() {
		return player;
	}

	public InventoryView getView() {
		return view;
	}

	public Inventory getInventory() {
		return view.getTopInventory();
	}
}
