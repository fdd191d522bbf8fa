// Stand-in for the host plug-in's API: each player's sweets, kept by UUID.
package de.tordavio.trickortreat.api;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class TotAPI {
	private final Map<UUID, Integer> rewards = new HashMap<>();

	public int getRewards(Player player) {
		return rewards.getOrDefault(player.getUniqueId(), 0);
	}

	public void addRewards(Player player, int amount) {
		rewards.merge(player.getUniqueId(), amount, Integer::sum);
	}

	public void removeRewards(Player player, int amount) {
		addRewards(player, -amount);
	}
}
