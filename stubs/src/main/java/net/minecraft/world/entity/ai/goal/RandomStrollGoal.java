// Stand-in for Minecraft (not the game): a goal the stand-in keeps but does not run.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class RandomStrollGoal extends Goal {
    public RandomStrollGoal(Mob mob, double speedModifier) {
    }
}
