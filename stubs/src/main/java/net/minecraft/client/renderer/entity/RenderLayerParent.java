// Stand-in for Minecraft's rendering (not the game): a renderer that carries render layers.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.Model;
import net.minecraft.world.entity.Entity;

public interface RenderLayerParent<T extends Entity, M extends Model> {
    M getModel();
}
