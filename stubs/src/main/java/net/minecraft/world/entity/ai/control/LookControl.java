// Stand-in for Minecraft (not the game): turns a mob to face a target at once.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void setLookAt(Entity target, float maxYawChange, float maxPitchChange) {
        double dx = target.getX() - mob.getX(), dz = target.getZ() - mob.getZ();
        double dy = target.getEyeY() - mob.getEyeY();
        mob.setYRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90f);
        mob.setXRot((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
    }
}
