/*
 * Declares the mod's seven monster entity types through one deferred register, giving each a
 * hitbox width and height in blocks and a client tracking range. Each builder lambda runs only
 * when Forge fires the entity registry event after register(bus) has attached ENTITIES to the mod
 * event bus. Until then the RegistryObject fields cannot be resolved, so callers such as
 * ModEntityAttributes read them with get() only from later events.
 */
package com.ixmefen.mirror.registry;

import com.ixmefen.mirror.MirrorMod;
import com.ixmefen.mirror.entity.CrawlerEntity;
import com.ixmefen.mirror.entity.DoppelgangerEntity;
import com.ixmefen.mirror.entity.MimicEntity;
import com.ixmefen.mirror.entity.ShadowEntity;
import com.ixmefen.mirror.entity.StalkerEntity;
import com.ixmefen.mirror.entity.WatcherEntity;
import com.ixmefen.mirror.entity.IxmefenEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {
    /**
     * Register names become "mirror:<name>".
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
        DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MirrorMod.MOD_ID);

    /**
     * Player-sized hitbox, 0.6 wide and 1.95 high; the build id repeats the register name under
     * the mod namespace, as most entries here do.
     */
    public static final RegistryObject<EntityType<ShadowEntity>> SHADOW =
        ENTITIES.register("shadow", () ->
            EntityType.Builder.of(ShadowEntity::new, MobCategory.MONSTER)
                .sized(0.6f, 1.95f)
                .clientTrackingRange(80)
                .build(ResourceLocation.fromNamespaceAndPath(MirrorMod.MOD_ID, "shadow").toString()));

    // CrawlerEntity is wide and flat: 1.2 blocks wide, 0.5 blocks high
    public static final RegistryObject<EntityType<CrawlerEntity>> CRAWLER =
        ENTITIES.register("crawler", () ->
            EntityType.Builder.of(CrawlerEntity::new, MobCategory.MONSTER)
                .sized(1.2f, 0.5f) 
                .clientTrackingRange(48)
                .build(ResourceLocation.fromNamespaceAndPath(MirrorMod.MOD_ID, "crawler").toString()));

    /**
     * Tallest hitbox here at 2.5 blocks, paired with the largest tracking range in this class,
     * 128.
     */
    public static final RegistryObject<EntityType<WatcherEntity>> WATCHER =
        ENTITIES.register("watcher", () ->
            EntityType.Builder.of(WatcherEntity::new, MobCategory.MONSTER)
                .sized(0.6f, 2.5f)
                .clientTrackingRange(128)
                .build(ResourceLocation.fromNamespaceAndPath(MirrorMod.MOD_ID, "watcher").toString()));

    /**
     * A 1.0 by 1.0 cube hitbox with the smallest tracking range here, 32.
     */
    public static final RegistryObject<EntityType<MimicEntity>> MIMIC =
        ENTITIES.register("mimic", () ->
            EntityType.Builder.of(MimicEntity::new, MobCategory.MONSTER)
                .sized(1.0f, 1.0f)
                .clientTrackingRange(32)
                .build(ResourceLocation.fromNamespaceAndPath(MirrorMod.MOD_ID, "mimic").toString()));

    /**
     * Same 0.6 by 1.8 hitbox and tracking range as IXMEFEN.
     */
    public static final RegistryObject<EntityType<DoppelgangerEntity>> DOPPELGANGER =
        ENTITIES.register("doppelganger", () ->
            EntityType.Builder.of(DoppelgangerEntity::new, MobCategory.MONSTER)
                .sized(0.6f, 1.8f)
                .clientTrackingRange(80)
                .build(ResourceLocation.fromNamespaceAndPath(MirrorMod.MOD_ID, "doppelganger").toString()));

    /**
     * Shares SHADOW's 0.6 by 1.95 hitbox but tracks out to 120.
     */
    public static final RegistryObject<EntityType<StalkerEntity>> STALKER =
        ENTITIES.register("stalker", () ->
            EntityType.Builder.of(StalkerEntity::new, MobCategory.MONSTER)
                .sized(0.6f, 1.95f)
                .clientTrackingRange(120)
                .build("stalker"));

    /**
     * FakePlayerManager creates entities of this type by hand with create(level) and then adds
     * them to the level itself.
     */
    public static final RegistryObject<EntityType<IxmefenEntity>> IXMEFEN =
        ENTITIES.register("ixmefen", () ->
            EntityType.Builder.of(IxmefenEntity::new, MobCategory.MONSTER)
                .sized(0.6f, 1.8f)
                .clientTrackingRange(80)
                .build(ResourceLocation.fromNamespaceAndPath(MirrorMod.MOD_ID, "ixmefen").toString()));

    /**
     * Must receive the mod event bus, because that bus carries the registry event that runs the
     * suppliers above; without this call none of the fields here resolve.
     */
    public static void register(IEventBus bus) {
        ENTITIES.register(bus);
    }
}
