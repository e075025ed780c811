// Stand-in for Minecraft (not the game): one side of a sign, four lines with a colour and glow.
package net.minecraft.world.level.block.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;

public class SignText {
    private final Component[] messages;
    private final Component[] filteredMessages;
    private final DyeColor color;
    private final boolean hasGlowingText;

    public SignText(Component[] messages, Component[] filteredMessages, DyeColor color, boolean hasGlowingText) {
        this.messages = messages;
        this.filteredMessages = filteredMessages;
        this.color = color;
        this.hasGlowingText = hasGlowingText;
    }

    public Component getMessage(int line, boolean filtered) {
        return (filtered ? filteredMessages : messages)[line];
    }

    public DyeColor getColor() { return color; }

    public boolean hasGlowingText() { return hasGlowingText; }
}
