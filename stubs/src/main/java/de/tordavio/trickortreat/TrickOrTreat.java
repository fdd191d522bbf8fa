// Stand-in for the host plug-in TrickOrTreat: its API over the players' sweets, its permissions and its messages.
package de.tordavio.trickortreat;

import de.tordavio.trickortreat.api.TotAPI;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class TrickOrTreat extends JavaPlugin {
	private static final String PREFIX = "&6[TrickOrTreat] &7";
	private static TrickOrTreat plugin;
	private static TotAPI api;
	private final Settings settings = new Settings();

	public static class Settings {
		public String getRewardnamePlural() {
			return "Sweets";
		}
	}

	@Override
	public void onEnable() {
		plugin = this;
		api = new TotAPI();
	}

	public static TrickOrTreat getPlugin() {
		return plugin;
	}

	public static TotAPI getAPI() {
		return api;
	}

	public Settings getSettings() {
		return settings;
	}

	// the stand-in server is a 1.13-or-newer one
	public boolean isNewMC() {
		return true;
	}

	public boolean hasPermission(String permission, Player player) {
		return player.hasPermission("tot." + permission);
	}

	public void sendConsoleMessage(String message) {
		System.out.println("[TrickOrTreat] " + message);
	}

	public void sendMSG(Player player, String message) {
		sendBlankMessage(player, PREFIX + message);
	}

	public void sendBlankMessage(Player player, String message) {
		player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
	}
}
