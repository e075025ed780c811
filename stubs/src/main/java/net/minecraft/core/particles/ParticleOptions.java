// Stand-in for Minecraft (not the game): a particle type.
package net.minecraft.core.particles;

public record ParticleOptions(String name) {
    @Override
    public String toString() { return name; }
}
