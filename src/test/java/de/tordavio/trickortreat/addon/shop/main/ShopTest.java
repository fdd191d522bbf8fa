/*
 * Runs the shop add-on end to end on a Server object rooted in a JUnit temporary folder. Players
 * type /tot-shop commands, click slots of their open view and right-click entities, and each test
 * then checks the chat lines a Player keeps, the open top inventory, the host API's sweets and
 * shop_items.yml on disk. start() builds a new server, enables the host TrickOrTreat, loads the
 * add-on named in plugin.yml, and makes Alex an operator while Steve stays a plain player. A
 * second start() within a test acts as a restart: files in the same folder and NPCs in the static
 * Citizens registry outlast it, but sweets do not, because enabling the host makes a new API.
 */
package de.tordavio.trickortreat.addon.shop.main;

import static org.junit.Assert.*;

import de.tordavio.trickortreat.TrickOrTreat;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Drives the plug-in as the stand-in server loads it from plugin.yml, beside the host plug-in.
public class ShopTest {
	/**
	 * JUnit gives each test a new empty folder, so nothing leaks between tests; a second start()
	 * in one test reuses the same root and reads what the first run wrote.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Server server;
	private Player admin;
	private Player steve;

	@Before
	public void start() throws Exception {
		server = new Server(folder.getRoot());
		// The host is enabled before load() enables the add-on;
		// withoutTheHostThePluginDisablesItself shows the add-on turns itself off when the host is
		// missing.
		server.enable("TrickOrTreat", new TrickOrTreat());
		server.load();
		admin = server.getPlayer("Alex");
		// Operator status makes every permission check pass, so Alex may use each subcommand,
		// while Steve fails them all.
		admin.setOp(true);
		steve = server.getPlayer("Steve");
	}

	/**
	 * With no messages this calls get(-1) and throws, so call it only after something that
	 * replies.
	 */
	private static String last(Player player) {
		List<String> messages = player.getMessages();
		return messages.get(messages.size() - 1);
	}

	/**
	 * With nothing open, getOpenInventory returns null and this throws, so tests that expect a
	 * closed view check getOpenInventory directly.
	 */
	private static Inventory open(Player player) {
		return player.getOpenInventory().getTopInventory();
	}

	private YamlConfiguration saved() throws Exception {
		YamlConfiguration items = new YamlConfiguration();
		items.load(new File(folder.getRoot(), "plugins/TrickOrTreatShop/shop_items.yml"));
		return items;
	}

	/**
	 * Each click goes to whatever view is open at that moment, so a click that opens another view
	 * decides where the next slot number lands.
	 */
	private void clicks(Player player, int... slots) {
		for(int slot : slots)
			server.click(player, slot);
	}

	// the admin puts a diamond into slot 4 of the shop and prices it at 100 + 10 - 1 = 109 sweets
	private void stockDiamond() {
		server.dispatch(admin, "/tot-shop editItems");
		open(admin).setItem(4, new ItemStack(Material.DIAMOND, 1));
		// Closing fires InventoryCloseEvent, and that is when the add-on writes the edited items
		// to shop_items.yml.
		admin.closeInventory();
		server.dispatch(admin, "/tot-shop editPrices");
		clicks(admin, 4, 33, 24, 11, 53);
	}

	private NPC shopNPC() {
		// The Citizens registry is static, so ids keep counting across tests in one run; tests
		// therefore compare with getId() rather than a fixed number.
		NPC npc = CitizensAPI.getNPCRegistry().createNPC("Shopkeeper");
		server.dispatch(admin, "/tot-shop setNPC");
		server.rightClick(admin, npc.getEntity());
		return npc;
	}

	@Test
	public void enableWritesTheDefaultsAndDisablesOnABrokenFile() throws Exception {
		assertTrue(new File(folder.getRoot(), "plugins/TrickOrTreatShop/shop_config.yml").exists());
		assertEquals(Collections.nCopies(54, "0"), saved().getStringList("prices"));
		assertEquals(-1, saved().getInt("npc-id"));
		File items = new File(folder.getRoot(), "plugins/TrickOrTreatShop/shop_items.yml");
		// An unclosed flow list is not valid YAML, so the restart below fails to load the file.
		Files.write(items.toPath(), "prices: [".getBytes());
		start();
		assertFalse(server.getPluginManager().getPlugin("TrickOrTreatShop").isEnabled());
		// The broken file is left as it was and is not replaced by defaults.
		assertEquals("prices: [", new String(Files.readAllBytes(items.toPath())));
	}

	@Test
	public void withoutTheHostThePluginDisablesItself() throws Exception {
		server = new Server(folder.newFolder());
		assertFalse(server.load().isEnabled());
		// load() registered tot-shop, but the command of a disabled plug-in runs no executor, so
		// no reply arrives.
		server.dispatch(admin, "/tot-shop");
		assertTrue(admin.getMessages().isEmpty());
	}

	@Test
	public void helpForAdminsAndNoPermissionForOthers() {
		server.dispatch(admin, "/tot-shop");
		assertEquals(4, admin.getMessages().size());
		server.dispatch(steve, "/tot-shop open");
		assertTrue(last(steve).endsWith("You dont have Permission"));
		assertNull(steve.getOpenInventory());
	}

	@Test
	public void editItemsSavesTheItemsOnClose() throws Exception {
		stockDiamond();
		assertTrue(admin.getMessages().get(0).endsWith("§dShop items§7!"));
		assertEquals(Material.DIAMOND, saved().getItemStack("ItemShop.Inventory.Contents.4").getType());
		server.dispatch(admin, "/tot-shop editItems");
		assertEquals(Material.DIAMOND, open(admin).getItem(4).getType());
	}

