// Stand-in for Minecraft's window (not the game): its title and GUI-scaled size.
package com.mojang.blaze3d.platform;

public class Window {
    private final int width, height, guiScale;
    private String title = "Minecraft 1.21.1";

    public Window(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public String getTitle() { return title; }

    public void setTitle(String title) {
        // Prints the change, where the game retitles the operating-system window.
        if (!title.equals(this.title)) System.out.println("[window] title: " + title);
        this.title = title;
    }

    public int getGuiScaledWidth() { return width / guiScale; }

    public int getGuiScaledHeight() { return height / guiScale; }
}
