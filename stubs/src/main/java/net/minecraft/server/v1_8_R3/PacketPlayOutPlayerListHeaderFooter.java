// Stand-in for Minecraft's (NMS v1_8_R3) tab-list header and footer packet.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutPlayerListHeaderFooter implements Packet {
    private IChatBaseComponent a;
    private IChatBaseComponent b;
}
