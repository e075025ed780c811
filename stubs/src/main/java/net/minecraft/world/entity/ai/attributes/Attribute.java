// Stand-in for Minecraft (not the game): an attribute id.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String name) {
}
