package com.ixmefen.mirror.system;

import com.ixmefen.mirror.MirrorMod;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Corrupts blocks around the player at high paranoia levels.
 * Terrain near the player slowly gets "corrupted" — blocks turn into
 * creepy variants or just disappear to create dark voids.
 */
public class ChunkCorruptor {

    private final Random random = new Random();
    /**
     * One counter per player, only incremented while that player is at stage 8+, so intervals
     * count that player's ticks at that stage.
     */
    private final Map<UUID, Integer> tickCounters = new HashMap<>();

    // Blocks that can be "corrupted" at high paranoia
    private static final BlockState[] CORRUPTION_BLOCKS = {
            Blocks.NETHERRACK.defaultBlockState(),
            Blocks.CRYING_OBSIDIAN.defaultBlockState(),
            Blocks.SOUL_SAND.defaultBlockState(),
            Blocks.BLACKSTONE.defaultBlockState(),
            Blocks.SCULK.defaultBlockState(),
            Blocks.AIR.defaultBlockState(),
            Blocks.AIR.defaultBlockState(),    // double weight for void
            Blocks.NETHER_BRICKS.defaultBlockState(),
            Blocks.RED_CONCRETE.defaultBlockState(),
    };

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END)
            return;
        if (!(event.player instanceof ServerPlayer player))
            return;
        if (player.level().isClientSide())
            return;

        int stage = ParanoiaStageManager.get().getStage(player);
        if (stage < 8)
            return;

        int tickCounter = tickCounters.merge(player.getUUID(), 1, Integer::sum);
        int frequency = stage >= 10 ? 200 : 400; // Every 10 or 20 seconds
        if (tickCounter % frequency != 0)
            return;

        // Proceeds 40% of the time on each due tick.
        if (random.nextFloat() > 0.4f)
            return;

        ServerLevel level = player.serverLevel();
        corruptArea(level, player);
    }

    private void corruptArea(ServerLevel level, ServerPlayer player) {
        // Stage is read again here. Stage 10+ uses radius 20 and 15 blocks, otherwise radius 12
        // and 8 blocks.
        int stage = ParanoiaStageManager.get().getStage(player);
        int radius = stage >= 10 ? 20 : 12;
        int blocksToCorrupt = stage >= 10 ? 15 : 8;

        for (int i = 0; i < blocksToCorrupt; i++) {
            // nextInt(2r + 1) - r covers -r..r inclusive, so r = 12 gives 25 values.
            int dx = random.nextInt(radius * 2 + 1) - radius;
            int dy = random.nextInt(10) - 3; // From 3 below to 6 above the player
            int dz = random.nextInt(radius * 2 + 1) - radius;

            BlockPos pos = player.blockPosition().offset(dx, dy, dz);
            BlockState current = level.getBlockState(pos);

            // Don't corrupt air, bedrock, or blocks directly under player
            if (current.isAir() || current.is(Blocks.BEDROCK))
                continue;
            // Only the exact column under the player is spared. A block one step to the side can
            // still be removed.
            if (dx == 0 && dz == 0 && dy < 0)
                continue; // Don't eat the ground under player

            // A uniform pick over nine entries, so air (block removal) comes up 2 times in 9.
            BlockState corruption = CORRUPTION_BLOCKS[random.nextInt(CORRUPTION_BLOCKS.length)];
            level.setBlock(pos, corruption, 3);

            // Small particle effect
            level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                    pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    15, 0.4, 0.4, 0.4, 0.05);

            // Reverse portal particles on the corrupted block
            level.sendParticles(ParticleTypes.REVERSE_PORTAL,
                    pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    25, 0.5, 0.5, 0.5, 0.1);
        }

        // At stage 9-10, also place occasional lava
        if (stage >= 9 && random.nextFloat() < 0.15f) {
            int dx = random.nextInt(16) - 8;
            int dz = random.nextInt(16) - 8;
            // Two blocks below the feet, offset -8..7 in x and z. Any non-air block is replaced,
            // bedrock included.
            BlockPos lavaPos = player.blockPosition().offset(dx, -2, dz);
            if (!level.getBlockState(lavaPos).isAir()) {
                level.setBlock(lavaPos, Blocks.LAVA.defaultBlockState(), 3);
            }
        }

        // Logs the planned count; skipped positions are not subtracted.
        MirrorMod.LOGGER.debug("Corrupted {} blocks around player {}",
                blocksToCorrupt, player.getName().getString());
    }
}
