// Stand-in for Minecraft's GUI (not the game): a screen with buttons, keys (Esc closes) and clicks.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    public static final int KEY_ESCAPE = 256;
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width, height;
    private final List<Button> renderables = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() { return title; }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        renderables.clear();
        init();
    }

    protected void init() { }

    protected <T extends Button> T addRenderableWidget(T widget) {
        renderables.add(widget);
        return widget;
    }

    public void tick() { }

    /** Draws the buttons. */
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Button button : renderables) button.render(graphics, mouseX, mouseY, partialTick);
    }

    public boolean shouldCloseOnEsc() { return true; }

    public void onClose() { minecraft.setScreen(null); }

    /**
     * Only Escape is handled; the game's screen also passes keys to the focused widget and moves
     * focus with Tab.
     */
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == KEY_ESCAPE && shouldCloseOnEsc()) {
            onClose();
            return true;
        }
        return false;
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Clicks reach buttons only, with no focus or dragging set as in the game.
        for (Button widget : List.copyOf(renderables)) {
            if (widget.mouseClicked(mouseX, mouseY, button)) return true;
        }
        return false;
    }
}
