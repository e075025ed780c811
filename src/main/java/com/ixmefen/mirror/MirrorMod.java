/*
 * Entry point of the mod: the constructor wires the entity and sound registries and a setup
 * listener onto the mod event bus, then puts one instance of each of five server-side handler
 * classes on the global Forge bus so their event methods receive game events. No state is kept
 * here beyond the shared mod id and logger.
 */
package com.ixmefen.mirror;

import com.ixmefen.mirror.registry.ModEntities;
import com.ixmefen.mirror.registry.ModSounds;
import com.ixmefen.mirror.system.BaseTracker;
import com.ixmefen.mirror.system.ChunkCorruptor;
import com.ixmefen.mirror.system.FakePlayerManager;
import com.ixmefen.mirror.system.StageEventHandler;
import com.ixmefen.mirror.system.TrackerLog;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(MirrorMod.MOD_ID)
public class MirrorMod {
    public static final String MOD_ID = "mirror";
    public static final Logger LOGGER = LoggerFactory.getLogger("Mirror");

    public MirrorMod(FMLJavaModLoadingContext ctx) {
        IEventBus bus = ctx.getModEventBus();
        // Registries go onto the mod bus during construction, before registration events fire;
        // later calls would miss them.
        ModEntities.register(bus);
        ModSounds.register(bus);
        bus.addListener(this::commonSetup);
        IEventBus forge = MinecraftForge.EVENT_BUS;
        // Registering an instance, not the class, means these handlers' subscribed methods are
        // instance methods.
        forge.register(new StageEventHandler());
        forge.register(new TrackerLog());
        forge.register(new FakePlayerManager());
        forge.register(new BaseTracker());
        forge.register(new ChunkCorruptor());
        LOGGER.info("Mirror has loaded. The nightmare begins.");
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("Mirror common setup complete.");
    }
}
