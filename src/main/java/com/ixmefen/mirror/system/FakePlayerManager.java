package com.ixmefen.mirror.system;

import com.ixmefen.mirror.MirrorMod;
import com.ixmefen.mirror.entity.IxmefenEntity;
import com.ixmefen.mirror.registry.ModEntities;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Detects LAN port opening and triggers the ixmefen event.
 * Uses fake player join messages to create believable immersion.
 *
 * When a player opens their world to LAN, the Mirror detects this
 * (via the server port or chat messages) and sends fake player join
 * messages and spawns the ixmefen entity nearby.
 */
public class FakePlayerManager {

    /**
     * State is per instance, not per world or player. Once ixmefenSpawned is true nothing resets
     * it, and notifiedPlayers is never cleared.
     */
    private boolean lanDetected = false;
    private boolean ixmefenSpawned = false;
    private int spawnDelay = 0;
    private final Random random = new Random();
    private final Set<UUID> notifiedPlayers = new HashSet<>();

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END)
            return;

        if (lanDetected && !ixmefenSpawned) {
            // The threshold is rerolled every tick from 600..1199. The spawn comes on the first
            // tick where spawnDelay reaches the new roll: never before 600 ticks and no later than
            // 1199.
            spawnDelay++;
            // Wait 30-60 seconds after detection to spawn ixmefen
            if (spawnDelay < 600 + random.nextInt(600))
                return;

            // if any player is at paranoia 2+, spawn ixmefen near them
            MinecraftServer server = event.getServer();
            if (server == null)
                return;

            // spawnIxmefen sets ixmefenSpawned, but the loop still finishes, so every qualifying
            // player on this tick gets an entity. While no player is at stage 2+, the check
            // repeats every tick.
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                int stage = ParanoiaStageManager.get().getStage(player);
                if (stage >= 2 && !notifiedPlayers.contains(player.getUUID())) {
                    spawnIxmefen(player);
                    // Marked even if create returned null, so that player is not retried.
                    notifiedPlayers.add(player.getUUID());
                }
            }
        }
    }

    // detect LAN open via chat message (for integrated servers)
    @SubscribeEvent
    public void onChat(ServerChatEvent event) {
        // Lowercased for a case-insensitive match. The second phrase also covers the first.
        String message = event.getMessage().getString().toLowerCase();
        if (message.contains("local game hosted on port") || message.contains("hosted on port")) {
            lanDetected = true;
            spawnDelay = 0;
            MirrorMod.LOGGER.info("Mirror detected LAN open! ixmefen will join shortly...");
        }
    }

    // detect LAN open via SP server having a non-default port (Integrated server check)
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END)
            return;
        if (!(event.player instanceof ServerPlayer player))
            return;

        // check each tick until LAN is detected
        if (lanDetected)
            return;

        MinecraftServer server = player.getServer();
        if (server == null)
            return;

        // on singleplayer/LAN, the server port is not 25565
        if (!server.isDedicatedServer()) {
            // port > 0 excludes an unset port. This check runs on every player tick until
            // detection.
            int port = server.getPort();
            if (port > 0 && port != 25565) {
                // looks like a LAN game
                lanDetected = true;
                spawnDelay = 0;
                MirrorMod.LOGGER.info("Mirror detected LAN open via port {}! ixmefen will join shortly...", port);
            }
        }
    }

    private void spawnIxmefen(ServerPlayer player) {
        ServerLevel level = player.serverLevel();

        // send fake join message to all players
        for (ServerPlayer p : level.players()) {
            // Sent only to players in the target player's level.
            p.sendSystemMessage(
                    Component.literal("§exlxlxl joined the game"));
        }

        // find spawn position 15-34 blocks away
        double angle = random.nextDouble() * Math.PI * 2;
        // 15 + nextInt(20) gives 15..34 blocks.
        double dist = 15 + random.nextInt(20);
        double x = player.getX() + Math.cos(angle) * dist;
        double z = player.getZ() + Math.sin(angle) * dist;

        // Floored, so for x = -3.4 the height is read from column -4, where the entity stands.
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING,
                (int) Math.floor(x), (int) Math.floor(z));

        // spawn the real ixmefen entity!
        IxmefenEntity entity = ModEntities.IXMEFEN.get()
                .create(level);

        if (entity != null) {
            entity.moveTo(x, y, z, random.nextFloat() * 360f, 0f);
            // Spawn setup runs before addFreshEntity, so the entity enters the world already
            // initialised.
            entity.finalizeSpawn(level, level.getCurrentDifficultyAt(BlockPos.containing(x, y, z)),
                    MobSpawnType.MOB_SUMMONED, null);
            level.addFreshEntity(entity);
            ixmefenSpawned = true;

            MirrorMod.LOGGER.info("ixmefen has joined the world at ({}, {}, {})", (int) x, y, (int) z);
        }
    }
}
