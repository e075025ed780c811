// Stand-in for Minecraft's rendering (not the game): the body model with the renderer's texture, then each layer.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.Mob;

public abstract class MobRenderer<T extends Mob, M extends Model> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected final M model;
    private final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public MobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context, shadowRadius);
        this.model = model;
    }

    @Override
    public M getModel() { return model; }

    public boolean addLayer(RenderLayer<T, M> layer) { return layers.add(layer); }

    @Override
    public void render(T entity, float entityYaw, float partialTicks, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight) {
        // Unlike the game, the model is never posed or turned, and it never flashes when hurt.
        model.renderToBuffer(poseStack, buffer.getBuffer(RenderType.entityCutoutNoCull(getTextureLocation(entity))),
            packedLight, OverlayTexture.NO_OVERLAY);
        for (RenderLayer<T, M> layer : layers) {
            // Limb swing and head yaw are always 0 here, unlike the game.
            layer.render(poseStack, buffer, packedLight, entity, 0, 0, partialTicks,
                entity.tickCount + partialTicks, 0, entity.getXRot());
        }
    }
}
