// Stand-in for Minecraft (not the game): a mob keeps its goals but the stand-in runs no AI.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector goalSelector = new GoalSelector();
    protected final GoalSelector targetSelector = new GoalSelector();
    private final LookControl lookControl = new LookControl(this);

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        registerGoals();
    }

    protected void registerGoals() { }

    public static AttributeSupplier.Builder createMobAttributes() {
        return createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0);
    }

    public LookControl getLookControl() { return lookControl; }

    /**
     * Always false here; Minecraft reads the mob's NoAI flag.
     */
    public boolean isNoAi() { return false; }

    public Object finalizeSpawn(ServerLevel level, DifficultyInstance difficulty, MobSpawnType spawnType, Object spawnData) {
        // Minecraft's version also rolls a follow-range bonus and left-handedness.
        return spawnData;
    }
}
