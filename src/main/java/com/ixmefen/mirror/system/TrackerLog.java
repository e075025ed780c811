/*
 * Samples from all players go into one static list, capped in total, that other code can query by
 * server tick through getEntriesWithDelay. Each sample also gets an action label derived from
 * swinging or movement. A sample's tick is the server tick count, but when sampling happens comes
 * from each player's own counter. Samples therefore need not fall on multiples of 20 server ticks.
 */
package com.ixmefen.mirror.system;

import com.ixmefen.mirror.MirrorMod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Samples player position every 20 ticks into an in-memory buffer used for
 * delayed replay. Also writes each sample to a log file.
 */
public class TrackerLog {

    private static final String LOG_FILE = "mirror_tracker.log";
    /**
     * One counter per player, advanced by that player's tick, so each player is sampled every 20
     * of their ticks.
     */
    private final Map<UUID, Integer> tickCounters = new HashMap<>();
    /**
     * The list is static and synchronized, so every instance and any caller share one buffer.
     * Iterating it still requires holding its lock, as getEntriesWithDelay does.
     */
    private static final List<TrackerEntry> entries = Collections.synchronizedList(new ArrayList<>());
    /**
     * The cap covers samples from all players together, not each player separately.
     */
    private static final int MAX_ENTRIES = 5000;

    public static class TrackerEntry {
        public final int tick;
        public final String playerName;
        public final double x, y, z;
        public final float yRot, xRot;
        public final String action; // "ATTACK", "MOVE", "IDLE"

        public TrackerEntry(int tick, String playerName, double x, double y, double z,
                           float yRot, float xRot, String action) {
            this.tick = tick;
            this.playerName = playerName;
            this.x = x; this.y = y; this.z = z;
            this.yRot = yRot; this.xRot = xRot;
            this.action = action;
        }
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.level().isClientSide()) return;

        int tickCounter = tickCounters.merge(player.getUUID(), 1, Integer::sum);
        if (tickCounter % 20 != 0) return; // Sample every 20 ticks

        String action = determineAction(player);
        TrackerEntry entry = new TrackerEntry(
            player.getServer().getTickCount(),
            player.getName().getString(),
            player.getX(), player.getY(), player.getZ(),
            player.getYRot(), player.getXRot(),
            action
        );

        entries.add(entry);
        while (entries.size() > MAX_ENTRIES) {
            // Removing from the front drops the oldest samples first.
            entries.remove(0);
        }

        // Write to file
        writeEntryToFile(entry);
    }

    private String determineAction(ServerPlayer player) {
        // A swing in progress takes priority over movement.
        if (player.swinging) return "ATTACK";
        Vec3 speed = new Vec3(
            player.getX() - player.xOld,
            player.getY() - player.yOld,
            player.getZ() - player.zOld
        );
        // Squared distance moved since the previous tick. The 0.001 threshold corresponds to about
        // 0.032 blocks.
        if (speed.lengthSqr() > 0.001) return "MOVE";
        return "IDLE";
    }

    private void writeEntryToFile(TrackerEntry entry) {
        try {
            // The path is relative to the server's working directory. The file is created if
            // absent and only ever appended to, with no size limit.
            Path logPath = Paths.get(".", LOG_FILE);
            // Each line reads like "[1200] name 10.50 64.00 -3.25 90.0 0.0 MOVE": positions have
            // two decimals and rotations one.
            String line = String.format("[%d] %s %.2f %.2f %.2f %.1f %.1f %s%n",
                entry.tick, entry.playerName, entry.x, entry.y, entry.z,
                entry.yRot, entry.xRot, entry.action);
            Files.writeString(logPath, line,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            // A failed write is only logged, and the sample already added to the buffer stays
            // there.
            MirrorMod.LOGGER.warn("Failed to write tracker log: {}", e.getMessage());
        }
    }

    /**
     * Gets tracker entries recorded within 20 ticks of (currentTick - delayTicks).
     */
    public static List<TrackerEntry> getEntriesWithDelay(int currentTick, int delayTicks) {
        List<TrackerEntry> result = new ArrayList<>();
        // For example, currentTick 1000 and delayTicks 200 give targetTick 800 and an inclusive
        // window of 780..820.
        int targetTick = currentTick - delayTicks;

        // A synchronized list does not lock its own iterator, so the loop holds the list's lock to
        // keep concurrent adds and removals out during iteration.
        synchronized (entries) {
            for (TrackerEntry entry : entries) {
                // Matches from all players are returned in insertion order. With one sample per
                // player every 20 ticks, the 41-tick window holds two or three samples per player
                // who was sampled throughout it.
                if (entry.tick >= targetTick - 20 && entry.tick <= targetTick + 20) {
                    result.add(entry);
                }
            }
        }
        return result;
    }
}
