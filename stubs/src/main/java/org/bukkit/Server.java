// Stand-in for the Minecraft server: loads plug-ins into its folder, keeps their commands and its players, and hands
// the players' commands, clicks and right-clicks to the plug-ins. main is its console: one line, one action.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import de.tordavio.trickortreat.TrickOrTreat;
import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final File folder;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();

	public Server(File folder) {
		this.folder = folder;
		// Each new server replaces the static one behind Bukkit, so a test can start over; Bukkit
		// itself throws if its server is set a second time.
		Bukkit.server = this;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	public void enable(String name, JavaPlugin plugin) {
		plugin.init(this, new File(folder, "plugins/" + name));
		pluginManager.enablePlugin(name, plugin);
	}

	// loads the plug-in that plugin.yml on the class path names, with its commands
	@SuppressWarnings("unchecked")
	public JavaPlugin load() throws Exception {
		Map<String, Object> description;
		try(InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		for(Object name : ((Map<String, Object>) description.getOrDefault("commands", new HashMap<>())).keySet())
			commands.put((String) name, new PluginCommand(plugin));
		enable((String) description.get("name"), plugin);
		return plugin;
	}

	/**
	 * Creates the player the first time it is asked for and returns that same object afterwards;
	 * Bukkit returns null for a name that no online player matches.
	 */
	public Player getPlayer(String name) {
		return players.computeIfAbsent(name, Player::new);
	}

	// a typed command line such as "/tot-shop open"
	public void dispatch(Player player, String line) {
		String[] words = line.substring(1).split(" +");
		PluginCommand command = commands.get(words[0]);
		if(command == null)
			player.sendMessage("Unknown command.");
		else
			command.execute(player, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public InventoryClickEvent click(Player player, int slot) {
		InventoryClickEvent event = new InventoryClickEvent(player, player.getOpenInventory(), slot);
		pluginManager.callEvent(event);
		return event;
	}

	public void rightClick(Player player, Entity entity) {
		pluginManager.callEvent(new PlayerInteractEntityEvent(player, entity));
	}

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		Server server = new Server(new File("").getAbsoluteFile());
		server.enable("TrickOrTreat", new TrickOrTreat());
		server.load();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for(String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
			try {
				server.run(line.trim().split(" +", 6), line.trim());
			} catch(IllegalArgumentException | IndexOutOfBoundsException e) {
				System.out.println("usage: op|deop NAME, sweets NAME N, npc NAME, stop, NAME /tot-shop ARGS, NAME click|take SLOT,"
						+ " NAME put SLOT MATERIAL [AMOUNT] [DISPLAY NAME], NAME close|look, NAME rightclick ID");
			} catch(RuntimeException e) {
				System.out.println(e);
			}
		}
	}

	private void run(String[] words, String line) {
		if(words[0].equals("npc")) {
			NPC npc = CitizensAPI.getNPCRegistry().createNPC(words[1]);
			System.out.println("NPC " + npc.getId() + " created: " + npc.getName());
			return;
		}
		boolean console = words[0].matches("op|deop|sweets");
		Player player = getPlayer(words[console ? 1 : 0]);
		Inventory top = player.getOpenInventory() == null ? null : player.getOpenInventory().getTopInventory();
		String action = console ? words[0] : words[1];
		int number = words.length > 2 && words[2].matches("\\d+") ? Integer.parseInt(words[2]) : 0;
		if(action.startsWith("/"))
			dispatch(player, line.substring(line.indexOf('/')));
		else if(action.matches("op|deop"))
			player.setOp(action.equals("op"));
		else if(action.equals("sweets"))
			TrickOrTreat.getAPI().addRewards(player, number);
		else if(action.equals("click"))
			click(player, number);
		else if(action.equals("put")) {
			ItemStack item = new ItemStack(Material.valueOf(words[3]), words.length > 4 ? Integer.parseInt(words[4]) : 1);
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(words.length > 5 ? words[5] : null);
			item.setItemMeta(meta);
			top.setItem(number, item);
		} else if(action.equals("take")) {
			if(!click(player, number).isCancelled())
				top.setItem(number, null);
		} else if(action.equals("close"))
			player.closeInventory();
		else if(action.equals("look")) {
			print(top);
			print(player.getInventory());
			System.out.println("Sweets: " + TrickOrTreat.getAPI().getRewards(player));
		} else if(action.equals("rightclick")) {
			NPC npc = CitizensAPI.getNPCRegistry().getById(number);
			rightClick(player, npc == null ? new Entity() : npc.getEntity());
		} else
			throw new IllegalArgumentException(line);
	}

	private static void print(Inventory inventory) {
		if(inventory == null)
			return;
		System.out.println(inventory.getTitle().replaceAll("§.", ""));
		for(int i = 0; i < inventory.getSize(); i++) {
			ItemStack item = inventory.getItem(i);
			if(item != null)
				System.out.println(("  " + i + ": " + item.getAmount() + " " + item.getType() + " " + item.getItemMeta().getDisplayName()
						+ " " + Objects.toString(item.getItemMeta().getLore(), "")).replaceAll("§.", ""));
		}
	}
}
