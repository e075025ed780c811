/*
 * Paints a pulsing dark red band at the top and bottom of the HUD from stage 3 and, from stage 5,
 * brief random glitch overlays. It hooks the chat overlay event, so timers and durations count
 * rendered frames, not game ticks. One static state machine holds whether a glitch is running, its
 * remaining frames, its intensity and its type: an idle check may start one, and each later frame
 * draws it and counts it down.
 */
package com.ixmefen.mirror.client;

import com.ixmefen.mirror.MirrorMod;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = MirrorMod.MOD_ID, value = Dist.CLIENT)
public class HudGlitchRenderer {

    private static final Random random = new Random();
    private static int glitchTimer = 0;
    private static boolean glitchActive = false;
    private static int glitchDuration = 0;
    private static float glitchIntensity = 0f;
    private static int currentGlitchType = 0;

    @SubscribeEvent
    public static void onCustomizeChat(CustomizeGuiOverlayEvent.Chat event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        
        int stage = getClientStage();
        if (stage < 3) return;
        
        glitchTimer++;
        GuiGraphics gg = event.getGuiGraphics();
        int screenW = event.getWindow().getGuiScaledWidth();
        int screenH = event.getWindow().getGuiScaledHeight();
        
        float pulse = (float)(Math.sin(System.currentTimeMillis() / 1500.0) * 0.5 + 0.5);
        // The pulse cycles 0..1 about every 9.4 seconds; peak alpha is 8 per stage, e.g. 80 at
        // stage 10.
        int vigAlpha = (int)(pulse * 80 * (stage / 10f));
        if (vigAlpha > 0) {
            int vigSize = 50;
            for (int i = 0; i < vigSize; i++) {
                // Each of the 50 rows gets a linear share of the alpha, full at the edge and near
                // zero at row 49.
                int alpha = (int)(vigAlpha * (1 - (float)i / vigSize));
                gg.fill(0, i, screenW, i + 1, alpha << 24 | 0x00AA0000);
                gg.fill(0, screenH - i - 1, screenW, screenH - i, alpha << 24 | 0x00AA0000);
            }
        }
        
        if (!glitchActive && stage >= 5) {
            // Frames between checks: stage 5 checks every 350 frames, stage 10 every 100, each
            // with a 40% chance.
            int checkInterval = Math.max(100, 600 - stage * 50);
            if (glitchTimer % checkInterval == 0 && random.nextFloat() < 0.4f) {
                startGlitch(stage);
            }
        }
        
        if (glitchActive) {
            renderGlitchEffect(gg, screenW, screenH);
            glitchDuration--;
            if (glitchDuration <= 0) {
                glitchActive = false;
            }
        }
    }

    private static void startGlitch(int stage) {
        glitchActive = true;
        // A glitch lasts 5 to 19 frames; intensity is 0.65 at stage 5 and 1.0 at stage 10.
        glitchDuration = 5 + random.nextInt(15);
        glitchIntensity = 0.3f + stage * 0.07f;
        currentGlitchType = random.nextInt(4);
    }

    private static void renderGlitchEffect(GuiGraphics gg, int screenW, int screenH) {
        switch (currentGlitchType) {
            case 0 -> renderScreenTear(gg, screenW, screenH);
            case 1 -> renderColorInversion(gg, screenW, screenH);
            case 2 -> renderStaticNoise(gg, screenW, screenH);
            case 3 -> renderDisplacement(gg, screenW, screenH);
        }
    }

    private static void renderScreenTear(GuiGraphics gg, int screenW, int screenH) {
        // One red band 2 to 9 rows tall, shifted sideways by -10 to 9 pixels, plus three thin
        // translucent white lines.
        int tearY = random.nextInt(screenH);
        int tearHeight = 2 + random.nextInt(8);
        int offset = random.nextInt(20) - 10;
        
        gg.fill(offset, tearY, screenW + offset, tearY + tearHeight, 0x80FF0000);
        
        for (int i = 0; i < 3; i++) {
            int y = random.nextInt(screenH);
            int h = 1 + random.nextInt(3);
            int xOff = random.nextInt(10) - 5;
            gg.fill(xOff, y, screenW + xOff, y + h, 0x40FFFFFF);
        }
    }

    private static void renderColorInversion(GuiGraphics gg, int screenW, int screenH) {
        // A white overlay whose alpha grows with intensity, e.g. 180 at intensity 1.0.
        int alpha = (int)(glitchIntensity * 180);
        gg.fill(0, 0, screenW, screenH, (alpha << 24) | 0x00FFFFFF);
    }

    private static void renderStaticNoise(GuiGraphics gg, int screenW, int screenH) {
        int blockSize = 4;
        // Stage 10 gives 100 gray blocks; positions snap to a 4-pixel grid, and max(1, ...) keeps
        // nextInt from getting zero on very small windows.
        int noiseAmount = 40 + (int)(glitchIntensity * 60);
        
        for (int i = 0; i < noiseAmount; i++) {
            int x = random.nextInt(Math.max(1, screenW / blockSize)) * blockSize;
            int y = random.nextInt(Math.max(1, screenH / blockSize)) * blockSize;
            int gray = random.nextInt(256);
            int color = 0xC0000000 | (gray << 16) | (gray << 8) | gray;
            gg.fill(x, y, x + blockSize, y + blockSize, color);
        }
    }

    private static void renderDisplacement(GuiGraphics gg, int screenW, int screenH) {
        // Five rectangles, 20 to 79 wide and 5 to 24 tall, each half-transparent red, green, blue
        // or black.
        for (int i = 0; i < 5; i++) {
            int x = random.nextInt(screenW);
            int y = random.nextInt(screenH);
            int w = 20 + random.nextInt(60);
            int h = 5 + random.nextInt(20);
            int color = switch(random.nextInt(4)) {
                case 0 -> 0x80FF0000;
                case 1 -> 0x8000FF00;
                case 2 -> 0x800000FF;
                default -> 0x80000000;
            };
            gg.fill(x, y, x + w, y + h, color);
        }
    }

    private static int getClientStage() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return 1;
        return Math.min(10, 1 + mc.player.tickCount / 6000);
    }
}
