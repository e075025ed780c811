// Stand-in for Minecraft (not the game): the integrated server of a singleplayer world, with one level.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private int tickCount;
    private int port = -1;

    /** Saved data lives in WORLD/data. */
    public MinecraftServer(Path worldFolder) {
        this.overworld = new ServerLevel(this, worldFolder.resolve("data"));
    }

    public ServerLevel overworld() { return overworld; }

    public PlayerList getPlayerList() { return playerList; }

    public int getTickCount() { return tickCount; }

    public boolean isDedicatedServer() { return false; }

    /** -1 until the world is opened to LAN. */
    public int getPort() { return port; }

    public void publishServer(int port) {
        this.port = port;
        for (ServerPlayer player : playerList.getPlayers()) {
            player.sendSystemMessage(Component.literal("Local game hosted on port " + port));
        }
    }

    /**
     * Ticks one level and never autosaves, unlike the game.
     */
    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        tickCount++;
        overworld.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /**
     * Writes only saved data, where the game also saves players and chunks.
     */
    public void saveAll() {
        overworld.getDataStorage().save();
    }
}
