/*
 * Reflection helpers for the version-specific Minecraft server classes: getVersion reads the
 * version segment from the running server's package, getNMSClass joins it into a full class name,
 * and setField writes a private field by name.
 */
package net.pelnovia.eazyapi.utils;

import java.lang.reflect.Field;

import org.bukkit.Bukkit;

public class ReflectUtils {
    /**
     * The last part of the server class's package, such as v1_8_R3.
     */
    public static String getVersion() {
        String serverPackage = Bukkit.getServer().getClass().getPackage().getName();
        // lastIndexOf gives -1 when there is no dot, so the whole package name comes back.
        return serverPackage.substring(serverPackage.lastIndexOf('.') + 1);
    }

    public static Class<?> getNMSClass(String name) throws ClassNotFoundException {
        return Class.forName("net.minecraft.server." + getVersion() + "." + name);
    }

    /**
     * Throws when the value does not fit the field's type, which callers use to try another
     * field layout.
     */
    public static void setField(Object object, String name, Object value) throws ReflectiveOperationException {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(object, value);
    }
}
