/*
 * A short-lived mob that floats without gravity, wanders slowly and turns toward players. It
 * removes itself when its 600-tick life runs out, or when the nearest player within 64 blocks
 * faces it, in which case it plays a whisper first. Only the server makes the facing check.
 */
package com.ixmefen.mirror.entity;

import com.ixmefen.mirror.registry.ModSounds;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Shadow entity. Moves only when not observed.
 * Vanishes immediately when a player looks at it.
 */
public class ShadowEntity extends Monster {

    private int lifeTicks = 0;
    private static final int MAX_LIFE = 600; // 30 seconds

    public ShadowEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        // Without gravity it hovers at whatever height it is placed or strolls to.
        this.setNoGravity(true);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new LookAtPlayerGoal(this, Player.class, 64f));
        this.goalSelector.addGoal(2, new RandomStrollGoal(this, 0.3));
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.15)
                .add(Attributes.FOLLOW_RANGE, 64.0);
    }

    @Override
    public void tick() {
        super.tick();
        // The counter runs on both client and server, because it comes before the client-side
        // return.
        lifeTicks++;

        if (lifeTicks > MAX_LIFE) {
            discard();
            return;
        }

        if (level().isClientSide()) return;

        // Check if the nearest player is looking at this entity
        Player nearest = level().getNearestPlayer(this, 64);
        // Only the nearest player is tested, so another player looking at it has no effect.
        if (nearest != null && isPlayerLookingAtMe(nearest)) {
            // Vanish immediately if player looks
            level().playSound(null, blockPosition(), ModSounds.WHISPER.get(), SoundSource.HOSTILE, 0.5f, 0.5f);
            discard();
        }
    }

    /**
     * Both vectors are unit length, so the dot product is the cosine of the angle between them;
     * above 0.85 means within about 32 degrees.
     */
    private boolean isPlayerLookingAtMe(Player player) {
        Vec3 playerLook = player.getLookAngle().normalize();
        // The target point is the entity's feet, not its eyes.
        Vec3 toEntity = this.position().subtract(player.getEyePosition()).normalize();
        double dot = playerLook.dot(toEntity);
        return dot > 0.85; // Looking roughly at entity
    }

    /**
     * Always reports AI as enabled, so its goals keep running.
     */
    @Override
    public boolean isNoAi() { return false; }

    // Shadow makes no sound
    public int getAmbientSoundInterval() { return Integer.MAX_VALUE; }

    // Shadow cannot be interacted with
    @Override
    public boolean isPushable() { return false; }

    /**
     * The entity cannot be picked, so the crosshair and hits pass through it.
     */
    @Override
    public boolean isPickable() { return false; }
}
