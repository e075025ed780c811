// Stand-in for Minecraft's rendering (not the game): the registered renderer providers by entity type.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();

    public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    /**
     * The game's class offers no such lookup; here an unregistered type throws
     * IllegalStateException.
     */
    public static EntityRendererProvider<?> get(EntityType<?> type) {
        EntityRendererProvider<?> provider = PROVIDERS.get(type);
        if (provider == null) throw new IllegalStateException("No renderer registered for " + type);
        return provider;
    }
}
