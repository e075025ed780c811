// Stand-in for Forge (not the real loader): fired when a player sends a chat line.
package net.minecraftforge.event;

import net.minecraft.network.chat.Component;
import net.minecraftforge.eventbus.api.Event;

public class ServerChatEvent extends Event {
    private final Component message;

    public ServerChatEvent(Component message) {
        this.message = message;
    }

    public Component getMessage() { return message; }
}
