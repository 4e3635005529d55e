// Stand-in for Minecraft's (NMS v1_8_R3) scoreboard team packet, with 1.8's fields: name, display name, prefix, suffix, name-tag visibility, colour, members, mode, options.
package net.minecraft.server.v1_8_R3;

import java.util.ArrayList;
import java.util.Collection;

public class PacketPlayOutScoreboardTeam implements Packet {
    private String a = "";
    private String b = "";
    private String c = "";
    private String d = "";
    private String e = "always";
    private int f = -1;
    private Collection<String> g = new ArrayList<>();
    private int h;
    private int i;
}
