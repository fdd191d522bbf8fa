/*
 * Adds a shop to the host trick-or-treat plugin, where players spend that plugin's reward balance
 * on items laid out in a 54-slot chest menu. The menu opens by command or by right-clicking a
 * chosen Citizens NPC. On enable it hooks the host API, copies and loads two YAML files, builds
 * the confirm and deny buttons and registers itself as listener and command executor. Menu steps
 * usually rewrite the contents of the already open top inventory instead of opening a new one, so
 * the view title that onClick uses to route clicks stays the same. Per-click state such as the
 * chosen slot and price is carried in item lores, not in fields.
 */
package de.tordavio.trickortreat.addon.shop.main;

import de.tordavio.trickortreat.TrickOrTreat;
import de.tordavio.trickortreat.api.TotAPI;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	
	/**
	 * Shop title as written in the config with & colour codes; it is translated each time it is
	 * used, both for the menu title and for the title match in onClick.
	 */
	private String invname;
	
	/**
	 * Set to this instance in onEnable and passed as the command executor.
	 */
	private static Main m;
	/**
	 * Both are set only by hook(); every reward lookup, permission check and message goes through
	 * them, so nothing may run before a successful hook.
	 */
	private TotAPI api;
	private TrickOrTreat tot_pl;
	/**
	 * Confirm and deny buttons, built once from shop_config.yml; clicks are recognised by
	 * comparing type and display name with these copies.
	 */
	private ItemStack accept;
	private ItemStack deny;

	/**
	 * Holds the price list, the saved shop contents under ItemShop.Inventory.Contents and the shop
	 * NPC id under npc-id.
	 */
	private YamlConfiguration shopitems = new YamlConfiguration();
	private File shop_items_file;

	/**
	 * Holds the shop title, the looks of the buttons and price tag, and the player messages.
	 */
	private YamlConfiguration shopconfig = new YamlConfiguration();
	private File shopcfg;

	/**
	 * Admins who ran setNPC and whose next right-click on an NPC picks the shop NPC; running
	 * setNPC again removes them.
	 */
	private List<Player> addnpclist = new ArrayList<>();

	/**
	 * Sets up only when hook() finds the host plugin with a ready API; otherwise, or if its
	 * classes cannot be loaded, the plugin disables itself and no listener or command executor is
	 * registered.
	 */
	@Override
	public void onEnable() {
		m = this;


		try {
			if(hook()) {
				initializeParams();
				// The executor is set after initializeParams has loaded the configs and built the
				// buttons.
				getCommand("tot-shop").setExecutor(m);
			} else {
				System.out.println("[TrickOrTreat (Shop)] TrickOrTreat.jar not found. Deactivate plugin ...");
				System.out.println("[TrickOrTreat (Shop)] You can purchase TrickOrTreat here: https://plugins.example/resources/shop/");
				getServer().getPluginManager().disablePlugin(this);
			}
		} catch (ClassNotFoundException e) {
			System.out.println("[TrickOrTreat (Shop)] TrickOrTreat.jar not found. Deactivate plugin ...");
			System.out.println("[TrickOrTreat (Shop)] You can purchase TrickOrTreat here: https://plugins.example/resources/shop/");
			getServer().getPluginManager().disablePlugin(this);
		}
		
	}
	
	/**
	 * Only players with the host plugin's admin permission get anything; console senders are
	 * ignored, and true is returned in every case, so Bukkit never prints the command's usage
	 * text. Sub-commands match case-insensitively, and any other argument count or unknown word
	 * does nothing.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandlabel, String[] args) {
		if(sender instanceof Player) {
			Player p = (Player) sender;
			if(getOriginPlugin().hasPermission("admin", p)) {
				if(args.length == 0) {
					getOriginPlugin().sendBlankMessage(p, "&c/tot-shop editItems &8▶ &7Edit the shop page");
					getOriginPlugin().sendBlankMessage(p, "&c/tot-shop editPrices &8▶ &7Edit the item prices");
					getOriginPlugin().sendBlankMessage(p, "&c/tot-shop setNPC &8▶ &7Set the shop npc");
					getOriginPlugin().sendBlankMessage(p, "&c/tot-shop open &8▶ &7Open the shop");
				} else if(args.length == 1) {
					if(args[0].equalsIgnoreCase("editItems")) {
						// The current view is closed first so the new menu replaces whatever the
						// admin had open.
						p.closeInventory();
						p.openInventory(adminChangeItemsMenu());
					} else if(args[0].equalsIgnoreCase("editPrices")) {
						p.closeInventory();
						p.openInventory(adminMenu());
					} else if(args[0].equalsIgnoreCase("open")) {
						p.closeInventory();
						p.openInventory(shopInventory());
					} else if(args[0].equalsIgnoreCase("setNPC")) {
						// setNPC toggles: the first call arms the NPC pick in onNPCClick, the
						// second cancels it.
						if(!addnpclist.contains(p)) {
							addnpclist.add(p);
							getOriginPlugin().sendMSG(p, "Now click on a &dNPC &7that will open the shop.");
						} else {
							addnpclist.remove(p);
							getOriginPlugin().sendMSG(p, "&cSet NPC setup cancelled.");
						}
					}
				}
			} else {
				getOriginPlugin().sendMSG(p, "&cYou dont have Permission");
			}
		}
		return true;
	}

	/**
	 * Both checks are needed, because the plugin can be registered while its static API is still
	 * null; either failure returns false so onEnable disables this addon.
	 */
	private boolean hook() throws ClassNotFoundException {
		if(Bukkit.getPluginManager().getPlugin("TrickOrTreat") != null) {
			if(TrickOrTreat.getAPI() != null) {
				this.api = TrickOrTreat.getAPI();
				this.tot_pl = TrickOrTreat.getPlugin();
				this.tot_pl.sendConsoleMessage("(Addon) Successfully hooked into Addon: SHOP");
				return true;
			} else
				return false;
		} else
			return false;
	}
	private TotAPI getAPI() {
		return this.api;
	}
	private TrickOrTreat getOriginPlugin() {
		return this.tot_pl;
	}
	
	/**
	 * Copies the bundled defaults into the data folder only when a file is missing, so edited
	 * files are not overwritten.
	 */
	public void mkdir() {
		shopcfg = new File(getDataFolder(), "shop_config.yml");
		shop_items_file = new File(getDataFolder(), "shop_items.yml");
		
		if(!shop_items_file.exists()) {
			this.saveResource("shop_items.yml", false);
		}
		
		if(!shopcfg.exists()) {
			this.saveResource("shop_config.yml", false);
		}
	}
	/**
	 * Order matters: the files must exist before loading, and if a load failure disabled the
	 * plugin the method stops before writing the files back.
	 */
	public void loadConfig() {
		mkdir();
		loadYamls();
		if(!isEnabled())
			return;
		saveShopConfig();
		saveShopItems();
	}
	/**
	 * Each file is loaded in its own try, so a broken shop_config.yml still leads to an attempt to
	 * read shop_items.yml before the plugin is disabled.
	 */
	private void loadYamls() {
		try {
			shopconfig.load(shopcfg);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
			getServer().getPluginManager().disablePlugin(this);
		}
		try {
			shopitems.load(shop_items_file);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
			getServer().getPluginManager().disablePlugin(this);
		}
	}
	private YamlConfiguration getShopConfig() {
		return this.shopconfig;
	}
	private YamlConfiguration getShopItems() {
		return this.shopitems;
	}
	/**
	 * Save errors are only printed; the in-memory configuration keeps its changes.
	 */
	private void saveShopConfig() {
		try {
			shopconfig.save(shopcfg);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	private void saveShopItems() {
		try {
			shopitems.save(shop_items_file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds an item with & colour codes translated in name and lores; the short is a data value
	 * used only when the host plugin reports an old server, since the newer constructor takes
	 * none. A null name keeps the default name.
	 */
	private ItemStack Stack(String display, int anzahl, Material m, ArrayList<String> lores, short s) {
		ItemStack is = null;
		if(getOriginPlugin().isNewMC()) {
			is = new ItemStack(m, anzahl);
		} else {
			is = new ItemStack(m, anzahl, s);
		}
		ItemMeta im = is.getItemMeta();
		if(display != null) {
			im.setDisplayName(ChatColor.translateAlternateColorCodes('&', display));
		}
		// an empty lore list leaves the item without lores
		if(lores != null && lores.size() != 0) {
			ArrayList<String> workwitharray = new ArrayList<>();
			for(String all : lores) {
				workwitharray.add(ChatColor.translateAlternateColorCodes('&', all));
			}
			im.setLore(workwitharray);
		}
		is.setItemMeta(im);
		return is;
	}
	/**
	 * Same as the five-argument form without a data value, used for the fixed buttons of the price
	 * editor.
	 */
	private ItemStack Stack(String display, int anzahl, Material m, ArrayList<String> lores) {
		ItemStack is = new ItemStack(m, anzahl);
		ItemMeta im = is.getItemMeta();
		if(display != null) {
			im.setDisplayName(ChatColor.translateAlternateColorCodes('&', display));
		}
		// an empty lore list leaves the item without lores
		if(lores != null && lores.size() != 0) {
			ArrayList<String> workwitharray = new ArrayList<>();
			for(String all : lores) {
				workwitharray.add(ChatColor.translateAlternateColorCodes('&', all));
			}
			im.setLore(workwitharray);
		}
		is.setItemMeta(im);
		return is;
	}
	
	/**
	 * Stops if loadConfig disabled the plugin, so the buttons and listener are set up only from
	 * readable files.
	 */
	public void initializeParams() {
		loadConfig();
		if(!isEnabled())
			return;
		// getStringList's result is cast to ArrayList because Stack takes that type.
		accept = Stack(getShopConfig().getString("confirm_buy_item.name"), 1, Material.getMaterial(getShopConfig().getString("confirm_buy_item.material_name")), (ArrayList<String>) getShopConfig().getStringList("confirm_buy_item.lores"), (short) getShopConfig().getInt("confirm_buy_item.itemsubid"));
		deny = Stack(getShopConfig().getString("deny_buy_item.name"), 1, Material.getMaterial(getShopConfig().getString("deny_buy_item.material_name")), (ArrayList<String>) getShopConfig().getStringList("deny_buy_item.lores"), (short) getShopConfig().getInt("deny_buy_item.itemsubid"));
		Bukkit.getPluginManager().registerEvents(this, this);
		invname = getShopConfig().getString("inventory_name");
		// When no prices exist, 54 zeros are written, one per slot 0 to 53, so getPrice can index
		// any shop slot; a price of 0 keeps an item from being bought, since onClick opens the
		// confirm view only above 0.
		if(getShopItems().getStringList("prices") == null || getShopItems().getStringList("prices").size() == 0) {
    		ArrayList<String> prices = new ArrayList<>();
    		for(int i = 0; i <= 53; i++) {
    			prices.add("0");
    		}
    		getShopItems().set("prices", prices);
    		saveShopItems();
    	}
	}
	
	/**
	 * createSection replaces the whole contents section, so slots emptied in the editor are
	 * dropped; only non-null slots are written, keyed by their index as text, e.g. "7".
	 */
	private void saveItemShopInv(Inventory inv) {
		ConfigurationSection sectionContents = getShopItems().createSection("ItemShop.Inventory.Contents");
		for(int i = 0; i < inv.getContents().length; i++)
			if(inv.getContents()[i] != null)
				sectionContents.set(String.valueOf(i), inv.getContents()[i]);
		saveShopItems();
	}
	/**
	 * Rebuilds the shop from the saved section, putting each item back at its saved index; indexes
	 * with no key get null and stay empty, and without a saved section the shop is empty.
	 */
	private Inventory shopInventory() {
		Inventory inv = Bukkit.createInventory(null, 54, ChatColor.translateAlternateColorCodes('&', invname));
		ItemStack[] contentList = new ItemStack[inv.getContents().length];
		if(getShopItems().getConfigurationSection("ItemShop.Inventory.Contents") != null) {
			ConfigurationSection sectionContents = getShopItems().getConfigurationSection("ItemShop.Inventory.Contents");
			for(int i = 0; i < inv.getContents().length; i++) {
				contentList[i] = sectionContents.getItemStack(String.valueOf(i));
			}
			inv.setContents(contentList);
			return inv;
		} else {
			return inv;
		}
	}
	/**
	 * Same layout as the shop but under the fixed price editor title, which onClick uses to route
	 * clicks to price editing.
	 */
	private Inventory adminMenu() {
		Inventory inv = Bukkit.createInventory(null, 54, "§4§oCHANGE PRICES");
		ItemStack[] contentList = new ItemStack[inv.getContents().length];
		if(getShopItems().getConfigurationSection("ItemShop.Inventory.Contents") != null) {
			ConfigurationSection sectionContents = getShopItems().getConfigurationSection("ItemShop.Inventory.Contents");
			for(int i = 0; i < inv.getContents().length; i++) {
				contentList[i] = sectionContents.getItemStack(String.valueOf(i));
			}
			inv.setContents(contentList);
			return inv;
		} else {
			return inv;
		}
	}
	/**
	 * Same layout under the item editor title; clicks there are not cancelled for admins, and
	 * closing it saves the contents in onClose.
	 */
	private Inventory adminChangeItemsMenu() {
		Inventory inv = Bukkit.createInventory(null, 54, "§4§oCHANGE ITEMS");
		ItemStack[] contentList = new ItemStack[inv.getContents().length];
		if(getShopItems().getConfigurationSection("ItemShop.Inventory.Contents") != null) {
			ConfigurationSection sectionContents = getShopItems().getConfigurationSection("ItemShop.Inventory.Contents");
			for(int i = 0; i < inv.getContents().length; i++) {
				contentList[i] = sectionContents.getItemStack(String.valueOf(i));
			}
			inv.setContents(contentList);
			return inv;
		} else {
			return inv;
		}
	}
	
	/**
	 * Redraws the open top inventory as the price editor for one item: the item at 13, the price
	 * tag at 31 and the step buttons. The tag's two lores, price then slot, are the only place the
	 * editor keeps its state; each button click in onClick reads them back and calls this again
	 * with the new price.
	 */
	private void adminChangePrice(Player p, int slot, ItemStack is, int price) {
		Inventory inv = Bukkit.createInventory(null, 54, "§4§oCHANGE PRICES");
		inv.setItem(13, is);
		
		// the price tag lores carry the current price and the shop slot
		ArrayList<String> worklist = new ArrayList<>();
		worklist.add(price+"");
		worklist.add(slot+"");
		inv.setItem(31, Stack(getShopConfig().getString("price_tag_item.name").replaceAll("%price%", price+""), 1, Material.getMaterial(getShopConfig().getString("price_tag_item.material_name")), worklist, (short) getShopConfig().getInt("price_tag_item.itemsubid")));
		
		inv.setItem(11, Stack("§c-1", 1, Material.REDSTONE, null));
		inv.setItem(20, Stack("§c-10", 1, Material.REDSTONE, null));
		inv.setItem(29, Stack("§c-100", 1, Material.REDSTONE, null));
		
		inv.setItem(15, Stack("§a+1", 1, Material.EMERALD, null));
		inv.setItem(24, Stack("§a+10", 1, Material.EMERALD, null));
		inv.setItem(33, Stack("§a+100", 1, Material.EMERALD, null));
		
		// Stack translates "&cSAVE" to "§cSAVE", the name onClick matches.
		inv.setItem(53, Stack("&cSAVE", 1, Material.EMERALD_BLOCK, null));
		
		
		// Writing into the open inventory keeps the CHANGE PRICES title, so the next click still
		// reaches the price branch of onClick.
		switchInv(p.getOpenInventory().getTopInventory(), inv);
	}
	/**
	 * Clears first so slots the new layout leaves empty do not keep old items; the target needs at
	 * least as many slots as new_inv.
	 */
	private void switchInv(Inventory old, Inventory new_inv) {
		old.clear();
		for(int i = 0; i < new_inv.getSize(); i++) {
			old.setItem(i, new_inv.getItem(i));
		}
	}
	/**
	 * The confirm view keeps the shop title and shows the item at 13 between confirm at 11 and
	 * deny at 15, with a price tag at 22 naming the price stored for the given slot.
	 */
	private Inventory getAcceptBuyInventory(ItemStack is, int slot) {
		Inventory inv = Bukkit.createInventory(null, 54, ChatColor.translateAlternateColorCodes('&', invname));
		inv.setItem(13, is);
		inv.setItem(11, accept);
		inv.setItem(15, deny);
		inv.setItem(22, Stack(getShopConfig().getString("price_tag_item.name").replaceAll("%price%", getPrice(slot)+""), 1, Material.getMaterial(getShopConfig().getString("price_tag_item.material_name")), (ArrayList<String>) getShopConfig().getStringList("price_tag_item.lores"), (short) getShopConfig().getInt("price_tag_item.itemsubid")));
		return inv;
	}
	/**
	 * Expects an item whose last lore line is the shop slot added in onClick. It needs at least
	 * one empty storage slot and a reward balance of at least the price; e.g. price 30 with 25
	 * rewards only sends not_enough_sweets.
	 */
	private void acceptBuy(ItemStack is, Player p) {
		p.closeInventory();
		if(freeSlots(p) > 0) {
			ItemMeta meta = is.getItemMeta();
			List<String> list = meta.getLore();
			// the last lore line holds the shop slot of the item
			int price = getPrice(Integer.parseInt(list.get(list.size()-1)));
			int rewards_amount = getAPI().getRewards(p);
			if(price <= rewards_amount) {
				getAPI().removeRewards(p, price);
				// The slot line is swapped for the buyer's UUID in dark grey, so the given item
				// carries its buyer instead of the shop slot.
				list.remove(list.size()-1);

				list.add("§8"+p.getUniqueId().toString());

				meta.setLore(list);
				is.setItemMeta(meta);
				p.getInventory().addItem(is);
				p.closeInventory();
				getOriginPlugin().sendMSG(p, getShopConfig().getString("successfully_bought").replaceAll("%item_name%", meta.getDisplayName()).replaceAll("%reward_name%", getOriginPlugin().getSettings().getRewardnamePlural()).replaceAll("%price%", price+""));
			} else {
				p.closeInventory();
				getOriginPlugin().sendMSG(p, getShopConfig().getString("not_enough_sweets").replaceAll("%reward_name%", getOriginPlugin().getSettings().getRewardnamePlural()));
			}
		} else {
			p.closeInventory();
			getOriginPlugin().sendMSG(p, getShopConfig().getString("inventory_full"));
		}
	}
	/**
	 * Counts null entries among the first 36 entries; copyOf cuts off later ones and would pad a
	 * shorter array with nulls.
	 */
	private int freeSlots(Player p) {
		int anzahl = 0;
		// the 36 storage slots; newer servers list the armour and off-hand slots after them
		for(ItemStack all : Arrays.copyOf(p.getInventory().getContents(), 36)) {
			if(all == null)
				anzahl++;
		}
		return anzahl;
	}
	/**
	 * Reads the slot's price from the stored text list, e.g. slot 4 holding "25" gives 25; a null
	 * entry gives 0.
	 */
	public int getPrice(int slot) {
		int i = 0;
		if(getShopItems().getStringList("prices").get(slot) != null)
			i = Integer.parseInt(getShopItems().getStringList("prices").get(slot));
		return i;
	}
	/**
	 * Routes clicks by view title to the shop with its confirm view, the price editor or the item
	 * editor, after skipping clicks on nothing or on items without meta.
	 */
	@EventHandler
	public void onClick(InventoryClickEvent e) {
		if(e.getWhoClicked() instanceof Player) {
			Player p = (Player) e.getWhoClicked();
			if(e.getCurrentItem() == null)
				return;
			if(e.getCurrentItem().getItemMeta() == null)
				return;
			if(e.getCurrentItem().getItemMeta().getDisplayName() == null)
				return;
			if(e.getView().getTitle() != null) {
				if(e.getView().getTitle().contains(ChatColor.translateAlternateColorCodes('&', invname))) {
					// The shop is read-only: every click in the view is cancelled, even in the
					// player's own inventory, and only top-inventory clicks go further.
					e.setCancelled(true);
					if(e.getClickedInventory() == null || !e.getClickedInventory().equals(e.getView().getTopInventory()))
						return;
					int slot = e.getSlot();
					ItemStack current = e.getCurrentItem();
					
					// confirm, deny and price tag items are handled below
					if(e.getCurrentItem().getType() == accept.getType() && e.getCurrentItem().getItemMeta().getDisplayName().equals(accept.getItemMeta().getDisplayName()) && e.getCurrentItem().getItemMeta().getDisplayName() != null) {
						
					} else if(e.getCurrentItem().getItemMeta().getDisplayName().equals(deny.getItemMeta().getDisplayName()) && e.getCurrentItem().getType() == deny.getType()) {
						
					} else if(e.getCurrentItem().getItemMeta().getDisplayName().contains(ChatColor.translateAlternateColorCodes('&', getShopConfig().getString("price_tag_item.name")))){
						
					} else {
						// Slot 11 holds the confirm button in the confirm view, where clicks on
						// the shown item are ignored; otherwise a priced item gets its slot as an
						// extra lore line and the view switches to the confirm layout, e.g.
						// clicking slot 7 priced 25 adds lore "7" and shows a tag with 25.
						if(e.getClickedInventory().getItem(11) != null) {
							if(e.getInventory().getItem(11).getItemMeta().getDisplayName().equals(accept.getItemMeta().getDisplayName())) {

							} else {
								if(getPrice(slot) > 0) {
									ItemMeta meta = current.getItemMeta();
									List<String> lores = meta.getLore();
									if(lores == null) {
										lores = new ArrayList<>();
									}
									lores.add(slot+"");
									meta.setLore(lores);
									current.setItemMeta(meta);
									switchInv(e.getClickedInventory(), getAcceptBuyInventory(current, slot));
								}
							}
						} else if(getPrice(slot) > 0) {
							ItemMeta meta = current.getItemMeta();
							List<String> lores = meta.getLore();
							if(lores == null) {
								lores = new ArrayList<>();
							}
							lores.add(slot+"");
							meta.setLore(lores);
							current.setItemMeta(meta);
							switchInv(e.getClickedInventory(), getAcceptBuyInventory(current, slot));
						}
					}
					// The buttons act only at their own slots; deny refills the view with the
					// saved shop.
					if(slot == 11 && e.getCurrentItem().getItemMeta().getDisplayName().equals(accept.getItemMeta().getDisplayName())) {
						acceptBuy(e.getClickedInventory().getItem(13), p);
					} else if(slot == 15 && e.getCurrentItem().getItemMeta().getDisplayName().equals(deny.getItemMeta().getDisplayName())) {
						switchInv(e.getClickedInventory(), shopInventory());
					}
				} else if(e.getView().getTitle().equals("§4§oCHANGE PRICES")) {
					e.setCancelled(true);
					if(getOriginPlugin().hasPermission("admin", p)) {
						
						int slot = e.getSlot();
						ItemStack current = e.getCurrentItem();
						if(current.getItemMeta().getDisplayName().equals("§c-1")) {
							// Each step button reads the current price and slot from the tag at 31
							// and redraws with the new price; a minus step below zero gives 0,
							// e.g. price 5 and -10 gives 0, while 5 and +100 gives 105.
							int wanttochange = Integer.parseInt(e.getClickedInventory().getItem(31).getItemMeta().getLore().get(0));
							int wantslot = Integer.parseInt(e.getClickedInventory().getItem(31).getItemMeta().getLore().get(1));
							if(wanttochange-1 < 0) {
								adminChangePrice(p, wantslot, e.getClickedInventory().getItem(13), 0);
							} else {
								wanttochange--;
								adminChangePrice(p, wantslot, e.getClickedInventory().getItem(13), wanttochange);
							}
						} else if(current.getItemMeta().getDisplayName().equals("§c-10")) {
							int wanttochange = Integer.parseInt(e.getClickedInventory().getItem(31).getItemMeta().getLore().get(0));
							int wantslot = Integer.parseInt(e.getClickedInventory().getItem(31).getItemMeta().getLore().get(1));
							if(wanttochange-10 < 0) {
								adminChangePrice(p, wantslot, e.getClickedInventory().getItem(13), 0);
							} else {
								wanttochange -= 10;
								adminChangePrice(p, wantslot, e.getClickedInventory().getItem(13), wanttochange);
							}
						} else if(current.getItemMeta().getDisplayName().equals("§c-100")) {
							int wanttochange = Integer.parseInt(e.getClickedInventory().getItem(31).getItemMeta().getLore().get(0));
							int wantslot = Integer.parseInt(e.getClickedInventory().getItem(31).getItemMeta().getLore().get(1));
							if(wanttochange-100 < 0) {
								adminChangePrice(p, wantslot, e.getClickedInventory().getItem(13), 0);
							} else {
								wanttochange -= 100;
								adminChangePrice(p, wantslot, e.getClickedInventory().getItem(13), wanttochange);
							}
						} else if(current.getItemMeta().getDisplayName().equals("§a+1")) {
							int wanttochange = Integer.parseInt(e.getClickedInventory().getItem(31).getItemMeta().getLore().get(0));
							int wantslot = Integer.parseInt(e.getClickedInventory().getItem(31).getItemMeta().getLore().get(1));
							wanttochange++;
							adminChangePrice(p, wantslot, e.getClickedInventory().getItem(13), wanttochange);
						} else if(current.getItemMeta().getDisplayName().equals("§a+10")) {
							int wanttochange = Integer.parseInt(e.getClickedInventory().getItem(31).getItemMeta().getLore().get(0));
							int wantslot = Integer.parseInt(e.getClickedInventory().getItem(31).getItemMeta().getLore().get(1));
							wanttochange+=10;
							adminChangePrice(p, wantslot, e.getClickedInventory().getItem(13), wanttochange);
						}  else if(current.getItemMeta().getDisplayName().equals("§a+100")) {
							int wanttochange = Integer.parseInt(e.getClickedInventory().getItem(31).getItemMeta().getLore().get(0));
							int wantslot = Integer.parseInt(e.getClickedInventory().getItem(31).getItemMeta().getLore().get(1));
							wanttochange+=100;
							adminChangePrice(p, wantslot, e.getClickedInventory().getItem(13), wanttochange);
						}  else if(current.getItemMeta().getDisplayName().equals("§cSAVE")) {
							// Writes the tag's price into the list at the tag's slot, reports old
							// and new price, and returns to the price overview.
							int wanttochange = Integer.parseInt(e.getClickedInventory().getItem(31).getItemMeta().getLore().get(0));
							int wantslot = Integer.parseInt(e.getClickedInventory().getItem(31).getItemMeta().getLore().get(1));
							
							String displayname = e.getClickedInventory().getItem(13).getItemMeta().getDisplayName();
							List<String> pricelist = getShopItems().getStringList("prices");
							String old = pricelist.get(wantslot);
							pricelist.set(wantslot, wanttochange+"");
							getShopItems().set("prices", pricelist);
							saveShopItems();
							getOriginPlugin().sendMSG(p, "&7You set the price from the item &d"+displayname+" &r&7from &c"+old+" &7to &d"+wanttochange);
							switchInv(p.getOpenInventory().getTopInventory(), adminMenu());
						} else if((slot == 13 || slot == 31) && e.getClickedInventory().getItem(53) != null && "§cSAVE".equals(e.getClickedInventory().getItem(53).getItemMeta().getDisplayName())) {
							
						} else {
							// Any other item in the overview opens the editor for its slot with
							// its stored price.
							adminChangePrice(p, slot, current, getPrice(slot));
						}
					} else {
						p.closeInventory();
					}
				} else if(e.getView().getTitle().equals("§4§oCHANGE ITEMS")) {
					if(getOriginPlugin().hasPermission("admin", p)) {
						
					} else {
						e.setCancelled(true);
						p.closeInventory();
					}
				}
			}
		}
	}
	/**
	 * During setNPC, clicking a Citizens NPC whose id differs from the stored one makes it the
	 * shop NPC and ends the setup, while clicking the stored NPC keeps the setup active. Otherwise
	 * a click on the stored NPC opens the shop, and a stored id of -1 skips the lookup.
	 */
	@EventHandler
	public void onNPCClick(PlayerInteractEntityEvent e) {
		Player p = e.getPlayer();
		if(addnpclist.contains(p)) {
			Entity target = e.getRightClicked();
			if(CitizensAPI.getNPCRegistry().getNPC(target) != null) {
				NPC npc = CitizensAPI.getNPCRegistry().getNPC(target);
				if(getShopItems().getInt("npc-id") != npc.getId()) {
					getShopItems().set("npc-id", npc.getId());
					saveShopItems();
					getOriginPlugin().sendMSG(p, "&7NPC with the ID &d"+npc.getId()+" &r&7is now the shop NPC!");
					addnpclist.remove(p);
				} else {
					getOriginPlugin().sendMSG(p, "&cYou already added this NPC!");
				}
			}
		} else if(getShopItems().getInt("npc-id") != -1) {
			Entity target = e.getRightClicked();
			if(CitizensAPI.getNPCRegistry().getNPC(target) != null) {
				NPC npc = CitizensAPI.getNPCRegistry().getNPC(target);
				if(getShopItems().getInt("npc-id") == npc.getId()) {
					p.closeInventory();
					p.openInventory(shopInventory());
				}
			}
		}
	}
	/**
	 * Saves the item editor when an admin closes it, so the shop and the price views read the new
	 * layout back.
	 */
	@EventHandler
	public void onClose(InventoryCloseEvent e) {
		if(e.getPlayer() instanceof Player) {
			if(e.getView().getTitle() != null) {
				if(e.getView().getTitle().equals("§4§oCHANGE ITEMS")) {
					Player p = (Player) e.getPlayer();
					if(getOriginPlugin().hasPermission("admin", p)) {
						saveItemShopInv(e.getInventory());
						getOriginPlugin().sendMSG(p, "&7Successfully saved &dShop items&7!");
					}
				}
			}
		}
	}
}
