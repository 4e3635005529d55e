// Stand-in for the EazyNick plug-in's API, which no registry serves: it keeps the real names of nicked players.
package net.pelnovia.nickplugin.api;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.entity.Player;

public class NickManager {
    private static final Set<String> nickedNames = new HashSet<>();
    private final Player player;

    public NickManager(Player player) {
        this.player = player;
    }

    public boolean isNicked() {
        return nickedNames.contains(this.player.getName());
    }

    public String getRealName() {
        return this.player.getName();
    }

    /** Gives the player a nick, shown as his display and player-list name. */
    public void nickPlayer(String nickName) {
        nickedNames.add(this.player.getName());
        this.player.setDisplayName(nickName);
        this.player.setPlayerListName(nickName);
    }
}
