// Stand-in for Minecraft (not the game): a block type with its sounds and whether it stops motion.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String id;
    private final boolean blocksMotion;
    public final SoundEvent stepSound;
    public final SoundEvent breakSound;
    private final BlockState defaultState;

    /** soundGroup names the block's sounds, as in minecraft:block.GROUP.step and block.GROUP.break. */
    public Block(String id, String soundGroup, boolean blocksMotion) {
        this.id = id;
        this.blocksMotion = blocksMotion;
        this.stepSound = SoundEvents.register("block." + soundGroup + ".step");
        this.breakSound = SoundEvents.register("block." + soundGroup + ".break");
        this.defaultState = new BlockState(this, defaultValues());
    }

    protected Map<net.minecraft.world.level.block.state.properties.Property<?>, Object> defaultValues() {
        return Map.of();
    }

    public BlockState defaultBlockState() { return defaultState; }

    public boolean blocksMotion() { return blocksMotion; }

    /** The block's display name: oak_planks reads "Oak Planks". */
    public Component getName() {
        StringBuilder name = new StringBuilder();
        for (String word : id.split("_")) {
            name.append(name.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return Component.literal(name.toString());
    }

    /** Null unless the block keeps a block entity. */
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return null; }

    @Override
    public String toString() { return id; }
}
