// Stand-in for the Minecraft client (not the game). The integrated client shares the server's player and
// level objects; each frame paints the fog colour, renders the entities, the HUD's chat overlay and the screen
// into an image that can be saved as PNG.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** The view distance in blocks, the far plane when no listener changes it. */
    public static final float RENDER_DISTANCE = 192f;

    public Player player;
    public Level level;
    public Screen screen;
    public final Font font = new Font();
    private final SoundManager soundManager = new SoundManager();
    private final Window window = new Window(854, 480, 2);
    private final BufferedImage frame;
    private final GuiGraphics graphics;
    private final Map<ResourceLocation, BufferedImage> textures = new HashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    private Minecraft() {
        // Unlike the game, which renders at the full 854 by 480 window size, the frame is the
        // GUI-scaled 427 by 240.
        frame = new BufferedImage(window.getGuiScaledWidth(), window.getGuiScaledHeight(), BufferedImage.TYPE_INT_ARGB);
        graphics = new GuiGraphics(frame);
    }

    public static Minecraft getInstance() { return INSTANCE; }

    public Window getWindow() { return window; }

    public SoundManager getSoundManager() { return soundManager; }

    /** The stand-in never pauses. */
    public boolean isPaused() { return false; }

    /** ScreenEvent.Opening may swap the screen before it is shown. */
    public void setScreen(Screen next) {
        if (next != null) {
            ScreenEvent.Opening opening = new ScreenEvent.Opening(next);
            if (MinecraftForge.EVENT_BUS.post(opening)) return;
            next = opening.getNewScreen();
        }
        screen = next;
        System.out.println("[screen] " + (next == null ? "none" : next.getClass().getSimpleName()));
        if (next != null) next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    /**
     * Only the open screen ticks between the two events; the game's client tick also ticks the
     * level, player, sounds and input.
     */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (screen != null) screen.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public void render() {
        int width = window.getGuiScaledWidth(), height = window.getGuiScaledHeight();
        if (level != null && player != null) {
            boolean night = level.getDayTime() % 24000 >= 13000 && level.getDayTime() % 24000 < 23000;
            // Fog starts from one of two fixed colours picked by time of day, where the game
            // derives it from sky, biome, weather and depth.
            ViewportEvent.ComputeFogColor color = night
                ? new ViewportEvent.ComputeFogColor(0.02f, 0.02f, 0.05f) : new ViewportEvent.ComputeFogColor(0.7f, 0.8f, 1.0f);
            MinecraftForge.EVENT_BUS.post(color);
            graphics.fill(0, 0, width, height, 0xFF000000 | channel(color.getRed()) << 16
                | channel(color.getGreen()) << 8 | channel(color.getBlue()));
            MinecraftForge.EVENT_BUS.post(new ViewportEvent.RenderFog(0f, RENDER_DISTANCE));
            MultiBufferSource buffers = renderType -> {
                getTexture(renderType.texture());
                return new VertexConsumer() { };
            };
            for (Entity entity : level.entitiesForRendering()) {
                if (!(entity instanceof Player)) {
                    // Full-bright light and a zero partial tick for every rendered entity, where
                    // the game uses the light at the entity and the frame's partial tick.
                    getEntityRenderer(entity).render(entity, entity.getYRot(), 0f, new PoseStack(), buffers, 0xF000F0);
                }
            }
            MinecraftForge.EVENT_BUS.post(new CustomizeGuiOverlayEvent.Chat(window, graphics));
        } else {
            graphics.fill(0, 0, width, height, 0xFF000000);
        }
        if (screen != null) screen.render(graphics, -1, -1, 0f);
    }

    private static int channel(float value) {
        return Math.round(Math.max(0f, Math.min(1f, value)) * 255);
    }

    /** The last frame, at the GUI-scaled size. */
    public BufferedImage getFrame() { return frame; }

    public void screenshot(Path file) {
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            ImageIO.write(frame, "png", file.toFile());
            System.out.println("[screenshot] " + file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A sound reaching the client's sound engine. */
    public void playSound(SoundInstance sound) {
        MinecraftForge.EVENT_BUS.post(new PlaySoundEvent(sound));
    }

    /** Loads assets/NAMESPACE/PATH from the classpath; a missing texture is an error. */
    public BufferedImage getTexture(ResourceLocation location) {
        // The game falls back to its purple and black checkerboard texture rather than throwing.
        return textures.computeIfAbsent(location, id -> {
            String path = "assets/" + id.getNamespace() + "/" + id.getPath();
            try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
                if (in == null) throw new IllegalStateException("Missing texture " + id);
                return ImageIO.read(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<T> getEntityRenderer(T entity) {
        return (EntityRenderer<T>) renderers.computeIfAbsent(entity.getType(),
            type -> EntityRenderers.get(type).create(new EntityRendererProvider.Context()));
    }
}
