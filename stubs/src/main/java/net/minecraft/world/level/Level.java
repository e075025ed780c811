// Stand-in for Minecraft (not the game): a superflat world (bedrock at Y -64, two dirt, grass at Y -61)
// whose changed blocks are kept in memory, with its entities, players, time and sounds.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

public class Level {
    private final MinecraftServer server;
    private final Map<BlockPos, BlockState> changedBlocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected final List<ServerPlayer> players = new ArrayList<>();
    /** Particles shown so far, by type name. */
    public final Map<String, Integer> particleCounts = new HashMap<>();
    private final DamageSources damageSources = new DamageSources();
    protected long gameTime, dayTime;

    protected Level(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    public boolean isClientSide() { return false; }

    public long getGameTime() { return gameTime; }

    public long getDayTime() { return dayTime; }

    public DamageSources damageSources() { return damageSources; }

    public BlockState getBlockState(BlockPos pos) {
        BlockState changed = changedBlocks.get(pos);
        if (changed != null) return changed;
        if (pos.getY() == -64) return Blocks.BEDROCK.defaultBlockState();
        if (pos.getY() == -63 || pos.getY() == -62) return Blocks.DIRT.defaultBlockState();
        if (pos.getY() == -61) return Blocks.GRASS_BLOCK.defaultBlockState();
        return Blocks.AIR.defaultBlockState();
    }

    /** The flags are accepted as given; every change reaches the client. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        changedBlocks.put(pos, state);
        blockEntities.remove(pos);
        BlockEntity blockEntity = state.getBlock().newBlockEntity(pos, state);
        if (blockEntity != null) blockEntities.put(pos, blockEntity);
        if (!players.isEmpty()) System.out.println("[block] " + pos + ": " + old + " -> " + state);
        return true;
    }

    /** Breaks the block with its break sound; nothing drops in the stand-in. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        BlockState old = getBlockState(pos);
        if (old.isAir()) return false;
        playSound(null, pos, old.getBlock().breakSound, SoundSource.BLOCKS, 1.0f, 1.0f);
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public int getHeight(Heightmap.Types type, int x, int z) {
        // The heightmap type is ignored and only blocks that stop motion count, so a torch column
        // is passed over even for a type such as WORLD_SURFACE, which in Minecraft counts any
        // non-air block; the scan always spans -64 to 319.
        for (int y = 319; y >= -64; y--) {
            if (getBlockState(new BlockPos(x, y, z)).getBlock().blocksMotion()) return y + 1;
        }
        return -64;
    }

    /** The nearest player closer than range, or null; a negative range means any distance. */
    public Player getNearestPlayer(Entity from, double range) {
        Player nearest = null;
        double best = range < 0 ? Double.MAX_VALUE : range;
        for (Player player : players) {
            double d = player.distanceTo(from);
            if (d < best) {
                best = d;
                nearest = player;
            }
        }
        return nearest;
    }

    public List<Entity> entitiesForRendering() {
        List<Entity> all = new ArrayList<>(entities);
        all.addAll(players);
        return all;
    }

    /** Played at the block's centre; the local player hears it within the sound's range. */
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        System.out.println("[sound] " + sound + " at " + pos);
        Vec3 at = new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null && mc.player != except && mc.player.level() == this
                && mc.player.position().distanceTo(at) <= sound.getRange(volume)) {
            mc.playSound(new SoundInstance(sound.getLocation(), at.x, at.y, at.z, volume, pitch));
        }
    }

    /** A sound only the local client plays. */
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source,
                               float volume, float pitch, boolean distanceDelay) {
        System.out.printf("[sound] %s at %.1f %.1f %.1f%n", sound, x, y, z);
        // distanceDelay is ignored and the sound always plays, though isClientSide is false; on
        // Minecraft's server-side level this call does nothing.
        Minecraft.getInstance().playSound(new SoundInstance(sound.getLocation(), x, y, z, volume, pitch));
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        // Particles are only counted; on Minecraft's server-side level this call does nothing.
        particleCounts.merge(particle.name(), 1, Integer::sum);
    }
}
