// Stand-in for Minecraft (not the game): dye colours.
package net.minecraft.world.item;

public enum DyeColor { BLACK, RED }
