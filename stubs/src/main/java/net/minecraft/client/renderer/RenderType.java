// Stand-in for Minecraft's rendering (not the game): how a model is drawn, and with which texture.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String name, ResourceLocation texture) {
    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture);
    }

    /** Drawn at full brightness, as glowing eyes are. */
    public static RenderType eyes(ResourceLocation texture) {
        return new RenderType("eyes", texture);
    }
}
