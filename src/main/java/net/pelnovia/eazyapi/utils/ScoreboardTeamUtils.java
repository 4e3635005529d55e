/*
 * Holds rank teams in static maps and sends them to clients as scoreboard team packets built by
 * reflection. addTeam and addDefaultTeam store each team's name-tag, chat and tab-list prefixes
 * and suffixes, and also write them under Ranks in the plugin configuration, which getTeamName
 * reads to pick a player's team by permission. addPlayerToTeam and removePlayerFromTeam edit the
 * per-team name lists in teamMembers. updateTeams turns those lists into packets for every online
 * player and rebuilds the chat and tab-list names of listed players. All of this state is static
 * and shared by every caller.
 */
package net.pelnovia.eazyapi.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.pelnovia.eazyapi.EazyAPI;
import net.pelnovia.nickplugin.api.NickManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class ScoreboardTeamUtils {
    /**
     * Maps a team name to the player names in it; updateTeams sends only teams that are keys here,
     * and addPlayerToTeam expects its team key to exist already.
     */
    public static HashMap<String, ArrayList<String>> teamMembers = new HashMap<>();
    /**
     * The plain prefix and suffix maps feed the team packets, the Chat maps feed setDisplayName
     * and the PlayerList maps feed setPlayerListName.
     */
    public static HashMap<String, String> teamPrefixes = new HashMap<>();
    public static HashMap<String, String> teamPrefixesChat = new HashMap<>();
    public static HashMap<String, String> teamPrefixesPlayerList = new HashMap<>();
    public static HashMap<String, String> teamSuffixes = new HashMap<>();
    public static HashMap<String, String> teamSuffixesChat = new HashMap<>();
    public static HashMap<String, String> teamSuffixesPlayerList = new HashMap<>();
    /**
     * destroyTeam and createTeam both assign this field and send its packet before returning, so
     * it only ever holds the last packet built.
     */
    private static Object packet;
    private static EazyAPI api = EazyAPI.getInstance();

    /**
     * Uses one prefix and suffix for name tag, tab list and chat alike, and saves the
     * configuration file on every call, so registering several ranks writes the file once per
     * rank.
     */
    public static void addTeam(String name, String prefix, String suffix, String permission) {
        teamPrefixes.put(name, prefix);
        teamSuffixes.put(name, suffix);
        teamPrefixesChat.put(name, prefix);
        teamSuffixesChat.put(name, suffix);
        teamPrefixesPlayerList.put(name, prefix);
        teamSuffixesPlayerList.put(name, suffix);
        api.cfg.getConfiguration().set("Ranks." + name + ".Permission", permission);
        api.cfg.getConfiguration().set("Ranks." + name + ".Prefix.NameTag", prefix);
        api.cfg.getConfiguration().set("Ranks." + name + ".Prefix.PlayerList", prefix);
        api.cfg.getConfiguration().set("Ranks." + name + ".Prefix.Chat", prefix);
        api.cfg.getConfiguration().set("Ranks." + name + ".Suffix.NameTag", suffix);
        api.cfg.getConfiguration().set("Ranks." + name + ".Suffix.PlayerList", suffix);
        api.cfg.getConfiguration().set("Ranks." + name + ".Suffix.Chat", suffix);
        api.cfg.saveFile();
    }

    /**
     * Stores the same entries as the four-argument form, but with separate texts for name tag, tab
     * list and chat.
     */
    public static void addTeam(String name, String tagPrefix, String tagSuffix, String tablistPrefix, String tablistSuffix, String chatPrefix, String chatSuffix, String permission) {
        teamPrefixes.put(name, tagPrefix);
        teamSuffixes.put(name, tagSuffix);
        teamPrefixesChat.put(name, chatPrefix);
        teamSuffixesChat.put(name, chatSuffix);
        teamPrefixesPlayerList.put(name, tablistPrefix);
        teamSuffixesPlayerList.put(name, tablistSuffix);
        api.cfg.getConfiguration().set("Ranks." + name + ".Permission", permission);
        api.cfg.getConfiguration().set("Ranks." + name + ".Prefix.NameTag", tagPrefix);
        api.cfg.getConfiguration().set("Ranks." + name + ".Prefix.PlayerList", tablistPrefix);
        api.cfg.getConfiguration().set("Ranks." + name + ".Prefix.Chat", chatPrefix);
        api.cfg.getConfiguration().set("Ranks." + name + ".Suffix.NameTag", tagSuffix);
        api.cfg.getConfiguration().set("Ranks." + name + ".Suffix.PlayerList", tablistSuffix);
        api.cfg.getConfiguration().set("Ranks." + name + ".Suffix.Chat", chatSuffix);
        api.cfg.saveFile();
    }

    /**
     * Stores the fallback team under the fixed key 099Default and writes no Permission entry.
     * Unless the file already has one, getTeamName skips this key while scanning and reaches it
     * only as the fallback.
     */
    public static void addDefaultTeam(String prefix, String suffix) {
        teamPrefixes.put("099Default", prefix);
        teamSuffixes.put("099Default", suffix);
        teamPrefixesChat.put("099Default", prefix);
        teamSuffixesChat.put("099Default", suffix);
        teamPrefixesPlayerList.put("099Default", prefix);
        teamSuffixesPlayerList.put("099Default", suffix);
        api.cfg.getConfiguration().set("Ranks.099Default.Prefix.NameTag", prefix);
        api.cfg.getConfiguration().set("Ranks.099Default.Prefix.PlayerList", prefix);
        api.cfg.getConfiguration().set("Ranks.099Default.Prefix.Chat", prefix);
        api.cfg.getConfiguration().set("Ranks.099Default.Suffix.NameTag", suffix);
        api.cfg.getConfiguration().set("Ranks.099Default.Suffix.PlayerList", suffix);
        api.cfg.getConfiguration().set("Ranks.099Default.Suffix.Chat", suffix);
        api.cfg.saveFile();
    }

    public static void addDefaultTeam(String tagPrefix, String tagSuffix, String tablistPrefix, String tablistSuffix, String chatPrefix, String chatSuffix) {
        teamPrefixes.put("099Default", tagPrefix);
        teamSuffixes.put("099Default", tagSuffix);
        teamPrefixesChat.put("099Default", chatPrefix);
        teamSuffixesChat.put("099Default", chatSuffix);
        teamPrefixesPlayerList.put("099Default", tablistPrefix);
        teamSuffixesPlayerList.put("099Default", tablistSuffix);
        api.cfg.getConfiguration().set("Ranks.099Default.Prefix.NameTag", tagPrefix);
        api.cfg.getConfiguration().set("Ranks.099Default.Prefix.PlayerList", tablistPrefix);
        api.cfg.getConfiguration().set("Ranks.099Default.Prefix.Chat", chatPrefix);
        api.cfg.getConfiguration().set("Ranks.099Default.Suffix.NameTag", tagSuffix);
        api.cfg.getConfiguration().set("Ranks.099Default.Suffix.PlayerList", tablistSuffix);
        api.cfg.getConfiguration().set("Ranks.099Default.Suffix.Chat", chatSuffix);
        api.cfg.saveFile();
    }

    // Returns the first configured rank whose permission the player has, otherwise the default team
    public static String getTeamName(Player p) {
        if (api.cfg.getConfiguration().contains("Ranks")) {
            String permission;
            // Keys are scanned in the configuration section's order, and the first match ends the
            // scan.
            Iterator<String> iterator = api.cfg.getConfiguration().getConfigurationSection("Ranks").getKeys(false).iterator();
            String key;
            do {
                // In a do-while, continue jumps to the while condition, which takes the next key;
                // once keys run out, the default team is returned. Example: Ranks holds 001Admin
                // (Permission rank.admin) and 099Default (no Permission). A player without
                // rank.admin skips 001Admin, skips 099Default because its permission is null, and
                // gets 099Default here.
                if (iterator.hasNext()) continue;
                return "099Default";
            } while ((permission = api.cfg.getConfiguration().getString("Ranks." + (key = iterator.next()) + ".Permission")) == null || !p.hasPermission(permission));
            return key;
        }
        return "099Default";
    }

    public static void updateTeams() {
        // For each team the packet from destroyTeam is sent before the one from createTeam, which
        // carries the team's current member list.
        if (teamMembers.size() >= 1) {
            for (String team : teamMembers.keySet()) {
                if (team == null) continue;
                ScoreboardTeamUtils.destroyTeam(team);
                ScoreboardTeamUtils.createTeam(team, teamPrefixes.get(team), teamSuffixes.get(team));
                // A team with no members still gets its packets but nobody is renamed.
                if (teamMembers.get(team).size() < 1) continue;
                Iterator<String> memberIterator = teamMembers.get(team).iterator();
                while (memberIterator.hasNext()) {
                    String playerName = memberIterator.next();
                    // Names are looked up among online players. A name that resolves to null is
                    // dropped from the list after createTeam has already sent it in this pass.
                    Player p = Bukkit.getPlayer(playerName);
                    if (p != null) {
                        // With EazyNick installed, nicked players are left untouched. Everyone
                        // else gets prefix plus real name plus suffix: chat prefix "[A] " with an
                        // empty suffix turns Steve into "[A] Steve".
                        if (api.isEazyNickInstalled()) {
                            if (new NickManager(p).isNicked()) continue;
                            p.setDisplayName(teamPrefixesChat.get(team) + p.getName() + teamSuffixesChat.get(team));
                            p.setPlayerListName(teamPrefixesPlayerList.get(team) + p.getName() + teamSuffixesPlayerList.get(team));
                            continue;
                        }
                        p.setDisplayName(teamPrefixesChat.get(team) + p.getName() + teamSuffixesChat.get(team));
                        p.setPlayerListName(teamPrefixesPlayerList.get(team) + p.getName() + teamSuffixesPlayerList.get(team));
                        continue;
                    }
                    // Player is no longer online
                    memberIterator.remove();
                }
            }
        }
    }

    private static void destroyTeam(String teamName) {
        // Servers whose version string is v1_7_R4 get no packet at all.
        if (!ReflectUtils.getVersion().equalsIgnoreCase("v1_7_R4")) {
            try {
                packet = ReflectUtils.getNMSClass("PacketPlayOutScoreboardTeam").getConstructor().newInstance();
                // Fields are set by reflection. If any assignment here throws, the catch block
                // repeats all of them and writes the last value to field i instead of h.
                try {
                    ReflectUtils.setField(packet, "a", teamName);
                    ReflectUtils.setField(packet, "b", teamName);
                    ReflectUtils.setField(packet, "e", "ALWAYS");
                    ReflectUtils.setField(packet, "h", 1);
                }
                catch (Exception ex) {
                    ReflectUtils.setField(packet, "a", teamName);
                    ReflectUtils.setField(packet, "b", teamName);
                    ReflectUtils.setField(packet, "e", "ALWAYS");
                    ReflectUtils.setField(packet, "i", 1);
                }
                // sendPacket catches its own failures, so one failing player does not stop the
                // loop.
                for (Player t : Bukkit.getOnlinePlayers()) {
                    ScoreboardTeamUtils.sendPacket(t, packet);
                }
            }
            catch (Exception e) {
                // Failures while building the packet are printed and the method returns normally.
                e.printStackTrace();
            }
        }
    }

    private static void createTeam(String teamName, String prefix, String suffix) {
        if (!ReflectUtils.getVersion().equalsIgnoreCase("v1_7_R4")) {
            try {
                packet = ReflectUtils.getNMSClass("PacketPlayOutScoreboardTeam").getConstructor().newInstance();
                try {
                    ReflectUtils.setField(packet, "a", teamName);
                    ReflectUtils.setField(packet, "b", teamName);
                    ReflectUtils.setField(packet, "c", prefix);
                    ReflectUtils.setField(packet, "d", suffix);
                    ReflectUtils.setField(packet, "e", "ALWAYS");
                    // Passes the list object held in teamMembers, so the packet lists whoever is
                    // in it right now, including names that updateTeams prunes straight
                    // afterwards.
                    ReflectUtils.setField(packet, "g", teamMembers.get(teamName));
                    ReflectUtils.setField(packet, "h", 0);
                }
                catch (Exception ex) {
                    ReflectUtils.setField(packet, "a", teamName);
                    ReflectUtils.setField(packet, "b", teamName);
                    ReflectUtils.setField(packet, "c", prefix);
                    ReflectUtils.setField(packet, "d", suffix);
                    ReflectUtils.setField(packet, "e", "ALWAYS");
                    ReflectUtils.setField(packet, "h", teamMembers.get(teamName));
                    ReflectUtils.setField(packet, "i", 0);
                }
                for (Player t : Bukkit.getOnlinePlayers()) {
                    ScoreboardTeamUtils.sendPacket(t, packet);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void addPlayerToTeam(String teamName, String playerName) {
        // Removing the name from every team first keeps it in a single team list when players are
        // added through this method, so a rank change moves the name instead of copying it.
        if (teamMembers.size() >= 1) {
            teamMembers.keySet().forEach(team -> removePlayerFromTeam(team, playerName));
        }
        // teamName must already be a key in teamMembers; the join listener checks this with
        // containsKey before calling.
        teamMembers.get(teamName).add(playerName);
    }

    public static void removePlayerFromTeam(String teamName, String playerName) {
        // Also expects teamName to be a key; List.remove(Object) drops only the first matching
        // entry.
        if (teamMembers.get(teamName).contains(playerName)) {
            teamMembers.get(teamName).remove(playerName);
        }
    }

    private static void sendPacket(Player p, Object packet) {
        try {
            // Reaches the server-side player through getHandle and its playerConnection field,
            // then calls sendPacket with the NMS Packet class as parameter type. Any reflective
            // failure is printed, and that player gets no packet.
            Object playerHandle = p.getClass().getMethod("getHandle").invoke(p);
            Object playerConnection = playerHandle.getClass().getField("playerConnection").get(playerHandle);
            playerConnection.getClass().getMethod("sendPacket", ReflectUtils.getNMSClass("Packet")).invoke(playerConnection, packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
