package com.ixmefen.mirror.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Draws the watcher's model a second time with the glow texture, at full brightness so it shows in
 * the dark.
 */
@OnlyIn(Dist.CLIENT)
public class WatcherGlowLayer<T extends Monster> extends RenderLayer<T, HumanoidModel<T>> {

    /**
     * Packed block and sky light of 15 each.
     */
    private static final int FULL_BRIGHT = 0xF000F0;

    private final ResourceLocation glowTexture;

    public WatcherGlowLayer(RenderLayerParent<T, HumanoidModel<T>> parent, ResourceLocation glowTexture) {
        super(parent);
        this.glowTexture = glowTexture;
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity,
                       float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                       float netHeadYaw, float headPitch) {
        // The eyes render type ignores the packed light, so the glow stays lit at night.
        this.getParentModel().renderToBuffer(poseStack, buffer.getBuffer(RenderType.eyes(glowTexture)),
            FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
    }
}
