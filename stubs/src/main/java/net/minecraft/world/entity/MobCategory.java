// Stand-in for Minecraft (not the game): spawn categories.
package net.minecraft.world.entity;

public enum MobCategory { MONSTER, MISC }
