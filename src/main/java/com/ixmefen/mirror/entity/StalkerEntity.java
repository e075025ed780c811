/*
 * Defines a monster with no target goal. Its movement comes from following other mobs inside a
 * 60-block area and from wandering, and it turns to look at players up to 120 blocks away, the
 * same reach as its follow range.
 */
package com.ixmefen.mirror.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowMobGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * The Stalker - follows at a distance and never stops watching.
 */
public class StalkerEntity extends Monster {

    public StalkerEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // Follows at the base speed of 0.28 and stops moving once it is within 10 blocks of the
        // mob it follows.
        this.goalSelector.addGoal(1, new FollowMobGoal(this, 1.0, 10.0f, 60.0f));
        this.goalSelector.addGoal(2, new LookAtPlayerGoal(this, Player.class, 120f));
        this.goalSelector.addGoal(3, new RandomStrollGoal(this, 0.5));
    }

    /**
     * The 120-block follow range widens how far its navigation reaches; the entity test checks
     * only health 40 and damage 4.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 40.0)
                .add(Attributes.MOVEMENT_SPEED, 0.28)
                .add(Attributes.ATTACK_DAMAGE, 4.0)
                .add(Attributes.FOLLOW_RANGE, 120.0);
    }
}
