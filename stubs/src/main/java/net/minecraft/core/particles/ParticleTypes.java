// Stand-in for Minecraft (not the game): the particle types the mod names.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final ParticleOptions ASH = new ParticleOptions("ash");
    public static final ParticleOptions LARGE_SMOKE = new ParticleOptions("large_smoke");
    public static final ParticleOptions SOUL_FIRE_FLAME = new ParticleOptions("soul_fire_flame");
    public static final ParticleOptions REVERSE_PORTAL = new ParticleOptions("reverse_portal");
}
