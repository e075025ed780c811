// Stand-in for Minecraft's rendering (not the game): the humanoid body model.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends Model {
    public HumanoidModel(ModelPart root) {
    }
}
