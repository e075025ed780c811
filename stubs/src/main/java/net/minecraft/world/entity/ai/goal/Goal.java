// Stand-in for Minecraft (not the game): a mob goal; the stand-in keeps goals but runs no AI.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
}
