/*
 * Runs timed scare events for each server-side player, driven by the stage held in
 * ParanoiaStageManager. On each END-phase player tick the manager first counts the tick and may
 * raise the stage, then the handler reads that stage and bumps a per-player counter. Each event
 * fires when the counter is a multiple of its own interval and a random roll passes. Stage blocks
 * are cumulative, so a higher stage keeps every lower-stage event. Login and logout move the
 * manager's data to and from MirrorSavedData, and private helpers choose positions behind or
 * around the player for sounds, block changes and spawns.
 */
package com.ixmefen.mirror.system;

import com.ixmefen.mirror.data.MirrorSavedData;
import com.ixmefen.mirror.registry.ModEntities;
import com.ixmefen.mirror.registry.ModSounds;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class StageEventHandler {
    /**
     * One generator serves every player and every roll in this handler.
     */
    private final Random random = new Random();
    /**
     * Counts END-phase ticks per player UUID. Logout does not remove these entries, so a returning
     * player continues from the old count.
     */
    private final Map<UUID, Integer> tickCounters = new HashMap<>();

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Player ticks fire in both START and END phases, and keeping only END makes each counter
        // advance once per game tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.level().isClientSide()) return;

        ServerLevel level = player.serverLevel();
        ParanoiaStageManager manager = ParanoiaStageManager.get();
        // The manager ticks before the stage is read, so an auto-escalation reached on this tick
        // already applies to this tick's events.
        manager.tick(player);
        int stage = manager.getStage(player);

        // Each player has a counter of their own, so every player reaches each interval.
        int tickCounter = tickCounters.merge(player.getUUID(), 1, Integer::sum);

        // Stage 1: Subtle ambient unease
        if (stage >= 1) {
            // Intervals coincide at common multiples. At counter 1200, for example, this 600
            // check, the stage 2 400 check and the stage 5 1200 check can all roll on the same
            // tick.
            if (tickCounter % 600 == 0 && random.nextFloat() < 0.3f) {
                // Phantom footsteps behind player
                Vec3 behind = getBehindPlayer(player, 5 + random.nextInt(10));
                // A null player argument sends the sound to every nearby client, the target player
                // included.
                level.playSound(null, BlockPos.containing(behind), ModSounds.PHANTOM_STEPS.get(),
                    SoundSource.AMBIENT, 0.4f, 0.8f + random.nextFloat() * 0.4f);
            }
        }

        // Stage 2: Environment changes
        if (stage >= 2) {
            if (tickCounter % 400 == 0 && random.nextFloat() < 0.25f) {
                // Remove a block outside player's vision
                removeBlockOutsideFOV(player, level);
            }
        }

        // Stage 3: Entity spawns + whispers
        if (stage >= 3) {
            // With a 40% roll every 18000 ticks this averages one shadow spawn per 45000 ticks at
            // stage 3 or higher. The 30..49 block distance is horizontal only.
            if (tickCounter % 18000 == 0 && random.nextFloat() < 0.4f) {
                // Spawn a shadow entity near player
                spawnEntityNearPlayer(level, player, ModEntities.SHADOW.get(), 30, 50);
            }
            if (tickCounter % 900 == 0 && random.nextFloat() < 0.35f) {
                // Whisper sounds
                level.playSound(null, player.blockPosition(), ModSounds.WHISPER.get(),
                    SoundSource.AMBIENT, 0.3f, 0.6f + random.nextFloat() * 0.8f);
            }
            if (tickCounter % 1500 == 0 && random.nextFloat() < 0.2f) {
                // Cave sound + brief heavy slowness
                level.playSound(null, player.blockPosition(), SoundEvents.AMBIENT_CAVE.value(),
                    SoundSource.AMBIENT, 1.0f, 0.5f);
                // Slowness for 40 ticks at amplifier 4, which is level V. The last false hides the
                // effect's particles.
                player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 4, false, false));
            }
        }

        // Stage 5: Watchers, heartbeat, chat messages
        if (stage >= 5) {
            if (tickCounter % 24000 == 0 && random.nextFloat() < 0.3f) {
                spawnEntityNearPlayer(level, player, ModEntities.WATCHER.get(), 50, 80);
            }
            if (tickCounter % 400 == 0 && random.nextFloat() < 0.3f) {
                // Heartbeat
                level.playSound(null, player.blockPosition(), ModSounds.HEARTBEAT.get(),
                    SoundSource.AMBIENT, 0.5f, 1.0f);
            }
            // Unsettling chat messages
            if (tickCounter % 1200 == 0 && random.nextFloat() < 0.2f) {
                // The array is rebuilt each time this fires, and one entry is picked uniformly.
                // The § sequences are Minecraft text formatting codes.
                String[] messages = {
                    "\u00a7k???\u00a7r",
                    "\u00a74You are not alone.",
                    "\u00a78...behind you.",
                    "\u00a7cDo you hear that?",
                    "\u00a77Something moved.",
                    "\u00a74It knows where you live."
                };
                player.sendSystemMessage(Component.literal(messages[random.nextInt(messages.length)]));
            }
            if (tickCounter % 2200 == 0 && random.nextFloat() < 0.25f) {
                // Door break sound + brief blindness
                level.playSound(null, player.blockPosition(), SoundEvents.ZOMBIE_BREAK_WOODEN_DOOR,
                    SoundSource.AMBIENT, 0.6f, 0.3f);
                // Three seconds (60 ticks) of Blindness at the lowest amplifier.
                player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 60, 0, false, false));
            }
        }

        // Stage 7: Crawlers, doppelgangers + door slams
        if (stage >= 7) {
            if (tickCounter % 12000 == 0 && random.nextFloat() < 0.15f) {
                // Advanced gaslight: system-level lies
                player.sendSystemMessage(Component.literal(
                    "\u00a7e[System] Error: User " + player.getName().getString() + " is no longer alone."));
            }
            // At distance 1.5 the hiss is placed in the block just behind the player's back.
            if (tickCounter % 14000 == 0 && random.nextFloat() < 0.4f) {
                // Creeper hiss right behind the player
                Vec3 behind = getBehindPlayer(player, 1.5);
                level.playSound(null, BlockPos.containing(behind), SoundEvents.CREEPER_PRIMED,
                    SoundSource.HOSTILE, 1.2f, 0.5f);
            }
            // Crawlers spawn 10..24 blocks away horizontally, on the top surface of that column.
            if (tickCounter % 28000 == 0 && random.nextFloat() < 0.35f) {
                // Spawn crawler
                spawnEntityNearPlayer(level, player, ModEntities.CRAWLER.get(), 10, 25);
            }
            if (tickCounter % 36000 == 0 && random.nextFloat() < 0.25f) {
                // Spawn doppelganger
                spawnEntityNearPlayer(level, player, ModEntities.DOPPELGANGER.get(), 20, 40);
            }
            if (tickCounter % 800 == 0 && random.nextFloat() < 0.2f) {
                level.playSound(null, player.blockPosition(), ModSounds.DOOR_SLAM.get(),
                    SoundSource.AMBIENT, 0.8f, 0.9f + random.nextFloat() * 0.2f);
            }
            if (tickCounter % 2500 == 0 && random.nextFloat() < 0.3f) {
                // Reality tear (nausea + loud thunder)
                level.playSound(null, player.blockPosition(), SoundEvents.LIGHTNING_BOLT_THUNDER,
                    SoundSource.AMBIENT, 3.0f, 0.1f);
                // Nausea for 200 ticks at amplifier 1, paired with the thunder played just before.
                player.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 200, 1, false, false));
            }
        }

        // Stage 9: Nightmare events
        if (stage >= 9) {
            if (tickCounter % 32000 == 0 && random.nextFloat() < 0.3f) {
                // Mimic appears
                spawnEntityNearPlayer(level, player, ModEntities.MIMIC.get(), 8, 20);
            }
            if (tickCounter % 600 == 0 && random.nextFloat() < 0.25f) {
                // Distant scream
                Vec3 far = getBehindPlayer(player, 30 + random.nextInt(40));
                level.playSound(null, BlockPos.containing(far), ModSounds.DISTANT_SCREAM.get(),
                    SoundSource.AMBIENT, 0.7f, 0.7f + random.nextFloat() * 0.6f);
            }
            if (tickCounter % 500 == 0 && random.nextFloat() < 0.2f) {
                // Breathing close to the player
                level.playSound(null, player.blockPosition(), ModSounds.BREATHING.get(),
                    SoundSource.AMBIENT, 0.9f, 1.0f);
            }
            if (tickCounter % 800 == 0 && random.nextFloat() < 0.3f) {
                // Nightmare UI messages
                String[] nightmareMessages = {
                    "\u00a74\u00a7lI SEE YOU.",
                    "\u00a7c\u00a7kAAAAAA\u00a7r \u00a74RUN\u00a7c \u00a7kAAAAAA\u00a7r",
                    "\u00a78Your world is mine now.",
                    "\u00a74\u00a7oThere is no escape.",
                    "\u00a7c<MIRROR> You cannot save them.",
                    "\u00a74\u00a7l" + player.getName().getString() + "\u00a7r\u00a74... why are you still here?"
                };
                // One of six messages is chosen uniformly. The last one embeds the player's own
                // name.
                player.sendSystemMessage(Component.literal(
                    nightmareMessages[random.nextInt(nightmareMessages.length)]));
            }
            if (tickCounter % 2000 == 0 && random.nextFloat() < 0.35f) {
                // Physics break - unnatural sounds and effects
                level.playSound(null, player.blockPosition(), SoundEvents.GHAST_SCREAM,
                    SoundSource.AMBIENT, 1.5f, 0.1f);
                // Levitation for 20 ticks at amplifier 20 lifts the player sharply for about one
                // second.
                player.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 20, 20, false, false));
            }
        }

        // Reset counter to prevent overflow
        if (tickCounter > 500000) tickCounters.put(player.getUUID(), 0);
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // An unknown player's fresh tag loads as stage 0, raised to 1 on the next tick.
        if (event.getEntity() instanceof ServerPlayer player) {
            // Loading also creates the manager entry for this player, so it exists before the
            // first tick.
            ParanoiaStageManager.get().load(player,
                MirrorSavedData.get(player.serverLevel()).getParanoiaTag(player.getUUID()));
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Saving has to come before removePlayer. save goes through getData, which after
            // removal would create a fresh stage-1 entry and persist that instead.
            MirrorSavedData.get(player.serverLevel()).setParanoiaTag(player.getUUID(),
                ParanoiaStageManager.get().save(player));
            // Only the manager's entry is dropped. This handler's tick counter for the UUID stays.
            ParanoiaStageManager.get().removePlayer(player.getUUID());
        }
    }

    /**
     * Picks one block roughly behind the player and replaces it only if it is a torch, wall torch,
     * lantern, flower-named block, fern or grass block. Air and all other blocks are left
     * unchanged.
     */
    private void removeBlockOutsideFOV(ServerPlayer player, ServerLevel level) {
        Vec3 look = player.getLookAngle();
        // Random direction roughly behind the player
        double angle = Math.atan2(look.z, look.x) + Math.PI + (random.nextDouble() - 0.5) * Math.PI;
        // Horizontal distance of 3..14 blocks.
        int dist = 3 + random.nextInt(12);
        int x = (int) (player.getX() + Math.cos(angle) * dist);
        int z = (int) (player.getZ() + Math.sin(angle) * dist);
        // The vertical offset is -1..2 blocks around the player's feet level.
        int y = (int) player.getY() + random.nextInt(4) - 1;

        BlockPos pos = new BlockPos(x, y, z);
        BlockState current = level.getBlockState(pos);
        if (!current.isAir()) {
            // Remove light sources, wither plants, degrade grass
            if (current.is(Blocks.TORCH) || current.is(Blocks.WALL_TORCH) ||
                current.is(Blocks.LANTERN)) {
                // Flags 2 and 16 send the change to clients without triggering neighbour shape
                // updates.
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), 2 | 16);
            } else if (current.getBlock().getName().getString().toLowerCase().contains("flower") ||
                       current.is(Blocks.FERN)) {
                // Flowers are matched on the text of the block's name containing "flower", so any
                // block whose name includes that word turns into a dead bush.
                level.setBlock(pos, Blocks.DEAD_BUSH.defaultBlockState(), 2 | 16);
            } else if (current.is(Blocks.GRASS_BLOCK)) {
                level.setBlock(pos, Blocks.COARSE_DIRT.defaultBlockState(), 2 | 16);
            }
        }
    }

    private Vec3 getBehindPlayer(ServerPlayer player, double distance) {
        Vec3 look = player.getLookAngle();
        // The full normalized look vector is subtracted, so pitch counts: looking straight up puts
        // the point directly below the player.
        return player.position().subtract(look.normalize().scale(distance));
    }

    private <T extends Mob> void spawnEntityNearPlayer(ServerLevel level, ServerPlayer player,
                                                        EntityType<T> type, int minDist, int maxDist) {
        double angle = random.nextDouble() * Math.PI * 2;
        // nextInt(maxDist - minDist) yields minDist..maxDist-1, so 30 and 50 give 30..49. It needs
        // maxDist greater than minDist, which every call here satisfies.
        int dist = minDist + random.nextInt(maxDist - minDist);
        double x = player.getX() + Math.cos(angle) * dist;
        double z = player.getZ() + Math.sin(angle) * dist;
        // Y is the top motion-blocking surface of the column, so the mob is placed on the surface
        // whatever height the player is at.
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(x), (int) Math.floor(z));

        // create can return null, and then nothing spawns.
        T entity = type.create(level);
        if (entity != null) {
            entity.moveTo(x, y, z, random.nextFloat() * 360, 0);
            // finalizeSpawn runs before addFreshEntity, so the mob's difficulty-based setup is
            // done before it enters the world.
            entity.finalizeSpawn(level, level.getCurrentDifficultyAt(BlockPos.containing(x, y, z)),
                MobSpawnType.MOB_SUMMONED, null);
            level.addFreshEntity(entity);
        }
    }
}
