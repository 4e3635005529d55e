/*
 * Sends a message to the server console after turning every & into §.
 */
package net.pelnovia.eazyapi.utils;

import org.bukkit.Bukkit;

public class ServerConsole {
    public static void sendMessage(String msg) {
        Bukkit.getConsoleSender().sendMessage(msg.replace("&", "\u00a7"));
    }
}
