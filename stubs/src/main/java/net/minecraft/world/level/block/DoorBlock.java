// Stand-in for Minecraft (not the game): a door, closed by default.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

public class DoorBlock extends Block {
    public DoorBlock(String id) {
        super(id, "wood", true);
    }

    @Override
    protected Map<Property<?>, Object> defaultValues() {
        return Map.of(BlockStateProperties.OPEN, false);
    }
}
