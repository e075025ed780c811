// Stand-in for Minecraft (not the game): a sign whose text is printed when it is set.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
    public SignBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    /** The stand-in keeps no text; it prints the lines, colour and glow as a player would see them. */
    public boolean setText(SignText text, boolean front) {
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < 4; i++) lines.append(i > 0 ? " | " : "").append(text.getMessage(i, false).getString());
        System.out.println("[sign] " + worldPosition + " " + text.getColor() + (text.hasGlowingText() ? " glowing: " : ": ") + lines);
        return true;
    }
}
