// Stand-in for Minecraft (not the game): why a mob was spawned.
package net.minecraft.world.entity;

public enum MobSpawnType { MOB_SUMMONED }
