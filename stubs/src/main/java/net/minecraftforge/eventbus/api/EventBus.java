// Stand-in for Forge's event bus (not the real one): listeners by event type, called in the order they came.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, Consumer<Event> call) { }

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class;
        Class<?> owner = statics ? (Class<?>) target : target.getClass();
        for (Method method : owner.getMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class)
                    || Modifier.isStatic(method.getModifiers()) != statics
                    || method.getParameterCount() != 1) continue;
            Object receiver = statics ? null : target;
            listeners.add(new Listener(method.getParameterTypes()[0], event -> {
                try {
                    method.invoke(receiver, event);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException r) throw r;
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }));
        }
    }

    /**
     * The event type of a lambda is erased, so the listener is offered every event and one of
     * another type is told apart by the cast failing at the lambda's own entry.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        listeners.add(new Listener(null, event -> {
            try {
                ((Consumer<Event>) listener).accept(event);
            } catch (ClassCastException e) {
                StackTraceElement top = e.getStackTrace().length > 0 ? e.getStackTrace()[0] : null;
                if (top == null || !top.getClassName().equals(EventBus.class.getName())) throw e;
            }
        }));
    }

    @Override
    public boolean post(Event event) {
        for (Listener listener : List.copyOf(listeners)) {
            if (listener.type() == null || listener.type().isInstance(event)) listener.call().accept(event);
        }
        return event.isCanceled();
    }
}
