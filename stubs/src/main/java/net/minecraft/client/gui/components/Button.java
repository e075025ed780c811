// Stand-in for Minecraft's GUI (not the game): a labelled button that runs its action when clicked.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button {
    private final Component message;
    private final OnPress onPress;
    private final int x, y, width, height;

    private Button(Component message, OnPress onPress, int x, int y, int width, int height) {
        this.message = message;
        this.onPress = onPress;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public static Builder builder(Component message, OnPress onPress) { return new Builder(message, onPress); }

    public void onPress() { onPress.onPress(this); }

    /** Left button (0) inside the bounds presses it. */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // No active or visible check and no click sound, both of which the game's button has.
        if (button != 0 || mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) return false;
        onPress();
        return true;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // A flat dark box with no hover highlight, where the game draws a sprite that changes on
        // hover.
        graphics.fill(x, y, x + width, y + height, 0xC0202020);
        graphics.drawCenteredString(Minecraft.getInstance().font, message.getString(), x + width / 2, y + (height - 8) / 2, 0xFFFFFF);
    }

    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Button build() { return new Button(message, onPress, x, y, width, height); }
    }
}
