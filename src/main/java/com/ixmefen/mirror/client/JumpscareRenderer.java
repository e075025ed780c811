/*
 * Shows a full-screen face that grows and shakes while a red flash fades, for a set number of
 * frames. Any code may start it through triggerJumpscare; from stage 7 the chat overlay hook also
 * tries every 36000 frames with a 30% chance. Static state records whether a scare is running,
 * frames left, its starting length and whether its sound has played, and each rendered frame draws
 * once and counts down until it ends.
 */
package com.ixmefen.mirror.client;

import com.ixmefen.mirror.MirrorMod;
import com.ixmefen.mirror.registry.ModSounds;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = MirrorMod.MOD_ID, value = Dist.CLIENT)
public class JumpscareRenderer {

    private static final ResourceLocation JUMPSCARE_TEXTURE = ResourceLocation.fromNamespaceAndPath(
        MirrorMod.MOD_ID, "textures/gui/jumpscare_face.png");

    private static boolean jumpscareActive = false;
    private static int jumpscareDuration = 0;
    private static int jumpscareMaxDuration = 0;
    private static boolean soundPlayed = false;
    private static final Random random = new Random();
    private static int jumpscareCheckTimer = 0;

    public static void triggerJumpscare() {
        triggerJumpscare(10);
    }

    /**
     * Resets the frame counters and sound flag, so a call during a running scare restarts it from
     * full length.
     */
    public static void triggerJumpscare(int durationTicks) {
        jumpscareActive = true;
        jumpscareDuration = durationTicks;
        jumpscareMaxDuration = durationTicks;
        soundPlayed = false;
    }

    @SubscribeEvent
    public static void onCustomizeChat(CustomizeGuiOverlayEvent.Chat event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;

        jumpscareCheckTimer++;
        int stage = getClientStage();

        if (stage >= 7 && jumpscareCheckTimer % 36000 == 0) {
            if (random.nextFloat() < 0.3f) {
                // Random scares last 8 to 14 frames.
                triggerJumpscare(8 + random.nextInt(7));
            }
        }

        if (!jumpscareActive) return;

        GuiGraphics gg = event.getGuiGraphics();
        int screenW = event.getWindow().getGuiScaledWidth();
        int screenH = event.getWindow().getGuiScaledHeight();

        if (!soundPlayed && mc.player != null) {
            // The sound plays once per scare, at volume 2 and a pitch between 0.7 and 1.3.
            mc.player.playSound(ModSounds.JUMPSCARE.get(), 2.0f, 0.7f + random.nextFloat() * 0.6f);
            soundPlayed = true;
        }

        gg.fill(0, 0, screenW, screenH, 0xFF000000);

        int shakeX = random.nextInt(30) - 15;
        int shakeY = random.nextInt(30) - 15;

        // Progress runs from 1 on the first frame down toward 0; the guard avoids dividing by zero
        // when the length is 0.
        float progress = jumpscareMaxDuration > 0 ? (float) jumpscareDuration / jumpscareMaxDuration : 1f;
        // The face grows from 1 to 3.5 times; with length 10 the last frame has progress 0.1 and
        // scale 3.25.
        float scale = 1.0f + (1.0f - progress) * 2.5f;

        int texSize = (int)(Math.min(screenW, screenH) * scale);
        int x = (screenW - texSize) / 2 + shakeX;
        int y = (screenH - texSize) / 2 + shakeY;

        // Red and blue copies, shifted 15 pixels per scale step either side, sit under the
        // untinted face; the colour is reset to white afterward so later GUI drawing is not
        // tinted.
        gg.setColor(1.0f, 0.0f, 0.0f, 0.8f);
        gg.blit(JUMPSCARE_TEXTURE, x - (int)(15.0f * scale), y, 0, 0, texSize, texSize, texSize, texSize);

        gg.setColor(0.0f, 0.0f, 1.0f, 0.8f);
        gg.blit(JUMPSCARE_TEXTURE, x + (int)(15.0f * scale), y, 0, 0, texSize, texSize, texSize, texSize);

        gg.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        gg.blit(JUMPSCARE_TEXTURE, x, y, 0, 0, texSize, texSize, texSize, texSize);

        // The red flash fades with progress: alpha 180 on the first frame, 18 on the last of a
        // 10-frame scare.
        int redAlpha = (int)(progress * 180);
        gg.fill(0, 0, screenW, screenH, (redAlpha << 24) | 0x00FF0000);

        jumpscareDuration--;
        if (jumpscareDuration <= 0) {
            jumpscareActive = false;
        }
    }

    public static boolean isJumpscareActive() {
        return jumpscareActive;
    }

    private static int getClientStage() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return 1;
        // Same stage formula as the other client handlers: 42000 ticks gives stage 8.
        return Math.min(10, 1 + mc.player.tickCount / 6000);
    }
}
