// Stand-in for Minecraft's title screen (not the game): a plain background with the game's name.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() {
        super(Component.literal("Title Screen"));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, 0xFF3C6E9E);
        graphics.drawCenteredString(font, "MINECRAFT", width / 2, height / 4, 0xFFFFFF);
        super.render(graphics, mouseX, mouseY, partialTick);
    }
}
