/*
 * Drives the client side of the mod through the shared harness and judges it by what shows up:
 * pixels of the 427-by-240 frame, the window title, values left in fog events and the lines the
 * harness captured from standard output. Each test builds a fresh world with world() and sets the
 * player's tickCount to choose a point of progression. It then ticks or renders until the expected
 * effect appears or a cap runs out.
 */
package com.ixmefen.mirror;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixmefen.mirror.client.JumpscareRenderer;
import com.ixmefen.mirror.client.MirrorMainMenuScreen;
import com.ixmefen.mirror.registry.ModEntities;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;

class ClientTest {
    @TempDir
    Path dir;
    final Minecraft mc = Minecraft.getInstance();

    /**
     * Clearing output after the world is built keeps join and setup lines out of the assertions.
     */
    Harness world(String name, int playerTicks) {
        Harness h = new Harness(dir, name, 0, 0);
        h.player.tickCount = playerTicks;
        Harness.clearOutput();
        return h;
    }

    int rgb(int x, int y) {
        return mc.getFrame().getRGB(x, y);
    }

    /**
     * True when every pixel in rows top to top+rows-1, across the full 427-pixel width, matches
     * the leftmost pixel of the first row.
     */
    boolean uniform(int top, int rows) {
        for (int p : mc.getFrame().getRGB(0, top, 427, rows, null, 0, 427)) {
            if (p != rgb(0, top)) return false;
        }
        return true;
    }

    void ticks(int n) {
        for (int i = 0; i < n; i++) mc.tick();
    }

    String title() {
        return mc.getWindow().getTitle();
    }

    @Test
    void titleScreenIsReplacedByMirrorMenu() {
        world("Menu", 0);
        mc.setScreen(new TitleScreen());
        Screen menu = mc.screen;
        assertInstanceOf(MirrorMainMenuScreen.class, menu);
        mc.render();
        assertTrue((rgb(10, 120) >> 16 & 255) < 80);
        BufferedImage title = new BufferedImage(427, 240, BufferedImage.TYPE_INT_ARGB);
        // Draws the same title text into an empty image, so every pixel it sets can be checked
        // against the frame as opaque 0xAA0000.
        new GuiGraphics(title).drawCenteredString(mc.font, "\u00a74\u00a7lM I R R O R", 213, 60, 0xAA0000);
        for (int y = 50; y < 80; y++)
            for (int x = 140; x < 290; x++)
                if (title.getRGB(x, y) != 0) assertEquals(0xFFAA0000, rgb(x, y));
        // Key code 256 is Escape, and the menu must stay open when it is pressed.
        menu.keyPressed(256, 0, 0);
        assertSame(menu, mc.screen);
        menu.mouseClicked(213, 142, 0);
        assertSame(menu, assertInstanceOf(SelectWorldScreen.class, mc.screen).lastScreen);
        mc.setScreen(menu);
        menu.mouseClicked(213, 174, 0);
        assertSame(menu, assertInstanceOf(JoinMultiplayerScreen.class, mc.screen).lastScreen);
        // Setting the field directly skips setScreen, so the replacement has to come from the
        // client tick.
        mc.screen = new TitleScreen();
        mc.tick();
        assertInstanceOf(MirrorMainMenuScreen.class, mc.screen);
    }

    /**
     * Posts the pair of fog events the given number of times and returns the last far plane and
     * colour. A value that eases toward its target settles over many posts, so 2000 posts read the
     * settled value and a single post reads the first step.
     */
    float[] fog(int events) {
        ViewportEvent.RenderFog f = null;
        ViewportEvent.ComputeFogColor c = null;
        for (int i = 0; i < events; i++) {
            MinecraftForge.EVENT_BUS.post(f = new ViewportEvent.RenderFog(0f, 192f));
            MinecraftForge.EVENT_BUS.post(c = new ViewportEvent.ComputeFogColor(0.7f, 0.8f, 1f));
        }
        return new float[] {f.getFarPlaneDistance(), c.getRed(), c.getGreen(), c.getBlue()};
    }

    @Test
    void fogByStageAndNightAshAndShadowSmoke() {
        Harness h = world("Fog", 0);
        h.level.setDayTime(1000);
        float[] fog = fog(2000);
        assertEquals(92, fog[0], 0.1);
        assertEquals(0.37, fog[1], 0.005);
        // 42000 is day time 18000 of the cycle; one event moves the far plane only part of the way
        // down from 92.
        h.level.setDayTime(42000);
        float far = fog(1)[0];
        assertTrue(far > 85 && far < 91.9);
        assertArrayEquals(new float[] {0.01f, 0, 0}, new float[] {(fog = fog(2000))[1], fog[2], fog[3]}, 0.001f);
        h.player.tickCount = 48000;
        assertEquals(8.5, fog(2000)[0], 0.1);
        h.player.tickCount = 54000;
        assertEquals(8, fog(2000)[0], 0.1);
        // 30000 lands on day time 6000, where the fog closes to 20 and leans red.
        h.level.setDayTime(30000);
        fog = fog(2000);
        assertEquals(20, fog[0], 0.1);
        assertTrue(fog[1] > fog[2] + 0.05);

        h.player.tickCount = 36000;
        ticks(10);
        assertNull(h.level.particleCounts.get("ash"));
        h.player.tickCount = 42000;
        ticks(10);
        assertEquals(5, h.level.particleCounts.get("ash"));
        assertNull(h.level.particleCounts.get("large_smoke"));
        Entity shadow = ModEntities.SHADOW.get().create(h.level);
        shadow.moveTo(5, -60, 5, 0, 0);
        h.level.addFreshEntity(shadow);
        ticks(40);
        assertTrue(h.level.particleCounts.get("large_smoke") > 0);
    }

