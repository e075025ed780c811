/*
 * Supplies the base attribute map for each of the seven entity types in ModEntities when Forge
 * raises EntityAttributeCreationEvent on the mod bus. Each type's own createAttributes builder is
 * built and put against the registered type.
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

import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = MirrorMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModEntityAttributes {

    @SubscribeEvent
    public static void onEntityAttributeCreation(EntityAttributeCreationEvent event) {
        // get() works here because this event fires after entity types have been registered; each
        // entity class supplies its own attribute builder, so health, speed and so on are set
        // there.
        event.put(ModEntities.SHADOW.get(), ShadowEntity.createAttributes().build());
        event.put(ModEntities.CRAWLER.get(), CrawlerEntity.createAttributes().build());
        event.put(ModEntities.WATCHER.get(), WatcherEntity.createAttributes().build());
        event.put(ModEntities.MIMIC.get(), MimicEntity.createAttributes().build());
        event.put(ModEntities.DOPPELGANGER.get(), DoppelgangerEntity.createAttributes().build());
        event.put(ModEntities.STALKER.get(), StalkerEntity.createAttributes().build());
        // Each of the seven types in ModEntities has exactly one put in this method.
        event.put(ModEntities.IXMEFEN.get(), IxmefenEntity.createAttributes().build());
    }
}
