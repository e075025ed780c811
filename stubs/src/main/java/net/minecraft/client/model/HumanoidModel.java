// Stand-in for Minecraft's rendering (not the game): the humanoid body model.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends Model {
    private final ModelPart root;

    public HumanoidModel(ModelPart root) {
        this.root = root;
    }

    public ModelPart root() { return root; }
}
