// Stand-in for Forge (not the real loader): a screen about to open, which a listener may swap.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

public class ScreenEvent extends Event {
    private final Screen screen;

    public ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() { return screen; }

    public static class Opening extends ScreenEvent {
        private Screen newScreen;

        public Opening(Screen screen) {
            super(screen);
            this.newScreen = screen;
        }

        public Screen getNewScreen() { return newScreen; }

        public void setNewScreen(Screen newScreen) { this.newScreen = newScreen; }
    }
}