    @Test
    void hudVignetteFromStage3AndGlitchesFromStage5() {
        Harness h = world("Hud", 6000);
        mc.render();
        assertTrue(uniform(0, 240));
        h.player.tickCount = 12000;
        long end = System.currentTimeMillis() + 5000;
        // Renders until the top-left pixel is redder than the middle of the left edge, giving up
        // after five seconds of wall time.
        do mc.render(); while ((rgb(0, 0) >> 16 & 255) <= (rgb(0, 120) >> 16 & 255) && System.currentTimeMillis() < end);
        assertTrue((rgb(0, 0) >> 16 & 255) > (rgb(0, 120) >> 16 & 255));
        assertTrue(uniform(50, 140));
        h.player.tickCount = 54000;
        boolean glitch = false;
        for (int i = 0; i < 3000 && !glitch; i++) {
            mc.render();
            // A glitch shows either as a break in the middle band or as strong red at the left
            // edge. Up to 3000 frames are tried because it need not appear on every frame.
            glitch = !uniform(50, 140) || (rgb(0, 120) >> 16 & 255) > 150;
        }
        assertTrue(glitch);
    }

    @Test
    void jumpscareDrawsFaceAndRedWashForGivenFrames() {
        world("Scare", 0);
        JumpscareRenderer.triggerJumpscare(4);
        for (int i = 0; i < 4; i++) {
            mc.render();
            int c = rgb(213, 120);
            assertTrue((c >> 16 & 255) > (c >> 8 & 255) && (c >> 8 & 255) > 0);
        }
        mc.render();
        assertTrue(uniform(0, 240));
        // Splitting with limit -1 and subtracting one counts the sound lines: the sound is logged
        // once, not once per frame.
        assertEquals(1, Harness.output().split("\\[sound] mirror:jumpscare ", -1).length - 1);
    }

    @Test
    void berryStepBehindWalkerAndTitleHijack() {
        Harness h = world("Walker", 24000);
        Pattern berry = Pattern.compile("hurt_sweet_berry_bush at \\S+ -60\\.0 -2\\.0");
        // Walks the player east 0.3 blocks per step, with one server tick and one client tick each
        // step. It stops when a berry bush hurt sound is logged at y -60 and z -2, or after 8400
        // steps.
        for (int i = 0; i < 8400 && !berry.matcher(Harness.output()).find(); i++) {
            h.player.setDeltaMovement(new Vec3(0.3, 0, 0));
            h.tick(1);
            mc.tick();
        }
        assertTrue(berry.matcher(Harness.output()).find());

        h.player.tickCount = 144000;
        String last;
        int i = 0;
        do {
            assertTrue(i++ < 250000);
            last = title();
            mc.tick();
        } while (!(last.startsWith("M") && title().equals("I S E E Y O U")));
        // The title stays hijacked for that tick plus 99 more and returns on the next, 100 ticks
        // in all.
        ticks(99);
        assertEquals("I S E E Y O U", title());
        mc.tick();
        assertEquals("Minecraft 1.21.1", title());
    }

    @Test
    void deepStepSoundsEchoAfterSeconds() throws InterruptedException {
        world("Echo", 72000);
        for (int i = 0; i < 700; i++) {
            MinecraftForge.EVENT_BUS.post(new PlaySoundEvent(new SoundInstance(
                ResourceLocation.withDefaultNamespace("block.grass.step"), 5.5, -61.5, 7.5, 1f, 1f)));
        }
        String echo = "[sound] minecraft:block.grass.step at 5.5 -61.5 7.5";
        // Between 1.5 and 3.6 seconds of wall time, the step is logged again at the same spot,
        // which is below the player's y of -60.
        Thread.sleep(1500);
        mc.tick();
        assertFalse(Harness.output().contains(echo));
        Thread.sleep(2100);
        mc.tick();
        assertTrue(Harness.output().contains(echo));
    }

    @Test
    void stageNineFreezesThenJumpscares() {
        world("Freeze", 192000);
        long took = 0;
        for (int i = 0; i < 700000 && !JumpscareRenderer.isJumpscareActive(); i++) {
            took = System.nanoTime();
            mc.tick();
            took = System.nanoTime() - took;
        }
        // The tick that turns the jumpscare on must itself have blocked for about three seconds.
        assertTrue(took >= 2_990_000_000L);
        mc.render();
        assertTrue(Harness.output().contains("[sound] mirror:jumpscare "));
    }
}
