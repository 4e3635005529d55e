// Stand-in for the EazyNick plug-in's API, which no registry serves: a nick table keyed by real name.
package net.pelnovia.nickplugin.api;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class NickManager {
    private static final Map<String, String> nickNames = new HashMap<>();
    private final Player player;

    public NickManager(Player player) {
        this.player = player;
    }

    public boolean isNicked() {
        return nickNames.containsKey(this.player.getName());
    }

    public String getRealName() {
        return this.player.getName();
    }

    /** Gives the player a nick, shown as his display and player-list name. */
    public void nickPlayer(String nickName) {
        nickNames.put(this.player.getName(), nickName);
        this.player.setDisplayName(nickName);
        this.player.setPlayerListName(nickName);
    }
}
