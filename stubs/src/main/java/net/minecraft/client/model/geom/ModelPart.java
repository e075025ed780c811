// Stand-in for Minecraft's rendering (not the game): a baked model layer; the stand-in draws no models.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public record ModelPart(ResourceLocation layer) {
}
