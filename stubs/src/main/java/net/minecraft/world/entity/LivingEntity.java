// Stand-in for Minecraft (not the game): health, attributes, damage and effects.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final AttributeSupplier attributes;
    private float health;
    public boolean swinging;

    /** Fails when the type has no attribute supplier. */
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = DefaultAttributes.getSupplier(type);
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH, 20.0).add(Attributes.MOVEMENT_SPEED, 0.7);
    }

    public double getAttributeValue(Attribute attribute) { return attributes.getValue(attribute); }

    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    public float getHealth() { return health; }

    @Override
    public boolean isPushable() { return true; }

    public boolean addEffect(MobEffectInstance effect) {
        System.out.println("[effect] " + getName().getString() + ": " + effect);
        return true;
    }

    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerable() || isRemoved() || health <= 0) return false;
        health = Math.max(0, health - amount);
        System.out.printf("[damage] %s took %.1f from %s, health %.1f%n", getName().getString(), amount, source, health);
        if (health <= 0) {
            System.out.println("[death] " + getName().getString() + " was killed by " + source);
            // A player at zero health is healed to full at once and other entities are removed
            // straight away; in Minecraft both die, and a dead mob stays for its death animation.
            if (this instanceof Player) health = getMaxHealth();
            else discard();
        }
        return true;
    }
}
