// Stand-in for Minecraft (not the game): the block state properties the mod reads.
package net.minecraft.world.level.block.state.properties;

public class BlockStateProperties {
    public static final Property<Boolean> OPEN = new Property<>("open");
}
