// Stand-in for Minecraft's (NMS v1_8_R3) title packet.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutTitle implements Packet {
    private EnumTitleAction a;
    private IChatBaseComponent b;
    private int c;
    private int d;
    private int e;

    public PacketPlayOutTitle(EnumTitleAction a, IChatBaseComponent b, int c, int d, int e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }

    public enum EnumTitleAction {
        /**
         * Minecraft's also has CLEAR and RESET.
         */
        TITLE, SUBTITLE, TIMES
    }
}
