/*
 * Keeps one shared, per-player record of a paranoia stage from 1 to 10 and a tick count, keyed by
 * UUID. Stages rise from explicit calls or from accumulated ticks, save and load copy both values
 * to and from a CompoundTag, and removePlayer drops the in-memory entry.
 */
package com.ixmefen.mirror.system;

import com.ixmefen.mirror.MirrorMod;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class ParanoiaStageManager {
    private static final ParanoiaStageManager INSTANCE = new ParanoiaStageManager();
    private final Map<UUID, ParanoiaData> playerData = new HashMap<>();

    public static ParanoiaStageManager get() { return INSTANCE; }

    public int getStage(Player player) {
        return getData(player).stage;
    }

    public void setStage(Player player, int stage) {
        ParanoiaData data = getData(player);
        // Clamps to 1..10, so setStage(p, 0) stores 1 and setStage(p, 15) stores 10.
        data.stage = Math.max(1, Math.min(10, stage));
    }

    public void advanceStage(Player player) {
        ParanoiaData data = getData(player);
        if (data.stage < 10) {
            data.stage++;
            MirrorMod.LOGGER.info("Player {} advanced to paranoia stage {}",
                player.getName().getString(), data.stage);
        }
    }

    public void tick(ServerPlayer player) {
        ParanoiaData data = getData(player);
        data.ticksPlayed++;

        // Auto-escalate every 20 minutes of gameplay
        int ticksPerStage = 24000; // 20 min at 20 ticks/sec
        // Integer division gives one stage per full 24000 ticks: ticksPlayed 50000 gives 1 + 2 =
        // 3, and anything from 216000 ticks on gives the cap of 10.
        int expectedStage = (int) Math.min(10, 1 + data.ticksPlayed / ticksPerStage);
        // Only raises the stage, so a stage pushed higher by advanceStage or setStage is kept
        // rather than pulled back to the time-based value.
        if (expectedStage > data.stage) {
            data.stage = expectedStage;
            MirrorMod.LOGGER.info("Player {} auto-advanced to paranoia stage {}",
                player.getName().getString(), data.stage);
        }
    }

    public CompoundTag save(Player player) {
        ParanoiaData data = getData(player);
        CompoundTag tag = new CompoundTag();
        tag.putInt("stage", data.stage);
        tag.putLong("ticksPlayed", data.ticksPlayed);
        return tag;
    }

    public void load(Player player, CompoundTag tag) {
        ParanoiaData data = getData(player);
        // Values are read without clamping, and a key missing from the tag reads as 0.
        data.stage = tag.getInt("stage");
        data.ticksPlayed = tag.getLong("ticksPlayed");
    }

    private ParanoiaData getData(Player player) {
        // Creates a default entry (stage 1, zero ticks) on first access, so every getter, tick and
        // save also registers the player.
        return playerData.computeIfAbsent(player.getUUID(), k -> new ParanoiaData());
    }

    public void removePlayer(UUID uuid) {
        playerData.remove(uuid);
    }

    private static class ParanoiaData {
        int stage = 1;
        long ticksPlayed = 0;
    }
}
