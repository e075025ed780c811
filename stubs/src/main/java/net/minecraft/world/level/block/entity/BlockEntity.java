// Stand-in for Minecraft (not the game): extra data kept at a block position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    protected final BlockPos worldPosition;
    protected final BlockState blockState;

    public BlockEntity(BlockPos pos, BlockState state) {
        this.worldPosition = pos;
        this.blockState = state;
    }

    public void setChanged() { }
}
