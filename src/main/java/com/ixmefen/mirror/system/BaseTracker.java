/*
 * Runs at the end of each server player's tick to sample which chunk the player is in, treating
 * the most-sampled chunk as a home base that is written to MirrorSavedData and used to anchor
 * creepy signs. A per-player tick counter drives three intervals: a visit sample every 100 ticks,
 * a 30% chance of a sign every 2400 ticks from paranoia stage 5, and a 40% chance every 1200 ticks
 * from stage 4 of opening a closed door outside the player's view. Visit counts and counters live
 * only in this instance's maps keyed by UUID, and nothing here removes them.
 */
package com.ixmefen.mirror.system;

import com.ixmefen.mirror.MirrorMod;
import com.ixmefen.mirror.data.MirrorSavedData;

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
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Tracks where the player spends time to determine "home base".
 * Places creepy text on signs in/near base.
 */
public class BaseTracker {
    
    // Map player UUID -> Map<Long (chunk key), Integer (visit count)>
    private final Map<UUID, Map<Long, Integer>> chunkVisits = new HashMap<>();
    /**
     * One counter per player, incremented once per that player's tick, so each interval check
     * fires for every player.
     */
    private final Map<UUID, Integer> tickCounters = new HashMap<>();
    
    /**
     * Each message is split on \n into sign lines, and placeCreepySign picks one uniformly.
     */
    private static final String[] CREEPY_SIGN_MESSAGES = {
        "I was here\nwhile you\nwere sleeping",
        "HELP ME\nHELP ME\nHELP ME\nHELP ME",
        "You can't\nhide\nfrom me",
        "I live\nin your\nwalls",
        "Don't\nlook\nbehind\nyou",
        "This was\na mistake",
        "GET OUT\nGET OUT\nGET OUT\nGET OUT",
        "I see you\nthrough\nthe screen",
        "You left\nthe door\nopen",
        "It's too\nlate now",
        "Remember\nwhat you\ndid?",
        "I know\nwhere\nyou sleep"
    };

    private final Random random = new Random();

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase counts, so each player's counter advances once per tick rather than
        // twice.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.level().isClientSide()) return;

        // merge starts a new player at 1 and returns the updated value, so the first sample fires
        // on that player's 100th tick; at 2400 all three intervals line up on the same tick.
        int tickCounter = tickCounters.merge(player.getUUID(), 1, Integer::sum);

        // Track visits every 100 ticks (5 seconds)
        if (tickCounter % 100 == 0) {
            trackChunkVisit(player);
        }

        // Try to place a creepy sign every 2400 ticks (2 minutes)
        if (tickCounter % 2400 == 0) {
            // The stage is read fresh at each check, and a roll that passes can still place
            // nothing if no column qualifies.
            int stage = ParanoiaStageManager.get().getStage(player);
            // Only from stage 5 on
            if (stage >= 5 && random.nextFloat() < 0.3f) {
                placeCreepySign(player);
            }
        }
        
