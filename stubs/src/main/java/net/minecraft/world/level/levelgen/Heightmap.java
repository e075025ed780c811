// Stand-in for Minecraft (not the game): column heights.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    /** MOTION_BLOCKING: the Y above the highest block that stops motion. */
    public enum Types { MOTION_BLOCKING }
}
