/*
 * Draws every custom monster with the player humanoid model and one fixed texture per renderer,
 * taken from the mod's textures/entity folder by name. The watcher renderer gains an extra glow
 * layer, and each render call stretches or flattens the model by entity type inside its own pose
 * push and pop.
 */
package com.ixmefen.mirror.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.ixmefen.mirror.MirrorMod;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class HorrorEntityRenderer<T extends Monster> extends MobRenderer<T, HumanoidModel<T>> {

    private final ResourceLocation texture;

    public HorrorEntityRenderer(EntityRendererProvider.Context context, String textureName) {
        // Shadow radius 0.5; the model is baked from the vanilla player layer, so textures must
        // use the player skin layout.
        super(context, new HumanoidModel<>(context.bakeLayer(ModelLayers.PLAYER)), 0.5f);
        // For example, "crawler" resolves to mirror:textures/entity/crawler.png.
        this.texture = ResourceLocation.fromNamespaceAndPath(MirrorMod.MOD_ID, 
            "textures/entity/" + textureName + ".png");
        
        // Only the texture name "watcher" adds the glow layer, so the layer is tied to the texture
        // name, not the entity type.
        if (textureName.equals("watcher")) {
            ResourceLocation glowTexture = ResourceLocation.fromNamespaceAndPath(MirrorMod.MOD_ID, 
                "textures/entity/watcher_glow.png");
            this.addLayer(new WatcherGlowLayer<>(this, glowTexture));
        }
    }

    @Override
    public ResourceLocation getTextureLocation(T entity) {
        return texture;
    }

    @Override
    public void render(T entity, float entityYaw, float partialTicks, PoseStack poseStack, 
                       MultiBufferSource buffer, int packedLight) {
        // Push and pop keep this scale and offset from leaking into later entities drawn with the
        // same pose stack.
        poseStack.pushPose();
        
        String entityName = entity.getType().getDescriptionId();
        float scaleX = 1.0f, scaleY = 1.0f, scaleZ = 1.0f;
        float offsetY = 0.0f;
        
        // Shape is chosen from the description id, not the texture name: watchers draw 1.3 times
        // taller and slimmer, crawlers 1.5 times wider and half height.
        if (entityName.contains("watcher")) {
            scaleX = 0.85f;
            scaleY = 1.3f;
            scaleZ = 0.85f;
        } else if (entityName.contains("crawler")) {
            scaleX = 1.5f;
            scaleY = 0.5f;
            scaleZ = 1.5f;
            offsetY = -0.5f;
        }
        
        // Translation comes before scaling, so the crawler's -0.5 drop is in unscaled block units.
        poseStack.translate(0, offsetY, 0);
        poseStack.scale(scaleX, scaleY, scaleZ);
        
        super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        
        poseStack.popPose();
    }
}
