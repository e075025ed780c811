package com.ixmefen.mirror.entity;

import com.ixmefen.mirror.registry.ModSounds;
import com.ixmefen.mirror.system.TrackerLog;

import java.util.List;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Doppelganger — replays the player's movement path with a 10-second delay.
 * If the player looks at the entity → it freezes and stares back.
 * After a moment of mutual staring → it SPRINTS and jumpscares.
 */
public class DoppelgangerEntity extends Monster {

    /**
     * Only REPLAYING, ALERTED and SPRINTING have handlers in tick. JUMPSCARED takes effect through
     * hasJumpscared, which discards the entity at the start of the next tick.
     */
    public enum DoppelState {
        REPLAYING,    // walking the player's past path
        ALERTED,      // player looked at it, freezing
        SPRINTING,    // sees player, sprints to attack
        JUMPSCARED    // jumpscare done, removed on the next tick
    }

    private DoppelState state = DoppelState.REPLAYING;
    /**
     * This delay and the server tick count are both passed to TrackerLog, so the two must stay in
     * server ticks.
     */
    private static final int REPLAY_DELAY_TICKS = 200; // 10 seconds
    private int alertedTicks = 0;
    private int lifeTicks = 0;
    /**
     * 4800 ticks is 4 minutes at 20 ticks per second.
     */
    private static final int MAX_LIFE = 4800; // 4 minutes
    private boolean hasJumpscared = false;
    /**
     * Set only once, to the first player found within 64 blocks. Replay keeps following that
     * player's log even when another player is nearer.
     */
    private String trackedPlayerName = null;

    public DoppelgangerEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 50.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.ATTACK_DAMAGE, 12.0)
                .add(Attributes.FOLLOW_RANGE, 64.0);
    }

    @Override
    public void tick() {
        super.tick();
        lifeTicks++;

        // This runs on both sides before the client check, so expiry and the post-jumpscare
        // removal happen on the client as well.
        if (lifeTicks > MAX_LIFE || hasJumpscared) {
            discard();
            return;
        }

        if (level().isClientSide()) return;

        // Find nearest player for tracking
        Player nearest = level().getNearestPlayer(this, 64);
        if (nearest != null && trackedPlayerName == null) {
            trackedPlayerName = nearest.getName().getString();
        }

        switch (state) {
            case REPLAYING -> handleReplaying(nearest);
            case ALERTED -> handleAlerted(nearest);
            case SPRINTING -> handleSprinting(nearest);
        }
    }

    private void handleReplaying(Player nearest) {
        // Replay keeps the head pitched almost straight down. ALERTED resets the pitch to 0 so it
        // faces the player.
        setXRot(80f);
        if (getServer() != null) {
            int currentTick = getServer().getTickCount();
            // Get position from 10 seconds ago
            List<TrackerLog.TrackerEntry> pastEntries = TrackerLog.getEntriesWithDelay(currentTick, REPLAY_DELAY_TICKS);
            for (TrackerLog.TrackerEntry entry : pastEntries) {
                // The first entry for the tracked player wins. Entries for other players are
                // skipped.
                if (trackedPlayerName != null && entry.playerName.equals(trackedPlayerName)) {
                    // Move slowly towards the past position
                    Vec3 target = new Vec3(entry.x, entry.y, entry.z);
                    Vec3 current = position();
                    // Gives a fixed 0.2 blocks per tick, about 4 blocks per second, whatever the
                    // distance to the target.
                    Vec3 direction = target.subtract(current).normalize().scale(0.2);
                    setDeltaMovement(direction);
                    setYRot(entry.yRot);
                    break;
                }
            }
        }

        // Check if nearest player is looking at doppelganger
        if (nearest != null && isPlayerStaringAtMe(nearest)) {
            state = DoppelState.ALERTED;
            alertedTicks = 0;
            level().playSound(null, blockPosition(), ModSounds.STATIC.get(), SoundSource.HOSTILE, 0.8f, 0.5f);
        }
    }

    private void handleAlerted(Player nearest) {
        alertedTicks++;

        // Freeze — stare back
        if (nearest != null) {
            this.getLookControl().setLookAt(nearest, 360f, 360f);
        }
        this.setXRot(0f);
        this.setDeltaMovement(Vec3.ZERO);

        // After 2 seconds of staring, sprint
        if (alertedTicks > 40) {
            state = DoppelState.SPRINTING;
            level().playSound(null, blockPosition(), ModSounds.BREATHING.get(), SoundSource.HOSTILE, 1.0f, 0.7f);
        }
    }

    private void handleSprinting(Player nearest) {
        // With no player within 64 blocks the chase is dropped and replay resumes. alertedTicks is
        // reset only when ALERTED is entered again.
        if (nearest == null) {
            state = DoppelState.REPLAYING;
            return;
        }

        // Sprint directly at player
        Vec3 direction = nearest.position().subtract(this.position()).normalize();
        // 1.2 blocks per tick is six times the replay speed.
        this.setDeltaMovement(direction.scale(1.2));
        this.getLookControl().setLookAt(nearest, 360f, 360f);

        // When close enough — jumpscare
        if (this.distanceTo(nearest) < 2.0) {
            triggerJumpscare(nearest);
        }
    }

    private void triggerJumpscare(Player player) {
        state = DoppelState.JUMPSCARED;
        // The flag, not the state, ends the entity: tick discards it on the next tick.
        hasJumpscared = true;

        level().playSound(null, player.blockPosition(),
                ModSounds.JUMPSCARE.get(), SoundSource.HOSTILE, 2.0f, 0.8f);

        // Deal damage
        player.hurt(level().damageSources().mobAttack(this), 8f);
    }

    private boolean isPlayerStaringAtMe(Player player) {
        Vec3 playerLook = player.getLookAngle().normalize();
        Vec3 toEntity = this.getEyePosition().subtract(player.getEyePosition()).normalize();
        double dot = playerLook.dot(toEntity);
        // The check is eye to eye. A dot product above 0.96 means the look vector is within about
        // 16 degrees of the line to this entity.
        return dot > 0.96; // Looking directly at entity
    }

    public DoppelState getDoppelState() { return state; }
    /**
     * Integer.MAX_VALUE means the ambient sound timer never reaches its interval.
     */
    public int getAmbientSoundInterval() { return Integer.MAX_VALUE; }
    @Override public boolean isPushable() { return false; }
}
