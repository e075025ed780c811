// Stand-in for Minecraft (not the game): values by id, and ids by value.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public T register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration: " + id);
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    /** Null when nothing is registered under the id. */
    public T get(ResourceLocation id) { return byId.get(id); }

    public ResourceLocation getKey(T value) { return byValue.get(value); }
}