	@Test
	public void aNonAdminsClickInChangeItemsIsCancelledAndClosedUnsaved() throws Exception {
		stockDiamond();
		server.dispatch(admin, "/tot-shop editItems");
		open(admin).setItem(5, new ItemStack(Material.APPLE, 1));
		// With op dropped while the edit view is open, the next click is cancelled and closes the
		// view, and the apple in slot 5 never reaches the file.
		admin.setOp(false);
		assertTrue(server.click(admin, 4).isCancelled());
		assertNull(admin.getOpenInventory());
		assertNull(saved().getItemStack("ItemShop.Inventory.Contents.5"));
	}

	@Test
	public void savePricesTheItemsSlotAndGoesBackToTheMenu() throws Exception {
		stockDiamond();
		assertEquals("109", saved().getStringList("prices").get(4));
		assertTrue(last(admin).endsWith("§7from §c0 §7to §d109"));
		assertEquals(Material.DIAMOND, open(admin).getItem(4).getType());
		// Reopening slot 4 starts from the saved 109, and these clicks end at that same price, so
		// the reply reads from 109 to 109.
		clicks(admin, 4, 13, 31, 53);
		assertTrue(last(admin).endsWith("§7from §c109 §7to §d109"));
	}

	@Test
	public void aPriceNeverGoesBelowZero() {
		stockDiamond();
		// From the menu, clicking 4 opens the price view at 109, and 29 and 20 lower it; slot 31's
		// first lore line shows the price, held at 0.
		clicks(admin, 4, 29, 20);
		assertEquals("0", open(admin).getItem(31).getItemMeta().getLore().get(0));
	}

	@Test
	public void openShowsTheSavedItemsAndOnlyPricedOnesOpenTheConfirmView() {
		stockDiamond();
		server.dispatch(admin, "/tot-shop open");
		assertEquals("§6§lShop", admin.getOpenInventory().getTitle());
		assertEquals(Material.DIAMOND, open(admin).getItem(4).getType());
		// An item put straight into the open view keeps the default price "0" for slot 5, so
		// clicking it opens no confirm view and slot 11, the confirm button, stays empty.
		open(admin).setItem(5, new ItemStack(Material.APPLE, 1));
		server.click(admin, 5);
		assertNull(open(admin).getItem(11));
	}

	@Test
	public void denyGoesBackAndConfirmBuysForTheSweets() {
		stockDiamond();
		// 150 - 109 = 41 sweets are left after the purchase below.
		TrickOrTreat.getAPI().addRewards(admin, 150);
		server.dispatch(admin, "/tot-shop open");
		server.click(admin, 4);
		assertEquals("§ePrice: §d109", open(admin).getItem(22).getItemMeta().getDisplayName());
		server.click(admin, 15);
		assertNull(open(admin).getItem(11));
		clicks(admin, 4, 11);
		assertEquals(41, TrickOrTreat.getAPI().getRewards(admin));
		List<String> lore = admin.getInventory().getItem(0).getItemMeta().getLore();
		// The diamond lands in slot 0, the first free storage slot, with the buyer's UUID as its
		// last lore line.
		assertEquals("§8" + admin.getUniqueId(), lore.get(lore.size() - 1));
		assertTrue(last(admin).endsWith("§d109 Sweets§7!"));
	}

	@Test
	public void tooFewSweetsOrAFullInventoryTakeNothing() {
		stockDiamond();
		TrickOrTreat.getAPI().addRewards(admin, 108);
		server.dispatch(admin, "/tot-shop open");
		clicks(admin, 4, 11);
		assertTrue(last(admin).endsWith("enough Sweets!"));
		assertNull(admin.getInventory().getItem(0));
		// 108 + 100 = 208 sweets is now enough, but all 36 storage slots are full, so addItem
		// finds no free slot and nothing is taken.
		TrickOrTreat.getAPI().addRewards(admin, 100);
		for(int slot = 0; slot < 36; slot++)
			admin.getInventory().setItem(slot, new ItemStack(Material.STONE, 1));
		server.dispatch(admin, "/tot-shop open");
		clicks(admin, 4, 11);
		assertTrue(last(admin).endsWith("inventory is full!"));
		assertEquals(208, TrickOrTreat.getAPI().getRewards(admin));
	}

	@Test
	public void setNPCStoresTheNPCOnceAndNoOtherEntity() throws Exception {
		server.dispatch(admin, "/tot-shop setNPC");
		server.dispatch(admin, "/tot-shop setNPC");
		assertTrue(last(admin).endsWith("cancelled."));
		NPC npc = shopNPC();
		server.dispatch(admin, "/tot-shop setNPC");
		// A right-click on an entity that is no NPC is refused and the wait goes on, so the next
		// right-click on the stored NPC reaches the duplicate check.
		server.rightClick(admin, new Entity());
		assertTrue(last(admin).endsWith("shop."));
		server.rightClick(admin, npc.getEntity());
		assertTrue(last(admin).endsWith("You already added this NPC!"));
		assertEquals(npc.getId(), saved().getInt("npc-id"));
	}

	@Test
	public void theShopNPCOpensTheShopAfterARestart() throws Exception {
		stockDiamond();
		NPC npc = shopNPC();
		server.rightClick(steve, new Entity());
		assertNull(steve.getOpenInventory());
		// After the restart, the add-on reads npc-id from the file, and the static registry still
		// holds that NPC with the same entity.
		start();
		server.rightClick(steve, npc.getEntity());
		server.click(steve, 4);
		assertEquals("§ePrice: §d109", open(steve).getItem(22).getItemMeta().getDisplayName());
	}
}
