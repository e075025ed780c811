/*
 * Client-only wiring: the mod-bus listener binds every custom entity type to a humanoid renderer
 * with a named texture, and the Forge-bus listeners swap the vanilla title screen for the mod's
 * menu. The screen swap is done both when a screen is opening and on each client tick, so a title
 * screen that slips past the opening event is still replaced on the next tick.
 */
package com.ixmefen.mirror.client;

import com.ixmefen.mirror.MirrorMod;
import com.ixmefen.mirror.registry.ModEntities;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@OnlyIn(Dist.CLIENT)
public class ClientSetup {

    @Mod.EventBusSubscriber(modid = MirrorMod.MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ModEvents {
        @SubscribeEvent
        public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerEntityRenderer(ModEntities.SHADOW.get(), ctx -> new HorrorEntityRenderer<>(ctx, "shadow"));
            event.registerEntityRenderer(ModEntities.CRAWLER.get(), ctx -> new HorrorEntityRenderer<>(ctx, "crawler"));
            event.registerEntityRenderer(ModEntities.WATCHER.get(), ctx -> new HorrorEntityRenderer<>(ctx, "watcher"));
            event.registerEntityRenderer(ModEntities.MIMIC.get(), ctx -> new HorrorEntityRenderer<>(ctx, "mimic"));
            // The doppelganger shares the shadow texture; its scaling in the renderer still
            // depends on its own description id.
            event.registerEntityRenderer(ModEntities.DOPPELGANGER.get(), ctx -> new HorrorEntityRenderer<>(ctx, "shadow"));
            event.registerEntityRenderer(ModEntities.STALKER.get(), ctx -> new HorrorEntityRenderer<>(ctx, "stalker"));
            event.registerEntityRenderer(ModEntities.IXMEFEN.get(), ctx -> new HorrorEntityRenderer<>(ctx, "ixmefen"));
        }
    }

    @Mod.EventBusSubscriber(modid = MirrorMod.MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class ForgeEvents {

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            if (event.phase != TickEvent.Phase.END) return;
            
            Minecraft mc = Minecraft.getInstance();
            // Comparing exact classes swaps only a plain TitleScreen, so subclasses, including a
            // replacement menu if it extends TitleScreen, are left alone and cannot trigger an
            // endless swap.
            if (mc.screen != null && mc.screen.getClass() == TitleScreen.class) {
                mc.setScreen(new MirrorMainMenuScreen());
            }
        }

        @SubscribeEvent
        public static void onScreenOpen(ScreenEvent.Opening event) {
            if (event.getScreen() != null && event.getScreen().getClass() == TitleScreen.class) {
                // Replacing the screen before it opens keeps the vanilla title screen from showing
                // even for one frame.
                event.setNewScreen(new MirrorMainMenuScreen());
            }
        }
    }
}
