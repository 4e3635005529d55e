// Stand-in for Minecraft's (NMS v1_8_R3) packet type.
package net.minecraft.server.v1_8_R3;

/**
 * No read, write or handle methods, unlike Minecraft's Packet.
 */
public interface Packet {
}
