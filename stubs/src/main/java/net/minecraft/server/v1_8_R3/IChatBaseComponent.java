// Stand-in for Minecraft's (NMS v1_8_R3) chat component: the components parsed from JSON by bungeecord-chat.
package net.minecraft.server.v1_8_R3;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.chat.ComponentSerializer;

public class IChatBaseComponent {
    private final BaseComponent[] components;

    private IChatBaseComponent(BaseComponent[] components) {
        this.components = components;
    }

    @Override
    public String toString() {
        // Plain text only; Minecraft's components also print style and siblings.
        return TextComponent.toPlainText(this.components);
    }

    public static class ChatSerializer {
        public static IChatBaseComponent a(String json) {
            return new IChatBaseComponent(ComponentSerializer.parse(json));
        }
    }
}
