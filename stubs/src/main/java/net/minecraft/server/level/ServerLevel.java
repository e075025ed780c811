// Stand-in for Minecraft (not the game): the server's level, which ticks its players and entities.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class ServerLevel extends Level {
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, Path dataFolder) {
        super(server);
        this.dataStorage = new DimensionDataStorage(dataFolder);
    }

    public List<ServerPlayer> players() { return players; }

    public void setDayTime(long dayTime) { this.dayTime = dayTime; }

    public DimensionDataStorage getDataStorage() { return dataStorage; }

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(); }

    /**
     * Always true here, while the game refuses an entity whose UUID is already present.
     */
    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        System.out.printf("[spawn] %s at %.1f %.1f %.1f%n", entity.getType(), entity.getX(), entity.getY(), entity.getZ());
        return true;
    }

    /**
     * Returns the particle count, where the game returns how many players were sent the particles.
     */
    public int sendParticles(ParticleOptions particle, double x, double y, double z, int count,
                             double dx, double dy, double dz, double speed) {
        particleCounts.merge(particle.name(), count, Integer::sum);
        return count;
    }

    /** One game tick: time moves on, each player ticks between its START and END events, then each entity. */
    public void tick() {
        gameTime++;
        // Day time moves every tick here, with no daylight-cycle rule to stop it.
        dayTime++;
        for (ServerPlayer player : List.copyOf(players)) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            player.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.isRemoved()) entity.tick();
        }
        entities.removeIf(entity -> {
            if (!entity.isRemoved()) return false;
            System.out.printf("[remove] %s at %.1f %.1f %.1f%n", entity.getType(), entity.getX(), entity.getY(), entity.getZ());
            return true;
        });
    }
}
