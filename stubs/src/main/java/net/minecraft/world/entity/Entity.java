// Stand-in for Minecraft (not the game): position, rotation and movement; no physics or collisions.
package net.minecraft.world.entity;

import java.util.Random;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final EntityType<?> type;
    private final Level level;
    protected UUID uuid = UUID.randomUUID();
    protected final Random random = new Random();
    private double x, y, z;
    public double xOld, yOld, zOld;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean removed;
    public int tickCount;
    public float walkDist, walkDistO;
    private int nextStep = 1;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }

    public Level level() { return level; }

    public MinecraftServer getServer() { return level.getServer(); }

    public UUID getUUID() { return uuid; }

    public Component getName() { return Component.literal(type.toString()); }

    /**
     * No entity has a custom name here, while the game stores one for each entity.
     */
    public boolean hasCustomName() { return false; }

    public Component getCustomName() { return null; }

    public boolean isCustomNameVisible() { return false; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public Vec3 position() { return new Vec3(x, y, z); }

    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public float getYRot() { return yRot; }

    public float getXRot() { return xRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public void setXRot(float xRot) { this.xRot = xRot; }

    public float getEyeHeight() { return type.getHeight() * 0.85f; }

    public double getEyeY() { return y + getEyeHeight(); }

    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }

    /** The unit vector of yaw and pitch: yaw 0 looks along +Z, 90 along -X; pitch 90 looks down. */
    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        xOld = x;
        yOld = y;
        zOld = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
        System.out.printf("[teleport] %s to %.1f %.1f %.1f%n", type, x, y, z);
    }

    public void setDeltaMovement(Vec3 deltaMovement) { this.deltaMovement = deltaMovement; }

    /** The stand-in has no gravity to turn off. */
    public void setNoGravity(boolean noGravity) { }

    public void discard() { removed = true; }

    public boolean isRemoved() { return removed; }

    public boolean isPushable() { return false; }

    public boolean isPickable() { return false; }

    /**
     * Always false here, while the game reports burning entities.
     */
    public boolean isOnFire() { return false; }

    public boolean isInvulnerable() { return false; }

    public float distanceTo(Entity other) { return (float) position().distanceTo(other.position()); }

    public double getRandomX(double scale) { return x + type.getWidth() * (2 * random.nextDouble() - 1) * scale; }

    public double getRandomY() { return y + type.getHeight() * random.nextDouble(); }

    public double getRandomZ(double scale) { return z + type.getWidth() * (2 * random.nextDouble() - 1) * scale; }

    /**
     * Plays locally through the level, while the game skips silent entities and uses the entity's
     * own sound source.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) {
        level.playLocalSound(x, y, z, sound, SoundSource.NEUTRAL, volume, pitch, false);
    }

    /** One tick: the entity moves by its delta movement, which then slows down. */
    public void tick() {
        xOld = x;
        yOld = y;
        zOld = z;
        tickCount++;
        move(deltaMovement);
        // Every entity keeps 0.6 of its speed each tick, so 1.0 becomes 0.6 and then 0.36, while
        // the game applies friction and gravity by entity kind.
        deltaMovement = deltaMovement.scale(0.6);
    }

    private void move(Vec3 by) {
        setPos(x + by.x, y + by.y, z + by.z);
        walkDistO = walkDist;
        walkDist += (float) Math.sqrt(by.x * by.x + by.z * by.z) * 0.6f;
        Minecraft mc = Minecraft.getInstance();
        // The local player hears their own footsteps on the block below.
        if (walkDist > nextStep && this == mc.player) {
            nextStep = (int) walkDist + 1;
            // The game plays steps for every moving entity, scaled by the block's sound volume and
            // pitch; here only the local player hears them, at 0.15 and pitch 1.
            SoundEvent step = level.getBlockState(blockPosition().below()).getBlock().stepSound;
            mc.playSound(new SoundInstance(step.getLocation(), x, y, z, 0.15f, 1.0f));
        }
    }
}
