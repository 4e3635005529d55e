// Stand-in for Minecraft's (NMS v1_8_R3) player connection: a sent packet is received by the player.
package net.minecraft.server.v1_8_R3;

import org.bukkit.entity.Player;

public class PlayerConnection {
    private final Player player;

    public PlayerConnection(Player player) {
        this.player = player;
    }

    public void sendPacket(Packet packet) {
        // Hands the packet over without any network.
        this.player.receive(packet);
    }
}
