/*
 * Tests ranks read from scoreboardTeams.yml: the rank file is written before the plugin loads, and
 * every test shares that plugin and the static maps in ScoreboardTeamUtils, so teams and members
 * one test leaves are seen by the next. The shutdown test carries the largest order so it runs
 * after the rest, since it disables the plugin they use.
 */
package net.pelnovia.eazyapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import net.pelnovia.eazyapi.utils.ScoreboardTeamUtils;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TeamsTest {
    static EazyAPI api;

    @BeforeAll
    static void start() throws Exception {
        // Ranks in file order: Vip, NoPermission (no permission and only a name-tag prefix),
        // Admin, and 099Default with no permission.
        api = TestServer.start("Ranks:\n"
                + "  Vip:\n    Permission: rank.vip\n"
                + "    Prefix: {NameTag: '§a', Chat: '§a[V] ', PlayerList: '§aV '}\n    Suffix: {NameTag: '', Chat: '', PlayerList: ''}\n"
                + "  NoPermission:\n    Prefix: {NameTag: '§0'}\n"
                + "  Admin:\n    Permission: rank.admin\n"
                + "    Prefix: {NameTag: '§c', Chat: '§c[A] ', PlayerList: '§cA '}\n    Suffix: {NameTag: ' §7', Chat: ' §7*', PlayerList: ' *'}\n"
                + "  099Default:\n"
                + "    Prefix: {NameTag: '§7', Chat: '§7', PlayerList: '§7'}\n    Suffix: {NameTag: '', Chat: '', PlayerList: ''}\n");
    }

    @Test
    void startLoadsEveryRank() {
        assertTrue(TestServer.console().contains("§aENABLED"));
        assertEquals(4, ScoreboardTeamUtils.teamMembers.size());
        assertEquals("§c[A] ", ScoreboardTeamUtils.teamPrefixesChat.get("Admin"));
        assertEquals(" *", ScoreboardTeamUtils.teamSuffixesPlayerList.get("Admin"));
    }

    @Test
    void teamNameIsFirstRankInFileOrderWithPermission() {
        World world = TestServer.server.getWorld();
        // A holds rank.admin and rank.vip; Vip is earlier in the file, so it wins whatever the
        // order of the player's permissions.
        assertEquals("Vip", ScoreboardTeamUtils.getTeamName(new Player("A", world, Arrays.asList("rank.admin", "rank.vip"))));
        assertEquals("Admin", ScoreboardTeamUtils.getTeamName(new Player("B", world, Arrays.asList("rank.admin"))));
        // C has no permissions and falls to 099Default, not to NoPermission, although NoPermission
        // comes earlier and asks for no permission.
        assertEquals("099Default", ScoreboardTeamUtils.getTeamName(new Player("C", world, Arrays.asList())));
    }

    @Test
    void joinedPlayersGetTeamPacketsAndNames() throws Exception {
        Player alice = TestServer.server.join("Alice", "rank.admin");
        Player bob = TestServer.server.join("Bob");
        TestServer.tick(20);
        for (Player player : Arrays.asList(alice, bob)) {
            List<Object> packets = TestServer.received(player, "PacketPlayOutScoreboardTeam");
            assertEquals(2 * ScoreboardTeamUtils.teamMembers.size(), packets.size());
            // Finds the last packet creating Admin (h 0); the packet just before it must destroy
            // Admin (h 1). If none is found, index -2 makes the lookup throw.
            int create = -1;
            for (int i = 0; i < packets.size(); i++) {
                if ("Admin".equals(TestServer.field(packets.get(i), "a")) && (int) TestServer.field(packets.get(i), "h") == 0)
                    create = i;
            }
            Object destroy = packets.get(create - 1);
            assertEquals("Admin", TestServer.field(destroy, "a"));
            assertEquals(1, TestServer.field(destroy, "h"));
            // Name-tag prefix in c and suffix in d; g lists only Alice, since Bob lacks
            // rank.admin.
            assertEquals("§c", TestServer.field(packets.get(create), "c"));
            assertEquals(" §7", TestServer.field(packets.get(create), "d"));
            assertEquals(Arrays.asList("Alice"), TestServer.field(packets.get(create), "g"));
        }
        // Chat prefix, name, chat suffix: '§c[A] ' + 'Alice' + ' §7*'; the player-list name joins
        // the PlayerList parts the same way.
        assertEquals("§c[A] Alice §7*", alice.getDisplayName());
        assertEquals("§cA Alice *", alice.getPlayerListName());
    }

    @Test
    void quitKickAndOfflinePlayersLeaveTheirTeams() {
        TestServer.server.join("Carl", "rank.vip");
        TestServer.server.join("Dave");
        assertTrue(ScoreboardTeamUtils.teamMembers.get("Vip").contains("Carl"));
        // Carl and Dave leave with each value of the flag, and both are dropped at once, before
        // any tick.
        TestServer.server.quit("Carl", false);
        TestServer.server.quit("Dave", true);
        assertFalse(ScoreboardTeamUtils.teamMembers.get("Vip").contains("Carl"));
        assertFalse(ScoreboardTeamUtils.teamMembers.get("099Default").contains("Dave"));
        // Ghost is not online, so the next scheduled update removes the name.
        ScoreboardTeamUtils.teamMembers.get("Vip").add("Ghost");
        TestServer.tick(20);
        assertFalse(ScoreboardTeamUtils.teamMembers.get("Vip").contains("Ghost"));
    }

    @Test
    void createdTeamsAreWrittenToTheFile() {
        // The assertions show the argument order: name, name-tag prefix and suffix, player-list
        // prefix and suffix, chat prefix and suffix, permission; & codes are stored as §.
        api.createTeam("Mod", "&9", "&f", "&9M ", "", "&9[M] ", "", "rank.mod");
        // The first argument becomes 099Default's player-list prefix, the second its chat suffix.
        api.createDefaultTeam("&8", "&r");
        assertEquals("§9M ", ScoreboardTeamUtils.teamPrefixesPlayerList.get("Mod"));
        YamlConfiguration file = YamlConfiguration.loadConfiguration(new File("plugins/EazyAPI/scoreboardTeams.yml"));
        assertEquals("rank.mod", file.getString("Ranks.Mod.Permission"));
        assertEquals("§9[M] ", file.getString("Ranks.Mod.Prefix.Chat"));
        assertEquals("§f", file.getString("Ranks.Mod.Suffix.NameTag"));
        assertEquals("§8", file.getString("Ranks.099Default.Prefix.PlayerList"));
        assertEquals("§r", file.getString("Ranks.099Default.Suffix.Chat"));
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void stopRemovesLiveHolograms() {
        Player player = TestServer.server.join("Eve");
        api.createHologram(player, new Location(player.getWorld(), 0, 64, 0), "one", "two");
        // Disabling must take the stands out of the world and kill them, yet getHolograms still
        // holds both, as index 1 shows.
        TestServer.server.getPluginManager().disablePlugin(api);
        assertTrue(player.getWorld().getEntities().isEmpty());
        assertTrue(api.getHolograms().get(1).isDead());
        assertTrue(TestServer.console().contains("§cDISABLED"));
    }
}
