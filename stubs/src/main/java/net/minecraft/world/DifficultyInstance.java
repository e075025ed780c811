// Stand-in for Minecraft (not the game): the local difficulty handed to spawns; nothing reads it.
package net.minecraft.world;

public class DifficultyInstance {
}
