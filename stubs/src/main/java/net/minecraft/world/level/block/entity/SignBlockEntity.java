// Stand-in for Minecraft (not the game): a sign's front and back text.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
    private static final Component[] BLANK = { Component.empty(), Component.empty(), Component.empty(), Component.empty() };
    private SignText frontText = new SignText(BLANK, BLANK, DyeColor.BLACK, false);

    public SignBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    /** The stand-in keeps the front side only. */
    public boolean setText(SignText text, boolean front) {
        if (front) frontText = text;
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < 4; i++) lines.append(i > 0 ? " | " : "").append(text.getMessage(i, false).getString());
        System.out.println("[sign] " + worldPosition + " " + text.getColor() + (text.hasGlowingText() ? " glowing: " : ": ") + lines);
        return true;
    }

    public SignText getFrontText() { return frontText; }
}
