/*
 * Keeps the scoreboard team member lists in step with players joining and leaving. On join a
 * player is added to the team picked from their rank permissions, and on quit or kick their name
 * is taken out of that team's list. Each handler acts only when the team already has an entry in
 * the shared teamMembers map.
 */
package net.pelnovia.eazyapi.listeners;

import net.pelnovia.eazyapi.EazyAPI;
import net.pelnovia.eazyapi.utils.ScoreboardTeamUtils;
import net.pelnovia.nickplugin.api.NickManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class JoinQuitListener
implements Listener {
    /**
     * Fetched once, when the listener object is constructed.
     */
    EazyAPI api = EazyAPI.getInstance();

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        String teamName = ScoreboardTeamUtils.getTeamName(p);
        if (teamName != null && ScoreboardTeamUtils.teamMembers.containsKey(teamName)) {
            if (this.api.isEazyNickInstalled()) {
                // With EazyNick installed, a nicked player is not added to any list, so
                // updateTeams never renames them.
                if (!new NickManager(p).isNicked()) {
                    ScoreboardTeamUtils.addPlayerToTeam(teamName, p.getName());
                }
            } else {
                ScoreboardTeamUtils.addPlayerToTeam(teamName, p.getName());
            }
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        Player p = e.getPlayer();
        // The team is worked out again from the player's current permissions rather than
        // remembered from join.
        String teamName = ScoreboardTeamUtils.getTeamName(p);
        if (teamName != null && ScoreboardTeamUtils.teamMembers.containsKey(teamName)) {
            ScoreboardTeamUtils.removePlayerFromTeam(teamName, p.getName());
        }
    }

    @EventHandler
    public void onKick(PlayerKickEvent e) {
        Player p = e.getPlayer();
        String teamName = ScoreboardTeamUtils.getTeamName(p);
        if (teamName != null && ScoreboardTeamUtils.teamMembers.containsKey(teamName)) {
            ScoreboardTeamUtils.removePlayerFromTeam(teamName, p.getName());
        }
    }
}
