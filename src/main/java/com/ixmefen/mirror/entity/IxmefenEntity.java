/*
 * A hostile mob that, on top of vanilla melee, follow, look, stroll and player-targeting goals,
 * runs two separate random timers on the server each tick. One timer broadcasts a random line from
 * a fixed message table to every player in its level. The other breaks one listed block near the
 * nearest player within 16 blocks. tick decrements both cooldowns and resets each one only after
 * its action fires. The mob always reports the same literal name and always shows it.
 */
package com.ixmefen.mirror.entity;

import com.ixmefen.mirror.registry.ModSounds;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowMobGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A griefer presence that lurks, sends creepy messages,
 * and destroys nearby builds.
 */
public class IxmefenEntity extends Monster {

    /**
     * Its own java.util.Random, which inside this class hides the entity's inherited random
     * source; every roll below uses this one.
     */
    private final Random random = new Random();
    /**
     * Ticks left before another message may be sent; it starts at 0, so the first message can come
     * on any tick.
     */
    private int chatCooldown = 0;
    /**
     * Ticks left before another grief attempt; it starts at 0, like chatCooldown.
     */
    private int griefCooldown = 0;

    /**
     * The message sender picks an entry uniformly, so adding lines lowers the chance of each one.
     */
    private static final String[] CREEPY_MESSAGES = {
        "\u00a77nullwalker \u00a78> \u00a7fI've been here the whole time.",
        "\u00a77nullwalker \u00a78> \u00a7fDo you remember me?",
        "\u00a77nullwalker \u00a78> \u00a7fWhy did you let me in?",
        "\u00a77nullwalker \u00a78> \u00a7f...",
        "\u00a77nullwalker \u00a78> \u00a7fI can see what you're building.",
        "\u00a77nullwalker \u00a78> \u00a7fStop. building.",
        "\u00a77nullwalker \u00a78> \u00a7fThis is my world now.",
        "\u00a77nullwalker \u00a78> \u00a7fYou shouldn't have opened the port.",
        "\u00a77nullwalker \u00a78> \u00a7f\u00a7khelp me\u00a7r",
        "\u00a77nullwalker \u00a78> \u00a7fI don't want to be here either.",
        "\u00a77nullwalker \u00a78> \u00a7f:)",
        "\u00a77nullwalker \u00a78> \u00a7fDon't turn around.",
        "\u00a77nullwalker \u00a78> \u00a7fI'm closer than you think.",
    };

    public IxmefenEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // The last argument keeps the mob chasing its target even when it cannot see it.
        this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.2, true));
        this.goalSelector.addGoal(2, new FollowMobGoal(this, 1.0, 5.0f, 30.0f));
        this.goalSelector.addGoal(3, new LookAtPlayerGoal(this, Player.class, 32f));
        this.goalSelector.addGoal(4, new RandomStrollGoal(this, 0.8));
        // Targets players; the true flag means a player must be visible to be chosen as the
        // target.
        this.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 40.0)
                .add(Attributes.MOVEMENT_SPEED, 0.32)
                .add(Attributes.ATTACK_DAMAGE, 4.0)
                .add(Attributes.FOLLOW_RANGE, 48.0);
    }

    @Override
    public void tick() {
        super.tick();
        // Everything below edits the world or sends messages, so it runs on the server only; this
        // return also makes the ServerLevel cast safe.
        if (level().isClientSide()) return;

        ServerLevel serverLevel = (ServerLevel) level();

        // Count down cooldowns
        if (chatCooldown > 0) chatCooldown--;
        if (griefCooldown > 0) griefCooldown--;

        // Random creepy chat messages
        if (chatCooldown <= 0 && random.nextFloat() < 0.01f) {
            // Reached only when the cooldown is at zero and a 1% roll passes, so once the cooldown
            // runs out the wait averages about 100 ticks.
            sendCreepyMessage(serverLevel);
            // nextInt(800) gives 0..799, so the next message waits 400..1199 ticks, about 20 to 60
            // seconds.
            chatCooldown = 400 + random.nextInt(800);
        }

        // Grief nearby blocks when near players
        if (griefCooldown <= 0) {
            // The player is looked up only while griefCooldown is zero, and only players within 16
            // blocks count.
            Player nearest = level().getNearestPlayer(this, 16);
            if (nearest != null && random.nextFloat() < 0.02f) {
                griefNearbyBlocks(serverLevel, nearest);
                // The cooldown is reset after every attempt, even when none of the tried spots
                // held a listed block.
                griefCooldown = 100;
            }
        }
    }

    private void sendCreepyMessage(ServerLevel level) {
        String message = CREEPY_MESSAGES[random.nextInt(CREEPY_MESSAGES.length)];
        // Sends to every player in this level, not only to players near the mob.
        for (ServerPlayer player : level.players()) {
            player.sendSystemMessage(Component.literal(message));
        }
    }

    private void griefNearbyBlocks(ServerLevel level, Player player) {
        // Try up to three random spots near the player and break the first matching block
        int radius = 5;
        for (int attempt = 0; attempt < 3; attempt++) {
            // nextInt(11) gives 0..10, so dx and dz fall in -5..5 around the player, not around
            // the mob.
            int dx = random.nextInt(radius * 2 + 1) - radius;
            // dy is -1..3, from one block below the player's feet to three above.
            int dy = random.nextInt(5) - 1;
            int dz = random.nextInt(radius * 2 + 1) - radius;
            BlockPos pos = player.blockPosition().offset(dx, dy, dz);
            BlockState state = level.getBlockState(pos);

            // Only grief player-placed-looking blocks (planks, cobble, etc.)
            if (state.is(Blocks.OAK_PLANKS) || state.is(Blocks.COBBLESTONE) ||
                state.is(Blocks.STONE_BRICKS) || state.is(Blocks.OAK_LOG) ||
                state.is(Blocks.BIRCH_PLANKS) || state.is(Blocks.SPRUCE_PLANKS) ||
                state.is(Blocks.GLASS) || state.is(Blocks.GLASS_PANE) ||
                state.is(Blocks.CRAFTING_TABLE) || state.is(Blocks.CHEST) ||
                state.is(Blocks.FURNACE) || state.is(Blocks.TORCH)) {
                // The false argument means the broken block drops no items.
                level.destroyBlock(pos, false);
                level.playSound(null, pos, ModSounds.STATIC.get(), SoundSource.HOSTILE, 0.3f, 1.0f);
                // Stops at the first match, so each attempt breaks at most one block, and often
                // none.
                break;
            }
        }
    }

    @Override
    public Component getName() {
        return Component.literal("nullwalker");
    }

    /**
     * Claims a custom name and shows it, so the fixed name appears above the mob.
     */
    @Override
    public boolean hasCustomName() { return true; }

    @Override
    public Component getCustomName() {
        return Component.literal("nullwalker");
    }

    @Override
    public boolean isCustomNameVisible() { return true; }
}
