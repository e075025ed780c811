// Stand-in for Minecraft's font (not the game): 6-pixel cells drawn with a system font; § codes set
// the colour (0-f), bold (l), scrambled letters (k) and reset (r).
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Random;

public class Font {
    public static final int CELL = 6;
    private static final String CODES = "0123456789abcdef";
    private static final int[] COLORS = {
        0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
        0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF
    };
    private final java.awt.Font awtFont = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9);
    private final Random random = new Random();

    /** Width in GUI pixels of the text without its § codes. */
    public int width(String text) {
        // Every character counts as one cell, where the game adds each glyph's own advance, so
        // widths need not match the game's.
        return text.replaceAll("\u00a7.", "").length() * CELL;
    }

    void draw(BufferedImage image, String text, int x, int y, int color) {
        Graphics2D g = image.createGraphics();
        g.setFont(awtFont);
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        int current = argb;
        boolean bold = false, scrambled = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7' && i + 1 < text.length()) {
                char code = Character.toLowerCase(text.charAt(++i));
                int index = CODES.indexOf(code);
                if (index >= 0) {
                    current = (argb & 0xFF000000) | COLORS[index];
                    bold = scrambled = false;
                } else if (code == 'l') bold = true;
                else if (code == 'k') scrambled = true;
                else if (code == 'r') {
                    current = argb;
                    bold = scrambled = false;
                }
                // Other codes, such as o or n, are dropped with no effect, where the game
                // italicises or underlines.
                continue;
            }
            String glyph = String.valueOf(scrambled && c != ' ' ? (char) ('A' + random.nextInt(26)) : c);
            g.setColor(new Color(current, true));
            g.drawString(glyph, x, y + 8);
            if (bold) g.drawString(glyph, x + 1, y + 8);
            x += CELL;
        }
        g.dispose();
    }
}
