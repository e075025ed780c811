// Stand-in for Forge's event bus (not the real one).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A Class subscribes its static @SubscribeEvent methods, any other object its instance ones. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    /** Returns true when a listener cancelled the event. */
    boolean post(Event event);
}
