package com.ixmefen.mirror.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * The Watcher - cannot be hurt.
 * Stays 20+ blocks from nearest player always.
 * When a player comes closer it teleports away.
 */
public class WatcherEntity extends Monster {

    /**
     * Checked every server tick. Any player closer than this triggers a teleport, while players at
     * 20 blocks or more never do.
     */
    private static final double TELEPORT_THRESHOLD = 20.0; // If player gets within 20 blocks, teleport
    /**
     * The new spot is exactly 60 blocks horizontally from the player, measured from the player
     * rather than from the watcher.
     */
    private static final double TELEPORT_DISTANCE = 60.0;  // Teleport to ~60 blocks away

    private int lifeTicks = 0;
    private static final int MAX_LIFE = 2400; // 2 minutes

    public WatcherEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new LookAtPlayerGoal(this, Player.class, 128f));
        this.goalSelector.addGoal(2, new WaterAvoidingRandomStrollGoal(this, 0.1));
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 100.0)
                .add(Attributes.MOVEMENT_SPEED, 0.08) // Slow
                .add(Attributes.FOLLOW_RANGE, 128.0);
    }

    @Override
    public void tick() {
        super.tick();
        lifeTicks++;

        // 2400 ticks is 2 minutes at 20 ticks per second.
        if (lifeTicks > MAX_LIFE) {
            discard();
            return;
        }

        if (level().isClientSide()) return;

        // Check for a player within the threshold
        Player nearest = level().getNearestPlayer(this, TELEPORT_THRESHOLD);
        if (nearest != null) {
            // Teleport away from player
            teleportAway(nearest);
        }
    }

    private void teleportAway(Player player) {
        // Teleport to a random direction at TELEPORT_DISTANCE from the player
        double angle = random.nextDouble() * Math.PI * 2;
        double newX = player.getX() + Math.cos(angle) * TELEPORT_DISTANCE;
        double newZ = player.getZ() + Math.sin(angle) * TELEPORT_DISTANCE;
        // Y comes from the MOTION_BLOCKING heightmap, so it lands above the highest solid or fluid
        // block in that column. X and Z are floored to ints only for this lookup.
        int newY = level().getHeight(Heightmap.Types.MOTION_BLOCKING,
                (int) Math.floor(newX), (int) Math.floor(newZ));

        teleportTo(newX, newY, newZ);
    }

    // The Watcher never makes sounds
    public int getAmbientSoundInterval() { return Integer.MAX_VALUE; }
    @Override public boolean isOnFire() { return false; }
    @Override public boolean isPushable() { return false; }
    /**
     * Always invulnerable, so no damage source can kill it, and only MAX_LIFE removes it.
     */
    @Override public boolean isInvulnerable() { return true; }
}
