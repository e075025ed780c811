package com.ixmefen.mirror;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModLoader;

/**
 * Loads the mod through the host's loader, as the start does, and plays a world. What the host
 * prints is kept, so tests read what a player would notice.
 */
public final class Harness {
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

    static {
        PrintStream console = System.out;
        System.setOut(new PrintStream(new java.io.OutputStream() {
            @Override
            public synchronized void write(int b) {
                OUT.write(b);
                console.write(b);
            }

            @Override
            public synchronized void write(byte[] b, int off, int len) {
                OUT.write(b, off, len);
                console.write(b, off, len);
            }
        }, true, StandardCharsets.UTF_8));
        ModLoader.load();
    }

    public final MinecraftServer server;
    public final ServerLevel level;
    public final ServerPlayer player;

    /** A world in DIR with one player NAME standing at X, -60, Z who is the client's player. */
    public Harness(Path dir, String name, double x, double z) {
        server = new MinecraftServer(dir);
        level = server.overworld();
        player = join(name, x, z);
        Minecraft.getInstance().level = level;
        Minecraft.getInstance().player = player;
        Minecraft.getInstance().setScreen(null);
    }

    /** Another player NAME logs in at X, -60, Z. */
    public ServerPlayer join(String name, double x, double z) {
        ServerPlayer joined = new ServerPlayer(level, name);
        joined.moveTo(x, -60, z, 0, 0);
        server.getPlayerList().placeNewPlayer(joined);
        return joined;
    }

    /** Server ticks only. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }

    /** Server tick, client tick and one frame, as the start plays. */
    public void play(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            Minecraft.getInstance().tick();
            Minecraft.getInstance().render();
        }
    }

    /** Everything printed since the last clear. */
    public static String output() {
        synchronized (System.out) {
            return OUT.toString(StandardCharsets.UTF_8);
        }
    }

    public static void clearOutput() {
        synchronized (System.out) {
            OUT.reset();
        }
    }
}
