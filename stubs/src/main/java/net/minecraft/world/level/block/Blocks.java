// Stand-in for Minecraft (not the game): the blocks the mod and the stand-in world use.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Blocks {
    public static final Block AIR = new Block("air", "stone", false);
    public static final Block BEDROCK = new Block("bedrock", "stone", true);
    public static final Block DIRT = new Block("dirt", "gravel", true);
    public static final Block GRASS_BLOCK = new Block("grass_block", "grass", true);
    public static final Block COARSE_DIRT = new Block("coarse_dirt", "gravel", true);
    public static final Block TORCH = new Block("torch", "wood", false);
    public static final Block WALL_TORCH = new Block("wall_torch", "wood", false);
    public static final Block LANTERN = new Block("lantern", "lantern", true);
    public static final Block CORNFLOWER = new Block("cornflower", "grass", false);
    public static final Block FERN = new Block("fern", "grass", false);
    public static final Block DEAD_BUSH = new Block("dead_bush", "grass", false);
    public static final Block OAK_PLANKS = new Block("oak_planks", "wood", true);
    public static final Block BIRCH_PLANKS = new Block("birch_planks", "wood", true);
    public static final Block SPRUCE_PLANKS = new Block("spruce_planks", "wood", true);
    public static final Block OAK_LOG = new Block("oak_log", "wood", true);
    public static final Block COBBLESTONE = new Block("cobblestone", "stone", true);
    public static final Block STONE_BRICKS = new Block("stone_bricks", "stone", true);
    public static final Block GLASS = new Block("glass", "glass", true);
    public static final Block GLASS_PANE = new Block("glass_pane", "glass", true);
    public static final Block CRAFTING_TABLE = new Block("crafting_table", "wood", true);
    public static final Block CHEST = new Block("chest", "wood", true);
    public static final Block FURNACE = new Block("furnace", "stone", true);
    public static final Block OAK_DOOR = new DoorBlock("oak_door");
    /**
     * This sign has no property values, while Minecraft's standing sign carries rotation and
     * waterlogged properties.
     */
    public static final Block OAK_SIGN = new Block("oak_sign", "wood", false) {
        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
            return new SignBlockEntity(pos, state);
        }
    };
    public static final Block NETHERRACK = new Block("netherrack", "netherrack", true);
    public static final Block CRYING_OBSIDIAN = new Block("crying_obsidian", "stone", true);
    public static final Block SOUL_SAND = new Block("soul_sand", "soul_sand", true);
    public static final Block BLACKSTONE = new Block("blackstone", "stone", true);
    public static final Block SCULK = new Block("sculk", "sculk", true);
    public static final Block NETHER_BRICKS = new Block("nether_bricks", "nether_bricks", true);
    public static final Block RED_CONCRETE = new Block("red_concrete", "stone", true);
    /**
     * Lava here is a solid block with stone sounds that stops motion; in Minecraft it is a liquid
     * with no collision.
     */
    public static final Block LAVA = new Block("lava", "stone", true);
}
