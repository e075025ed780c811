// Stand-in for Minecraft (not the game): a goal the stand-in keeps but does not run.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class FollowMobGoal extends Goal {
    public FollowMobGoal(Mob mob, double speedModifier, float stopDistance, float areaSize) {
    }
}
