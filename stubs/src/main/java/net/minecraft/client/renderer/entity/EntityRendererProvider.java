// Stand-in for Minecraft's rendering (not the game): makes an entity's renderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        public ModelPart bakeLayer(ResourceLocation layer) { return new ModelPart(layer); }
    }
}
