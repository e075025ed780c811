// Stand-in for Minecraft (not the game): an entity type with its factory, size and tracking range.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    /**
     * PLAYER gets a null factory, so create on it throws NullPointerException; Minecraft's player
     * type has a factory that returns null.
     */
    public static final EntityType<Player> PLAYER =
        Builder.<Player>of(null, MobCategory.MISC).sized(0.6f, 1.8f).clientTrackingRange(32).build("player");

    static {
        BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.withDefaultNamespace("player"), PLAYER);
    }

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width, height;
    private final int clientTrackingRange;

    private EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, int clientTrackingRange) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.clientTrackingRange = clientTrackingRange;
    }

    /**
     * This always calls the factory, unlike Minecraft, which returns null when the type's required
     * features are not enabled in the level.
     */
    public T create(Level level) { return factory.create(this, level); }

    /** entity.NAMESPACE.PATH of the id the type is registered under. */
    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return id == null ? "entity.unregistered" : "entity." + id.getNamespace() + "." + id.getPath();
    }

    public MobCategory getCategory() { return category; }

    public float getWidth() { return width; }

    public float getHeight() { return height; }

    public int clientTrackingRange() { return clientTrackingRange; }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return id == null ? "unregistered" : id.toString();
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6f, height = 1.8f;
        private int clientTrackingRange = 5;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> clientTrackingRange(int range) {
            this.clientTrackingRange = range;
            return this;
        }

        public EntityType<T> build(String id) {
            return new EntityType<>(factory, category, width, height, clientTrackingRange);
        }
    }
}
