// Stand-in for Minecraft's render state (not the game): whether textured drawing blends by alpha. Off
// until enabled, as in the game; fills and text always blend.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static boolean blend;

    public static void enableBlend() { blend = true; }

    public static void disableBlend() { blend = false; }

    public static boolean isBlendEnabled() { return blend; }
}
