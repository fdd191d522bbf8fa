// Stand-in for the server API's player: an entity and command sender whose chat lines are printed and kept.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class Player extends Entity implements CommandSender {
	private final String name;
	// 36 storage slots, then the armour and off-hand slots, which addItem leaves alone
	private final Inventory inventory = new Inventory(41, "Inventory") {
		@Override
		protected int getStorageSize() {
			return 36;
		}
	};
	private final List<String> messages = new ArrayList<>();
	private InventoryView view;
	private boolean op;

	public Player(String name) {
		this.name = name;
	}

	// as an offline-mode server derives it from the name
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public boolean hasPermission(String permission) {
		return op;
	}

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[" + name + "] " + message.replaceAll("§.", ""));
	}

	public List<String> getMessages() {
		return messages;
	}

	public void openInventory(Inventory top) {
		view = new InventoryView(top);
	}

	public void closeInventory() {
		InventoryView closed = view;
		view = null;
		if(closed != null)
			Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this, closed));
	}

	public InventoryView getOpenInventory() {
		return view;
	}

	public Inventory getInventory() {
		return inventory;
	}
}
