// Stand-in for Minecraft's (NMS v1_8_R3) chat packet; type 2 is the action bar.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutChat implements Packet {
    private IChatBaseComponent a;
    private byte b;

    public PacketPlayOutChat(IChatBaseComponent a, byte b) {
        this.a = a;
        this.b = b;
    }
}
