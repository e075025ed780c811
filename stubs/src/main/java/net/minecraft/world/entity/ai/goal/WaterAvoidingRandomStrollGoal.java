// Stand-in for Minecraft (not the game): a goal the stand-in keeps but does not run.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    public WaterAvoidingRandomStrollGoal(Mob mob, double speedModifier) {
        super(mob, speedModifier);
    }
}
