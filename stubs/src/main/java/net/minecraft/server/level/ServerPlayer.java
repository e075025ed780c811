// Stand-in for Minecraft (not the game): a player on the server, who gets messages and chats.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    public void sendSystemMessage(Component message) {
        System.out.println("[chat > " + getName().getString() + "] " + message.getString());
    }

    /** The player says a line: ServerChatEvent, then the line to every player unless cancelled. */
    public void chat(String text) {
        if (MinecraftForge.EVENT_BUS.post(new ServerChatEvent(Component.literal(text)))) return;
        for (ServerPlayer player : getServer().getPlayerList().getPlayers()) {
            player.sendSystemMessage(Component.literal("<" + getName().getString() + "> " + text));
        }
    }
}
