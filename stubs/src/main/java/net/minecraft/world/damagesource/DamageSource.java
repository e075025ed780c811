// Stand-in for Minecraft (not the game): what dealt damage.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public record DamageSource(String type, Entity attacker) {
    @Override
    public String toString() { return attacker == null ? type : type + " " + attacker.getType(); }
}
