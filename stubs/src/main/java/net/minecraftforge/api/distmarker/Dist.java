// Stand-in for Forge (not the real loader): the physical sides.
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
