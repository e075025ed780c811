// Stand-in for Minecraft's rendering (not the game): model layer ids.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    public static final ResourceLocation PLAYER = ResourceLocation.withDefaultNamespace("player");
}
