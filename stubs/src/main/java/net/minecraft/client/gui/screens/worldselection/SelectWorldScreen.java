// Stand-in for Minecraft's GUI (not the game): a titled screen that goes back to the screen it came from.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SelectWorldScreen extends Screen {
    public final Screen lastScreen;

    public SelectWorldScreen(Screen lastScreen) {
        super(Component.literal("Select World"));
        this.lastScreen = lastScreen;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, 0xFF202020);
        graphics.drawCenteredString(font, title.getString(), width / 2, 20, 0xFFFFFF);
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() { minecraft.setScreen(lastScreen); }
}
