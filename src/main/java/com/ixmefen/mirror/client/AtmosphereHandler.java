/*
 * Shapes the client's fog distance, fog colour and ambient particles from a local stage between 1
 * and 10 that grows with the player's tickCount. Each fog handler works out a target for day or
 * night and moves a static current value 3% of the way toward it per event, so changes fade in
 * rather than jump. The static values persist across worlds and respawns, and start at zero, so
 * colour fades up from black.
 */
package com.ixmefen.mirror.client;

import com.ixmefen.mirror.MirrorMod;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = MirrorMod.MOD_ID, value = Dist.CLIENT)
public class AtmosphereHandler {

    /**
     * Smoothed fog end distance, carried between frames; begins at 100 blocks.
     */
    private static float currentFarPlane = 100f;
    private static float currentR = 0f, currentG = 0f, currentB = 0f;
    private static int particleTimer = 0;

    @SubscribeEvent
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        
        int stage = getClientStage();
        float targetStart = 0f;
        float targetEnd;
        
        // Night is day time modulo 24000 strictly between 13000 and 23000.
        boolean isNight = (mc.level.getDayTime() % 24000) > 13000 && (mc.level.getDayTime() % 24000) < 23000;
        
        if (isNight) {
            // Example: stage 4 at night gives 40 - 14 = 26 blocks; stage 10 gives 5, clamped up to
            // 8.
            targetEnd = Math.max(8f, 40f - (stage * 3.5f));
        } else {
            targetEnd = Math.max(20f, 100f - (stage * 8f));
        }
        
        // Exponential smoothing: from 100 toward 26, the first event moves to 97.78.
        currentFarPlane += (targetEnd - currentFarPlane) * 0.03f;
        
        event.setNearPlaneDistance(targetStart);
        event.setFarPlaneDistance(currentFarPlane);
        // Forge applies changed fog distances only when this event is cancelled.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        
        int stage = getClientStage();
        boolean isNight = (mc.level.getDayTime() % 24000) > 13000 && (mc.level.getDayTime() % 24000) < 23000;
        
        float targetR, targetG, targetB;
        
        if (isNight) {
            // Night fog is almost black; from stage 5 red rises, e.g. stage 5 gives 0.045 and
            // stage 10 gives 0.07.
            targetR = stage >= 5 ? 0.02f + stage * 0.005f : 0.01f;
            targetG = 0f;
            targetB = 0f;
        } else {
            // Daytime gray falls 0.03 per stage, floored at 0.1 from stage 10; from stage 4 a red
            // bias of 0.01 per stage tints it, e.g. 0.04 at stage 4.
            float gray = Math.max(0.1f, 0.4f - stage * 0.03f);
            float red = stage >= 4 ? stage * 0.01f : 0f;
            targetR = gray + red;
            targetG = gray * 0.8f;
            targetB = gray * 0.7f;
        }
        
        if (stage >= 4) {
            // Sine pulse on red with amplitude 0.005 per stage, so 0.05 at stage 10; the result is
            // clamped to 0..1.
            float pulse = (float)(Math.sin(mc.level.getGameTime() * 0.03) * 0.005 * stage);
            targetR += pulse;
            targetR = Math.max(0f, Math.min(1f, targetR));
        }
        
        currentR += (targetR - currentR) * 0.03f;
        currentG += (targetG - currentG) * 0.03f;
        currentB += (targetB - currentB) * 0.03f;
        
        event.setRed(currentR);
        event.setGreen(currentG);
        event.setBlue(currentB);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once per tick in the END phase, and not while the game is paused.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null || mc.isPaused()) return;
        
        int stage = getClientStage();
        particleTimer++;
        
        // From stage 8, ash falls every second tick from a 20 by 20 area 10 to 20 blocks above the
        // player.
        if (stage >= 8) {
            if (particleTimer % 2 == 0) {
                double x = mc.player.getX() + (Math.random() - 0.5) * 20;
                double y = mc.player.getY() + 10 + Math.random() * 10;
                double z = mc.player.getZ() + (Math.random() - 0.5) * 20;
                mc.level.addParticle(ParticleTypes.ASH,
                    x, y, z,
                    (Math.random() - 0.5) * 0.01, -0.05, (Math.random() - 0.5) * 0.01
                );
            }
        }
        
        for (Entity e : mc.level.entitiesForRendering()) {
            // Any rendered entity whose description id contains "shadow" emits smoke with 40%
            // chance per tick.
            if (e.getType().getDescriptionId().contains("shadow") && Math.random() < 0.4) {
                mc.level.addParticle(ParticleTypes.LARGE_SMOKE,
                    e.getRandomX(0.7), e.getRandomY(), e.getRandomZ(0.7),
                    0, 0.02, 0
                );
            }
        }
    }

    private static int getClientStage() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return 1;
        // Stage rises by one every 6000 ticks of the player's tickCount, capped at 10; 30000 ticks
        // gives stage 6.
        return Math.min(10, 1 + mc.player.tickCount / 6000);
    }
}
