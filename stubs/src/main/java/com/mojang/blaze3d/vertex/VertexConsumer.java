// Stand-in for Minecraft's rendering (not the game): where a model's vertices go; the stand-in draws no models.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
