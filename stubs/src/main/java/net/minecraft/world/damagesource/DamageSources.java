// Stand-in for Minecraft (not the game): the damage sources the mod uses.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource("mob", mob); }
}
