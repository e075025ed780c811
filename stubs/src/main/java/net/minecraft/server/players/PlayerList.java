// Stand-in for Minecraft (not the game): the players on the server, joining and leaving.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> getPlayers() { return players; }

    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.serverLevel().players().add(player);
        // Goes only to the console, while the game sends the join message to every player.
        System.out.println("[join] " + player.getName().getString() + " joined the game");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void remove(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
        player.serverLevel().players().remove(player);
        System.out.println("[leave] " + player.getName().getString() + " left the game");
    }
}