        // Occasional ghost door opens (every 1200 ticks = 1 min)
        if (tickCounter % 1200 == 0) {
            int stage = ParanoiaStageManager.get().getStage(player);
            // Each passing check opens at most one door.
            if (stage >= 4 && random.nextFloat() < 0.4f) {
                openGhostDoor(player);
            }
        }
    }
    
    /**
     * Finds a closed door near the player and "opens" it to spook them.
     */
    private void openGhostDoor(ServerPlayer player) {
        // Scans a 21 by 7 by 21 box around the player's block, x then y then z, and opens only the
        // first closed door found whose centre lies outside the view cone; if none qualifies
        // nothing changes.
        ServerLevel level = player.serverLevel();
        BlockPos pos = player.blockPosition();
        
        // Find doors within 10 blocks horizontally and 3 vertically
        for (int x = -10; x <= 10; x++) {
            for (int y = -3; y <= 3; y++) {
                for (int z = -10; z <= 10; z++) {
                    BlockPos p = pos.offset(x, y, z);
                    BlockState state = level.getBlockState(p);
                    if (state.getBlock() instanceof DoorBlock) {
                        // Vanilla doors use OPEN property
                        if (state.hasProperty(BlockStateProperties.OPEN)) {
                            boolean isOpen = state.getValue(BlockStateProperties.OPEN);
                            
                            // LOOK-AWAY LOGIC: Door must be outside the player's field of view
                            Vec3 look = player.getLookAngle().normalize();
                            // The vector runs from eye height to the block centre, and both
                            // vectors have unit length, so their dot product is the cosine of the
                            // angle between them; a door straight behind gives -1 and one square
                            // to the side gives 0, so both are eligible.
                            Vec3 toDoor = new Vec3(
                                p.getX() + 0.5 - player.getX(),
                                p.getY() + 0.5 - player.getEyeY(),
                                p.getZ() + 0.5 - player.getZ()
                            ).normalize();
                            
                            // dot product > 0.3 means it's in the FOV (within about 72 degrees)
                            // we want dot < 0.3 (e.g. it should be behind or far sides)
                            if (look.dot(toDoor) < 0.3) {
                                // Only open closed doors. 
                                if (!isOpen) {
                                    // Flag 3 both notifies neighbours and sends the change to
                                    // clients.
                                    level.setBlock(p, state.setValue(BlockStateProperties.OPEN, true), 3);
                                    // A null player means every nearby client hears it, including
                                    // this player; pitch 0.7 plays it lower than the usual door
                                    // sound.
                                    level.playSound(null, p, SoundEvents.WOODEN_DOOR_OPEN, SoundSource.BLOCKS, 0.4f, 0.7f);
                                    MirrorMod.LOGGER.debug("Ghost opened door at {} behind player", p);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds one sample for the current chunk, then recomputes the most-sampled chunk over all
     * samples and stores it, so the saved base moves whenever another chunk's count overtakes it.
     */
    private void trackChunkVisit(ServerPlayer player) {
        UUID uuid = player.getUUID();
        long chunkKey = getChunkKey(player.blockPosition());
        
        chunkVisits.computeIfAbsent(uuid, k -> new HashMap<>())
            .merge(chunkKey, 1, Integer::sum);

        // Update base location in saved data
        ServerLevel level = player.serverLevel();
        MirrorSavedData data = MirrorSavedData.get(level);
        
        // Never null here, because a sample was just added; the check only covers the empty case
        // of getMostVisitedPosition.
        BlockPos basePos = getMostVisitedPosition(uuid);
        if (basePos != null) {
            data.setBaseLocation(uuid, basePos);
        }
    }

    /**
     * Returns the middle column of the player's most-sampled chunk at a fixed y of 64, or null
     * before any sample exists; on a tie, max keeps the first entry in HashMap iteration order.
     */
    public BlockPos getMostVisitedPosition(UUID playerUUID) {
        Map<Long, Integer> visits = chunkVisits.get(playerUUID);
        if (visits == null || visits.isEmpty()) return null;

        long mostVisited = visits.entrySet().stream()
            .max(Map.Entry.comparingByValue())
            .get().getKey();

        // Reverses getChunkKey: the high 32 bits give chunk X, and the int cast of the low bits
        // restores chunk Z with its sign; for example, the key for chunk (-1, -2) decodes back to
        // -1 and -2.
        int chunkX = (int) (mostVisited >> 32);
        int chunkZ = (int) mostVisited;
        // Chunk -1 gives x = -8, the middle of blocks -16 to -1.
        return new BlockPos(chunkX * 16 + 8, 64, chunkZ * 16 + 8);
    }

    /**
     * Tries up to ten random columns and places a sign only at the first one that qualifies; if
     * all ten fail, nothing is placed.
     */
    private void placeCreepySign(ServerPlayer player) {
        BlockPos basePos = getMostVisitedPosition(player.getUUID());
        if (basePos == null) return;

        ServerLevel level = player.serverLevel();
        
        // Find a spot near the base
        for (int attempt = 0; attempt < 10; attempt++) {
            // nextInt(16) - 8 gives -8 to 7, so from a centre of chunkX * 16 + 8 the columns cover
            // exactly the base chunk's blocks.
            int dx = random.nextInt(16) - 8;
            int dz = random.nextInt(16) - 8;
            BlockPos searchPos = basePos.offset(dx, 0, dz);
            // The MOTION_BLOCKING height is the first y above the top motion-blocking or fluid
            // block, so the y of 64 in basePos plays no part.
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING, searchPos.getX(), searchPos.getZ());
            
            BlockPos signPos = new BlockPos(searchPos.getX(), y, searchPos.getZ());
            
            // Requires air at the sign spot and a non-air block beneath it, so the sign always
            // stands on something.
            if (level.getBlockState(signPos).isAir() && !level.getBlockState(signPos.below()).isAir()) {
                level.setBlock(signPos, Blocks.OAK_SIGN.defaultBlockState(), 3);
                
                // Text is written only if a sign block entity is present; the break below ends the
                // search either way.
                if (level.getBlockEntity(signPos) instanceof SignBlockEntity sign) {
                    String fullMessage = CREEPY_SIGN_MESSAGES[random.nextInt(CREEPY_SIGN_MESSAGES.length)];
                    String[] lines = fullMessage.split("\n");
                    
                    // Every message has at most four lines, so none are cut; shorter ones are
                    // padded with empty components, so a three-line message fills slots 0 to 2 and
                    // leaves slot 3 empty.
                    Component[] components = new Component[4];
                    for(int i=0; i<4; i++) {
                        // §4 is the legacy dark red formatting code.
                        components[i] = i < lines.length ? Component.literal("§4" + lines[i]) : Component.empty();
                    }

                    // The same array serves as both the messages and the filtered messages; true
                    // makes the text glow.
                    SignText text = new SignText(components, components, DyeColor.RED, true);
                    // true writes the front face of the sign.
                    sign.setText(text, true);
                    sign.setChanged();
                }
                
                MirrorMod.LOGGER.debug("Placed creepy sign at ({}, {}, {})", signPos.getX(), signPos.getY(), signPos.getZ());
                break;
            }
        }
    }

    /**
     * An arithmetic shift floors negative coordinates, so block x = -1 falls in chunk -1, not 0.
     */
    private long getChunkKey(BlockPos pos) {
        int chunkX = pos.getX() >> 4;
        int chunkZ = pos.getZ() >> 4;
        // Masking Z keeps its sign bits out of the high half, so a negative Z cannot overwrite the
        // packed X.
        return ((long) chunkX << 32) | (chunkZ & 0xFFFFFFFFL);
    }
}
