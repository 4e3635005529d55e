/*
 * Exercises EazyAPI's helpers for messages, items, books, holograms, titles, action bars, the tab
 * list, reflection and YAML files. One plugin and one joined player are made once in start and
 * shared by every test, so tests that count what the player received clear that list first. Packet
 * contents are read back by their one-letter private field names through TestServer.field.
 */
package net.pelnovia.eazyapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.pelnovia.eazyapi.utils.BookCreator;
import net.pelnovia.eazyapi.utils.ItemCreator;
import net.pelnovia.eazyapi.utils.ReflectUtils;
import net.pelnovia.eazyapi.utils.ServerConsole;
import net.pelnovia.eazyapi.utils.YamlConfig;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ApiTest {
    static EazyAPI api;
    static Player player;

    @BeforeAll
    static void start() throws Exception {
        // Passing null writes no scoreboardTeams.yml beforehand, so the plugin must create the
        // file itself, as the first test checks.
        api = TestServer.start(null);
        player = TestServer.server.join("Alice");
    }

    @Test
    void startCreatesTheRankFileAndConsoleTranslatesColours() {
        assertTrue(new File("plugins/EazyAPI/scoreboardTeams.yml").exists());
        // The console text is what TestServer captured from standard output, so this sees & turned
        // into §.
        ServerConsole.sendMessage("&aHello");
        assertTrue(TestServer.console().contains("§aHello"));
    }

    @Test
    void clickableHoverableMessageIsOneComponent() {
        player.getReceived().clear();
        ClickEvent click = new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/spawn");
        api.sendClickableHoverableMessage(player, "&aClick", click, new HoverEvent(HoverEvent.Action.SHOW_TEXT, api.createHoverEventValue("&bTip")));
        // A single received object shows that text, click and hover travel on one component, not
        // as separate messages.
        assertEquals(1, player.getReceived().size());
        TextComponent text = (TextComponent) player.getReceived().get(0);
        assertEquals("§aClick", text.getText());
        assertSame(click, text.getClickEvent());
        // The hover value made by createHoverEventValue is translated too, so &b arrives as §b.
        assertEquals("§bTip", TextComponent.toPlainText(text.getHoverEvent().getValue()));
    }

    @Test
    void itemCreatorSettersReachTheStack() {
        // The last assertions show the arguments are material, amount and durability: 2 and 5 come
        // back from getAmount and getDurability.
        ItemCreator creator = api.createItem(Material.DIAMOND_SWORD, 2, 5);
        creator.setDisplayName("&6Sword");
        creator.addLoreLine("one");
        creator.addLoreLine("two");
        creator.addEnchantment(Enchantment.DURABILITY, 10);
        creator.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        creator.setUnbreakable(true);
        ItemStack item = creator.create();
        ItemMeta meta = item.getItemMeta();
        assertEquals("§6Sword", meta.getDisplayName());
        assertEquals(Arrays.asList("one", "two"), meta.getLore());
        assertEquals(Collections.singletonMap(Enchantment.DURABILITY, 10), meta.getEnchants());
        assertEquals(Collections.singleton(ItemFlag.HIDE_ENCHANTS), meta.getItemFlags());
        assertTrue(meta.spigot().isUnbreakable());
        assertEquals(2, item.getAmount());
        assertEquals(5, item.getDurability());

        // Made as STONE, yet setSkullOwner turns the stack into a SKULL_ITEM while keeping the
        // amount of 3.
        ItemCreator skull = api.createItem(Material.STONE, 3);
        skull.setSkullOwner("Alice");
        assertEquals(Material.SKULL_ITEM, skull.create().getType());
        // create is called once per check, and each call must show both the new type and the kept
        // amount.
        assertEquals(3, skull.create().getAmount());
        assertEquals("Alice", ((SkullMeta) skull.create().getItemMeta()).getOwner());

        ItemCreator leather = api.createItem(Material.LEATHER_CHESTPLATE);
        Color red = Color.fromRGB(255, 0, 0);
        leather.setLeatherArmorColor(red);
        assertSame(red, ((LeatherArmorMeta) leather.create().getItemMeta()).getColor());
    }

    @Test
    void bookCreatorWritesTitleAuthorAndPages() {
        BookCreator book = api.createBook();
        book.setTitle("&1Rules");
        book.setAuthor("Admin");
        book.addPage("first");
        book.addPage("second");
        assertEquals(Material.WRITTEN_BOOK, book.create().getType());
        BookMeta meta = (BookMeta) book.create().getItemMeta();
        assertEquals("§1Rules", meta.getTitle());
        assertEquals("Admin", meta.getAuthor());
        assertEquals(Arrays.asList("first", "second"), meta.getPages());
    }

    @Test
    void hologramLinesAreFoundAndRemovedWithinThreeBlocks() {
        // A one-line hologram in another world is made first, so it is index 0 of getHolograms and
        // lookups and removal in the main world must pass it over.
        World nether = new World("nether");
        api.createHologram(new Player("Nether", nether, Collections.emptyList()), new Location(nether, 10, 64, 10), "n");
        Location location = new Location(player.getWorld(), 10, 64, 10);
        api.createHologram(player, location, "a", "b", "c");
        List<ArmorStand> stands = api.getHolograms();
        // Four stands: the nether line plus a, b and c.
        assertEquals(4, stands.size());
        for (int i = 0; i < 3; i++) {
            ArmorStand stand = stands.get(i + 1);
            // Each line sits 0.26 below the one before: a at 64, b at 63.74, c at 63.48.
            assertEquals(64 - 0.26 * i, stand.getLocation().getY(), 1e-9);
            assertEquals("abc".substring(i, i + 1), stand.getCustomName());
            assertTrue(!stand.isVisible() && !stand.hasGravity() && stand.isCustomNameVisible());
            assertEquals(PotionEffectType.DAMAGE_RESISTANCE, stand.getActivePotionEffects().get(0).getType());
            assertEquals(255, stand.getActivePotionEffects().get(0).getAmplifier());
        }
        // Stands in another world are passed over.
        assertSame(stands.get(1), api.getHologramAtLocation(new Location(player.getWorld(), 10, 66.9, 10)));
        // The query above at y 66.9 is 2.9 blocks over line a at 64, within three, so it returns
        // a; y 68 is 4 blocks from the nearest line, so nothing is found.
        assertNull(api.getHologramAtLocation(new Location(player.getWorld(), 10, 68, 10)));
        // Removing by the shared location takes all three lines out of the main world and the
        // hologram list, leaving only the nether line.
        api.removeHologram(location);
        assertTrue(player.getWorld().getEntities().isEmpty());
        assertEquals(nether.getEntities(), stands);
        // stands was fetched before either removal and is now empty, so getHolograms hands out the
        // live list, not a copy.
        api.removeHologram(new Location(nether, 10, 64, 10));
        assertTrue(stands.isEmpty());
    }

    @Test
    void titleSendsTimesTitleAndSubtitle() throws Exception {
        player.getReceived().clear();
        // Quotes and a backslash in the subtitle must survive the trip through JSON, which the
        // chat serializer parses back.
        api.sendTitle(player, "&aHi", "&7\"there\" \\o/", 5, 40, 10);
        // The short form uses default times; its first packet, index 3, is a TIMES packet with 20,
        // 60 and 20.
        api.sendTitle(player, "x", "y");
        List<Object> packets = player.getReceived();
        assertEquals("[TIMES, TITLE, SUBTITLE]", Arrays.asList(TestServer.field(packets.get(0), "a"), TestServer.field(packets.get(1), "a"), TestServer.field(packets.get(2), "a")).toString());
        assertEquals("§aHi", TestServer.field(packets.get(1), "b").toString());
        assertEquals("§7\"there\" \\o/", TestServer.field(packets.get(2), "b").toString());
        assertEquals(Arrays.asList(5, 40, 10), Arrays.asList(TestServer.field(packets.get(0), "c"), TestServer.field(packets.get(0), "d"), TestServer.field(packets.get(0), "e")));
        assertEquals(Arrays.asList(20, 60, 20), Arrays.asList(TestServer.field(packets.get(3), "c"), TestServer.field(packets.get(3), "d"), TestServer.field(packets.get(3), "e")));
    }

    @Test
    void actionBarIsSentEachTickUntilTheTimeIsUp() throws Exception {
        player.getReceived().clear();
        // A time of 5 gives four sends: the counts after ticks one to six are 1, 2, 3, 4, 4, 4, so
        // nothing more arrives on ticks five and six.
        api.sendActionBar(player, "&e\"Bar\"", 5);
        int[] sent = new int[6];
        for (int i = 0; i < sent.length; i++) {
            TestServer.tick(1);
            sent[i] = TestServer.received(player, "PacketPlayOutChat").size();
        }
        assertEquals("[1, 2, 3, 4, 4, 4]", Arrays.toString(sent));
        Object packet = player.getReceived().get(0);
        // Type byte 2 sits in field b and the text, quotes intact, in field a.
        assertEquals((byte) 2, TestServer.field(packet, "b"));
        assertEquals("§e\"Bar\"", TestServer.field(packet, "a").toString());
    }

    @Test
    void tablistHeaderAndFooterFillFieldsAAndB() throws Exception {
        player.getReceived().clear();
        // The Java literal holds one backslash; it reaches field b intact only if escaped in the
        // JSON.
        api.sendTablistHeaderFooter(player, "&6Header", "C:\\Footer");
        Object packet = player.getReceived().get(0);
        assertEquals("§6Header", TestServer.field(packet, "a").toString());
        assertEquals("C:\\Footer", TestServer.field(packet, "b").toString());
    }

    @Test
    void reflectUtilsFindsNmsClassesAndRefusesAWrongFieldType() throws Exception {
        // The server class lives in org.bukkit.craftbukkit.v1_8_R3, so the last package part is
        // v1_8_R3.
        assertEquals("v1_8_R3", ReflectUtils.getVersion());
        Object packet = ReflectUtils.getNMSClass("PacketPlayOutScoreboardTeam").getConstructor().newInstance();
        ReflectUtils.setField(packet, "h", 1);
        assertEquals(1, TestServer.field(packet, "h"));
        // A list cannot go into the int field h, so Field.set throws IllegalArgumentException,
        // which setField lets through unwrapped.
        assertThrows(IllegalArgumentException.class, () -> ReflectUtils.setField(packet, "h", new ArrayList<String>()));
    }

    @Test
    void yamlConfigWritesDefaultsAndHeaderOnSave() throws Exception {
        YamlConfig config = new YamlConfig("TestPlugin", "config.yml");
        config.addDefault("Messages.Join", "Welcome");
        config.setHeader("TestPlugin settings");
        config.saveFile();
        String text = new String(Files.readAllBytes(config.getFile().toPath()), StandardCharsets.UTF_8);
        // Saving copies the default into the file in block style below the header, each header
        // line prefixed with # and a space.
        assertEquals("# TestPlugin settings\nMessages:\n  Join: Welcome\n", text);
        assertEquals("Welcome", config.getConfiguration().getString("Messages.Join"));
        // A save that fails is reported: here the file is a folder.
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        System.setErr(new PrintStream(err, true, "UTF-8"));
        config.getFile().delete();
        // Replacing the file with a folder of the same name makes the next write fail.
        config.getFile().mkdir();
        config.saveFile();
        config.getFile().delete();
        assertTrue(err.toString("UTF-8").contains("config.yml"));
    }
}
