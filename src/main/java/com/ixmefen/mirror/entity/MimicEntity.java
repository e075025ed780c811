/*
 * Defines a monster with the crawler's goal layout but its own numbers: it chases the nearest
 * player it has seen, watches players within 20 blocks and, with nothing else to do, wanders.
 * createAttributes gives 30 health, 6 attack damage and a 24-block follow range, which are the
 * values the entity test checks.
 */
package com.ixmefen.mirror.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * The Mimic - sits still like part of the world until a player
 * comes close, then attacks.
 */
public class MimicEntity extends Monster {

    public MimicEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.4, true));
        this.goalSelector.addGoal(2, new LookAtPlayerGoal(this, Player.class, 20f));
        // A stroll modifier of 0.2 on the 0.3 base gives about 0.06, so its idle wandering barely
        // moves it. The chase at 1.4 reaches about 0.42.
        this.goalSelector.addGoal(3, new RandomStrollGoal(this, 0.2));
        this.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 30.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.ATTACK_DAMAGE, 6.0)
                .add(Attributes.FOLLOW_RANGE, 24.0);
    }
}
