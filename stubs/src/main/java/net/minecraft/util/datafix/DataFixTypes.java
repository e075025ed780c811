// Stand-in for Minecraft (not the game): the kind of data a saved file holds; no upgrades are run.
package net.minecraft.util.datafix;

public enum DataFixTypes { LEVEL }
