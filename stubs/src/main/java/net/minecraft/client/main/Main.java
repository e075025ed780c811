// Stand-in for the game's launcher (not the game): loads the mod as Forge would, shows the title screen,
// then plays a superflat world with one player walking slowly in a circle around spawn beside a small hut.
package net.minecraft.client.main;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModLoader;

public class Main {
    private static final String USAGE = "options: --world DIR --player NAME --ticks N --lan PORT --chat TEXT";
    private static final double RADIUS = 5;
    private static final double SPEED = 0.05;

    public static void main(String[] args) {
        Path world = Path.of("run", "world");
        String name = "Player";
        int ticks = 2000;
        Integer lanPort = null;
        String chat = null;
        // Knows only these five options and throws on any other or on one without a value, where
        // the game's launcher takes --username, --gameDir and more and ignores unknown ones.
        for (int i = 0; i < args.length; i++) {
            if (i + 1 >= args.length) throw new IllegalArgumentException("No value for " + args[i] + "; " + USAGE);
            switch (args[i]) {
                case "--world" -> world = Path.of(args[++i]);
                case "--player" -> name = args[++i];
                case "--ticks" -> ticks = Integer.parseInt(args[++i]);
                case "--lan" -> lanPort = Integer.parseInt(args[++i]);
                case "--chat" -> chat = args[++i];
                default -> throw new IllegalArgumentException("Unknown option " + args[i] + "; " + USAGE);
            }
        }

        ModLoader.load();
        Minecraft mc = Minecraft.getInstance();
        mc.setScreen(new TitleScreen());
        mc.tick();
        mc.render();
        mc.screenshot(world.resolve("screenshots").resolve("menu.png"));

        MinecraftServer server = new MinecraftServer(world);
        ServerLevel level = server.overworld();
        buildHut(level);
        ServerPlayer player = new ServerPlayer(level, name);
        player.moveTo(RADIUS, -60, 0, 0, 0);
        server.getPlayerList().placeNewPlayer(player);
        mc.level = level;
        mc.player = player;
        mc.setScreen(null);
        if (lanPort != null) server.publishServer(lanPort);
        if (chat != null) player.chat(chat);

        // Runs a fixed number of steps, each one server tick, one client tick and one frame, where
        // the game keeps going until closed and draws frames apart from its ticks.
        for (int tick = 0; tick < ticks; tick++) {
            double angle = (tick + 1) * SPEED / RADIUS;
            Vec3 next = new Vec3(RADIUS * Math.cos(angle), -60, RADIUS * Math.sin(angle));
            Vec3 step = next.subtract(player.position());
            player.setDeltaMovement(step);
            player.setYRot((float) Math.toDegrees(Math.atan2(step.z, step.x)) - 90f);
            server.tickServer();
            mc.tick();
            mc.render();
        }
        mc.screenshot(world.resolve("screenshots").resolve("last.png"));
        server.getPlayerList().remove(player);
        server.saveAll();
        System.out.println("[end] " + ticks + " ticks played; particles seen: " + level.particleCounts);
    }

    /** Oak planks around a closed oak door, with torches and a cornflower outside. */
    private static void buildHut(ServerLevel level) {
        for (int x = 8; x <= 12; x++) {
            for (int z = -2; z <= 2; z++) {
                for (int y = -60; y <= -57; y++) {
                    boolean wall = x == 8 || x == 12 || z == -2 || z == 2 || y == -57;
                    if (wall) level.setBlock(new BlockPos(x, y, z), Blocks.OAK_PLANKS.defaultBlockState(), 3);
                }
            }
        }
        place(level, Blocks.OAK_DOOR, 8, -60, 0);
        place(level, Blocks.AIR, 8, -59, 0);
        place(level, Blocks.TORCH, 7, -60, 2);
        place(level, Blocks.TORCH, 7, -60, -2);
        place(level, Blocks.WALL_TORCH, 11, -59, 0);
        place(level, Blocks.CORNFLOWER, 6, -60, 4);
    }

    private static void place(ServerLevel level, Block block, int x, int y, int z) {
        level.setBlock(new BlockPos(x, y, z), block.defaultBlockState(), 3);
    }
}
