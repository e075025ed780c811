// Stand-in for Minecraft (not the game): an effect with its length and strength.
package net.minecraft.world.effect;

public record MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
    @Override
    public String toString() {
        return effect.name() + " amplifier " + amplifier + " for " + duration + " ticks";
    }
}
