// Stand-in for Minecraft's rendering (not the game): the hurt-flash overlay; none here.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static final int NO_OVERLAY = 0;
}
