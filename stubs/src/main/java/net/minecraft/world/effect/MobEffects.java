// Stand-in for Minecraft (not the game): the effects the mod gives.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect MOVEMENT_SLOWDOWN = new MobEffect("slowness");
    public static final MobEffect BLINDNESS = new MobEffect("blindness");
    public static final MobEffect CONFUSION = new MobEffect("nausea");
    public static final MobEffect LEVITATION = new MobEffect("levitation");
}
