/*
 * Checks that players nicked through the EazyNick API are kept out of rank teams and keep their
 * nicked names, and that EazyNick counts as installed only once a plugin of that name is loaded.
 */
package net.pelnovia.eazyapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import net.pelnovia.eazyapi.utils.ScoreboardTeamUtils;
import net.pelnovia.nickplugin.api.NickManager;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.junit.jupiter.api.Test;

class NickTest {
    @Test
    void nickedPlayersStayOutOfTeamsAndKeepTheirNames() throws Exception {
        EazyAPI api = TestServer.start("Ranks:\n  Admin:\n    Permission: rank.admin\n    Prefix: {NameTag: '§c', Chat: '§c', PlayerList: '§c'}\n");
        File eazyNick = new File("EazyNick");
        eazyNick.mkdirs();
        Files.write(new File(eazyNick, "plugin.yml").toPath(), "name: EazyNick\nmain: org.bukkit.plugin.java.JavaPlugin\n".getBytes());
        // False before and true after loading, so the check is made at call time, not once at
        // start.
        assertFalse(api.isEazyNickInstalled());
        TestServer.server.getPluginManager().loadPlugin(eazyNick);
        assertTrue(api.isEazyNickInstalled());

        Player alice = TestServer.server.join("Alice", "rank.admin");
        // Alice joins unnicked, so she first lands in Admin through rank.admin.
        assertTrue(ScoreboardTeamUtils.teamMembers.get("Admin").contains("Alice"));
        new NickManager(alice).nickPlayer("Nick");
        Player bob = new Player("Bob", alice.getWorld(), Arrays.asList("rank.admin"));
        new NickManager(bob).nickPlayer("Other");
        TestServer.server.getPluginManager().callEvent(new PlayerJoinEvent(bob));
        // Twenty ticks let the scheduled team update run, which must drop both nicked players
        // although both hold rank.admin.
        TestServer.tick(20);
        assertTrue(ScoreboardTeamUtils.teamMembers.get("Admin").isEmpty());
        assertEquals("Nick", alice.getDisplayName());
        assertEquals("Nick", alice.getPlayerListName());
    }
}
