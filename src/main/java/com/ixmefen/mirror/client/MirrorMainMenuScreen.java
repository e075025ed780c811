/*
 * Replacement title screen that draws an animated horror backdrop behind two buttons, one opening
 * the world list and one the server list. tick advances a counter and moves twenty falling red
 * drips held in two parallel arrays. render reads that state each frame and layers the background,
 * drips, a pulsing texture overlay, title, subtitle, buttons and finally a dark vignette. Drip
 * size and shade and the title glitch are rolled anew every frame, so they flicker independently
 * of the tick rate.
 */
package com.ixmefen.mirror.client;

import java.util.Random;

import com.ixmefen.mirror.MirrorMod;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class MirrorMainMenuScreen extends Screen {
    private static final ResourceLocation BLOOD_OVERLAY = ResourceLocation.fromNamespaceAndPath(MirrorMod.MOD_ID, "textures/gui/blood_overlay.png");
    private final Random random = new Random();
    private int tickCount = 0;
    /**
     * Parallel arrays indexed by drip number: the current top edge in pixels and the fall speed in
     * pixels per tick.
     */
    private float[] dripPositions;
    private float[] dripSpeeds;
    private static final int NUM_DRIPS = 20;

    public MirrorMainMenuScreen() {
        super(Component.literal("MIRROR"));
        // The arrays are filled here, before init or tick runs, because tick and render index them
        // directly.
        initDrips();
    }

    private void initDrips() {
        dripPositions = new float[NUM_DRIPS];
        dripSpeeds = new float[NUM_DRIPS];
        for (int i = 0; i < NUM_DRIPS; i++) {
            // Drips start up to 200 pixels above the screen so they enter staggered rather than
            // all at once.
            dripPositions[i] = random.nextFloat() * -200;
            dripSpeeds[i] = 0.3f + random.nextFloat() * 1.5f;
        }
    }

    @Override
    protected void init() {
        // Positions are recomputed from the current size each time init runs, so the buttons stay
        // centred after a resize.
        int centerX = this.width / 2;
        int centerY = this.height / 2;

        // Both buttons are 200 wide and 25 high, with tops 32 pixels apart, which leaves a 7 pixel
        // gap between them.
        this.addRenderableWidget(Button.builder(Component.literal("§4§lSingleplayer"), button -> {
            this.minecraft.setScreen(new SelectWorldScreen(this));
        }).bounds(centerX - 100, centerY + 10, 200, 25).build());

        this.addRenderableWidget(Button.builder(Component.literal("§4§lMultiplayer"), button -> {
            this.minecraft.setScreen(new JoinMultiplayerScreen(this));
        }).bounds(centerX - 100, centerY + 42, 200, 25).build());
    }

    @Override
    public void tick() {
        super.tick();
        tickCount++;

        // Update blood drips
        for (int i = 0; i < NUM_DRIPS; i++) {
            // Speed ranges from 0.3 to 1.8 pixels per tick. Once the top edge passes 50 pixels
            // below the bottom, the drip wraps to somewhere 0 to 100 pixels above the top with a
            // fresh speed.
            dripPositions[i] += dripSpeeds[i];
            if (dripPositions[i] > this.height + 50) {
                dripPositions[i] = random.nextFloat() * -100;
                dripSpeeds[i] = 0.3f + random.nextFloat() * 1.5f;
            }
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Dark background
        guiGraphics.fill(0, 0, this.width, this.height, 0xFF000000);

        // Render blood drips
        renderBloodDrips(guiGraphics);

        // Pulsing blood overlay
        float pulse = (float)(0.15 + 0.05 * Math.sin(tickCount * 0.05));
        // Pulse swings between 0.10 and 0.20 over about 126 ticks (2π / 0.05). Blending is on for
        // the blit, or the tint's alpha is ignored and the overlay covers all below it. The tint
        // must be reset right after the blit, or everything drawn later inherits this alpha.
        RenderSystem.enableBlend();
        guiGraphics.setColor(1.0f, 1.0f, 1.0f, pulse);
        guiGraphics.blit(BLOOD_OVERLAY, 0, 0, 0, 0, this.width, this.height, this.width, this.height);
        guiGraphics.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();

        // Title text
        renderTitle(guiGraphics);

        // Hidden subtitle
        String subtitle = "§8Something is watching...";
        if (tickCount % 120 > 100) {
            subtitle = "§kXXXXXXXXXXXXXXXXX§r";
        }
        guiGraphics.drawCenteredString(this.font, subtitle, this.width / 2, this.height / 2 - 10, 0x666666);

        // Render buttons
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        // Render vignette edges
        renderVignette(guiGraphics);
    }

    private void renderTitle(GuiGraphics guiGraphics) {
        String title = "M I R R O R";
        int titleY = this.height / 2 - 60;

        // Subtle flicker
        boolean flicker = random.nextFloat() < 0.03f;
        // The flash appears on about 3% of frames, offset by -2 to 1 pixels horizontally and -1 to
        // 0 vertically. It is drawn before the shadow and title, so it only peeks out around them.
        if (flicker) {
            // Red glitch flash
            int offsetX = random.nextInt(4) - 2;
            int offsetY = random.nextInt(2) - 1;
            guiGraphics.drawCenteredString(this.font, "§c" + title, this.width / 2 + offsetX, titleY + offsetY, 0xFF0000);
        }

        // Shadow, drawn first so it sits behind the title
        guiGraphics.drawCenteredString(this.font, "§8" + title, this.width / 2 + 1, titleY + 1, 0x330000);

        // Main title with blood-red color
        guiGraphics.drawCenteredString(this.font, "§4§l" + title, this.width / 2, titleY, 0xAA0000);
    }

    private void renderBloodDrips(GuiGraphics guiGraphics) {
        for (int i = 0; i < NUM_DRIPS; i++) {
            // Drips sit in fixed, evenly spaced columns. With a width of 400, drip 5 is at x 100.
            int x = (int)(i / (float)NUM_DRIPS * this.width);
            int y = (int)dripPositions[i];

            // Fade out drips that are past the bottom or still above the top
            int maxDistancePastScreen = 50;
            float alphaProgress = 1.0f;

            if (y > this.height) {
                alphaProgress = 1.0f - Math.min(1.0f, (float)(y - this.height) / maxDistancePastScreen);
            }
            if (y < 0) {
                // Above the top, the fade happens over 20 pixels. At y -10 the progress is 0.5 and
                // the alpha 96, and at y -20 or higher up nothing is drawn.
                alphaProgress = 1.0f - Math.min(1.0f, -y / 20.0f);
            }

            // 75% Opacity
            int alpha = (int)(192.0f * alphaProgress);

            if (alpha > 0) {
                // Size and red shade are rerolled every frame rather than stored, so each drip
                // jitters.
                int dripWidth = 2 + random.nextInt(3);
                int dripHeight = 15 + random.nextInt(40);
                int red = 128 + random.nextInt(64);

                // Main drip body
                int color = (alpha << 24) | (red << 16);
                // The body is pure red from 128 to 191, with green and blue at zero. The trail
                // above it is half as tall and uses half the alpha, but never less than 10 while
                // the drip is visible.
                guiGraphics.fill(x, y, x + dripWidth, y + dripHeight, color);

                // Fainter segment above the drip, at half alpha
                guiGraphics.fill(x, y - dripHeight / 2, x + dripWidth, y, (Math.max(10, alpha / 2) << 24) | (red << 16));
            }
        }
    }

    /**
     * Called after the buttons are drawn, so the fade also darkens anything in the top and bottom
     * 60 rows. Alpha falls linearly from 200 at the outer row to 3 at row 59, and row 30 gets 100.
     */
    private void renderVignette(GuiGraphics guiGraphics) {
        // Black fog at top and bottom
        int vignetteSize = 60;
        for (int i = 0; i < vignetteSize; i++) {
            int alpha = (int)(200.0 * (1.0 - (float)i / vignetteSize));
            guiGraphics.fill(0, i, this.width, i + 1, alpha << 24);
        }
        for (int i = 0; i < vignetteSize; i++) {
            int alpha = (int)(200.0 * (1.0 - (float)i / vignetteSize));
            guiGraphics.fill(0, this.height - i - 1, this.width, this.height - i, alpha << 24);
        }
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false; // Can't escape the mirror
    }
}
