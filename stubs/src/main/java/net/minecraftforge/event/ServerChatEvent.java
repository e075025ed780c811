// Stand-in for Forge (not the real loader): fired when a player sends a chat line.
package net.minecraftforge.event;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class ServerChatEvent extends Event {
    private final ServerPlayer player;
    private final Component message;

    public ServerChatEvent(ServerPlayer player, Component message) {
        this.player = player;
        this.message = message;
    }

    public Component getMessage() { return message; }
}
