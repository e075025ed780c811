// Stand-in for Minecraft's GUI drawing (not the game): fills, textured blits and text, drawn into an image.
// Fills and text blend; a blit blends by its alpha only while RenderSystem's blend is on, else it covers.
package net.minecraft.client.gui;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final BufferedImage image;
    private final int[] pixels;
    private final int width, height;
    private float red = 1, green = 1, blue = 1, alpha = 1;

    public GuiGraphics(BufferedImage image) {
        this.image = image;
        this.pixels = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
        this.width = image.getWidth();
        this.height = image.getHeight();
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        int left = Math.max(0, Math.min(x1, x2)), right = Math.min(width, Math.max(x1, x2));
        int top = Math.max(0, Math.min(y1, y2)), bottom = Math.min(height, Math.max(y1, y2));
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) blend(y * width + x, color);
        }
    }

    /** The tint for the blits that follow. */
    public void setColor(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    /** Draws a width x height area of a texture seen as textureWidth x textureHeight, from (u, v). */
    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                     int textureWidth, int textureHeight) {
        BufferedImage tex = Minecraft.getInstance().getTexture(texture);
        int left = Math.max(0, x), right = Math.min(this.width, x + width);
        int top = Math.max(0, y), bottom = Math.min(this.height, y + height);
        for (int py = top; py < bottom; py++) {
            int ty = (int) ((v + py - y) * tex.getHeight() / textureHeight);
            for (int px = left; px < right; px++) {
                int tx = (int) ((u + px - x) * tex.getWidth() / textureWidth);
                int texel = tex.getRGB(Math.floorMod(tx, tex.getWidth()), Math.floorMod(ty, tex.getHeight()));
                int a = RenderSystem.isBlendEnabled() ? (int) ((texel >>> 24) * alpha) : 255, r = (int) (((texel >> 16) & 0xFF) * red);
                int g = (int) (((texel >> 8) & 0xFF) * green), b = (int) ((texel & 0xFF) * blue);
                blend(py * this.width + px, a << 24 | r << 16 | g << 8 | b);
            }
        }
    }

    /**
     * Draws no drop shadow, whereas this overload in the game draws text with its shadow;
     * drawCenteredString shares the difference.
     */
    public int drawString(Font font, String text, int x, int y, int color) {
        font.draw(image, text, x, y, color);
        return x + font.width(text);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    private void blend(int index, int color) {
        int a = color >>> 24;
        if (a == 0) return;
        int under = pixels[index];
        int r = (((color >> 16) & 0xFF) * a + ((under >> 16) & 0xFF) * (255 - a)) / 255;
        int g = (((color >> 8) & 0xFF) * a + ((under >> 8) & 0xFF) * (255 - a)) / 255;
        int b = ((color & 0xFF) * a + (under & 0xFF) * (255 - a)) / 255;
        pixels[index] = 0xFF000000 | r << 16 | g << 8 | b;
    }
}
