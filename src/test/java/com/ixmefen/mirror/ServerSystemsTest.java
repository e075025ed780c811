/*
 * Runs the server-side systems in harness worlds and checks them through state and captured
 * output. It covers the per-player stage, the saved data that carries it across a restart, the
 * movement tracker and its delayed replay, base detection with sign and door events, block
 * corruption around a player, and the LAN event's port rules. A restart is made by building a
 * second server on the same directory after saveAll.
 */
package com.ixmefen.mirror;

import static org.junit.jupiter.api.Assertions.*;

import com.ixmefen.mirror.data.MirrorSavedData;
import com.ixmefen.mirror.system.*;
import java.nio.file.*;
import java.util.UUID;
import java.util.regex.*;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerSystemsTest {
    /**
     * One manager instance serves players from every server built in these tests.
     */
    private final ParanoiaStageManager m = ParanoiaStageManager.get();

    @Test
    void stageRisesIsClampedAndSurvivesRestart(@TempDir Path dir) {
        Harness h = new Harness(dir, "Para", 0.5, 0.5);
        // Stage 1 lasts 23999 ticks and becomes 2 on tick 24000.
        h.tick(23999);
        assertEquals(1, m.getStage(h.player));
        h.tick(1);
        assertEquals(2, m.getStage(h.player));
        h.server.getPlayerList().remove(h.player);
        h.server.saveAll();
        // A second server on the same directory reads the saved stage back for a player with the
        // same name.
        MinecraftServer s = new MinecraftServer(dir);
        ServerPlayer p = new ServerPlayer(s.overworld(), "Para");
        s.getPlayerList().placeNewPlayer(p);
        assertEquals(2, m.getStage(p));
        // Another full 24000 ticks on the new server raise the stage by one.
        for (int i = 0; i < 23999; i++) s.tickServer();
        assertEquals(2, m.getStage(p));
        s.tickServer();
        assertEquals(3, m.getStage(p));
        // setStage clamps into the range 1 to 10: 0 becomes 1 and 15 becomes 10.
        m.setStage(p, 0);
        assertEquals(1, m.getStage(p));
        m.setStage(p, 15);
        assertEquals(10, m.getStage(p));
        // Advancing twice from 9 stops at 10.
        m.setStage(p, 9);
        m.advanceStage(p);
        m.advanceStage(p);
        assertEquals(10, m.getStage(p));
    }

    @Test
    void savedDataReadsBackWhatItWrote(@TempDir Path dir) {
        UUID id = UUID.randomUUID();
        CompoundTag tag = new CompoundTag();
        tag.putInt("stage", 7);
        tag.putLong("ticksPlayed", 150000);
        MinecraftServer s = new MinecraftServer(dir);
        MirrorSavedData.get(s.overworld()).setBaseLocation(id, new BlockPos(-1000, -40, -3));
        MirrorSavedData.get(s.overworld()).setParanoiaTag(id, tag);
        s.saveAll();
        // The values are read from a fresh server on the same directory, so they must have gone
        // through saveAll and back.
        MirrorSavedData r = MirrorSavedData.get(new MinecraftServer(dir).overworld());
        assertEquals(new BlockPos(-1000, -40, -3), r.getBaseLocation(id));
        assertEquals(7, r.getParanoiaTag(id).getInt("stage"));
        assertEquals(150000, r.getParanoiaTag(id).getLong("ticksPlayed"));
    }

    @Test
    void trackerLogsSamplesAndReplaysThemWithDelay(@TempDir Path dir) throws Exception {
        Harness h = new Harness(dir, "Trax", 3.5, -7.25);
        h.player.moveTo(3.5, -60, -7.25, 45, 10);
        h.tick(20);
        TrackerLog.TrackerEntry e = TrackerLog.getEntriesWithDelay(20, 0).stream()
            .filter(x -> x.playerName.equals("Trax")).findFirst().get();
        int t = e.tick;
        // The log file in the working directory holds one line per sample: the tick in brackets,
        // the name, the position to two decimals, yaw and pitch to one decimal, then the action.
        assertTrue(Files.readAllLines(Path.of("mirror_tracker.log"))
            .contains("[" + t + "] Trax 3.50 -60.00 -7.25 45.0 10.0 IDLE"));
        // Swinging marks samples as ATTACK, and movement marks them as MOVE.
        h.player.swinging = true;
        h.tick(20);
        h.player.swinging = false;
        assertEquals("ATTACK", last(h).action);
        for (int i = 0; i < 20; i++) {
            h.player.setDeltaMovement(new Vec3(0.3, 0, 0));
            h.tick(1);
        }
        assertEquals("MOVE", last(h).action);
        // With delay 200, the sample from tick t is returned for every now from t+180 to t+220 and
        // for neither neighbouring tick outside, a 20-tick window each way.
        assertTrue(has(t + 220, t) && has(t + 180, t));
        assertFalse(has(t + 221, t) || has(t + 179, t));
        // Ticks until the server reaches t+99980, where the sample is still kept; 20 ticks later,
        // at t+100000, it is gone.
        h.tick(t + 99980 - h.server.getTickCount());
        assertTrue(has(t + 200, t));
        h.tick(20);
        assertFalse(has(t + 200, t));
        h.join("Trax2", 0.5, 0.5);
        // A player who joins later is sampled as well.
        h.tick(40);
        assertTrue(TrackerLog.getEntriesWithDelay(h.server.getTickCount(), 0).stream().map(x -> x.playerName)
            .toList().containsAll(java.util.List.of("Trax", "Trax2")));
    }

    private static TrackerLog.TrackerEntry last(Harness h) {
        // Relies on the newest sample being last in the delay-0 list.
        var l = TrackerLog.getEntriesWithDelay(h.server.getTickCount(), 0);
        return l.get(l.size() - 1);
    }

    private static boolean has(int now, int t) {
        return TrackerLog.getEntriesWithDelay(now, 200).stream()
            .anyMatch(x -> x.tick == t && x.playerName.equals("Trax"));
    }

    @Test
    void baseGetsSignAndGhostDoor(@TempDir Path dir) {
        Harness h = new Harness(dir, "Home", -20, -5);
        MirrorSavedData d = MirrorSavedData.get(h.level);
        ServerPlayer two = h.join("Home2", 200.5, 200.5);
        h.tick(100);
        // After 100 ticks each player has a base at y 64. The player who joined at -20, -5 gets
        // -24, -8, and the one at 200.5, 200.5 gets the floored join point.
        assertEquals(new BlockPos(-24, 64, -8), d.getBaseLocation(h.player.getUUID()));
        assertEquals(new BlockPos(200, 64, 200), d.getBaseLocation(two.getUUID()));
        h.server.getPlayerList().remove(two);
        h.player.moveTo(40.5, -60, 40.5, 0, 0);
        h.tick(200);
        // Moving the remaining player and waiting 200 ticks moves the base to the floored new
        // position.
        assertEquals(new BlockPos(40, 64, 40), d.getBaseLocation(h.player.getUUID()));
        // Three doors near the new base at 40, 40: a is closed 10 blocks south, b is already open
        // and c is closed, with b and c both at z 31.
        BlockPos a = new BlockPos(40, -60, 50), b = new BlockPos(39, -60, 31), c = new BlockPos(42, -60, 31);
        BlockState door = Blocks.OAK_DOOR.defaultBlockState();
        h.level.setBlock(a, door, 3);
        h.level.setBlock(b, door.setValue(BlockStateProperties.OPEN, true), 3);
        h.level.setBlock(c, door, 3);
        m.setStage(h.player, 5);
        Harness.clearOutput();
        // Runs up to 84 steps of 1200 ticks at stage 5, stopping once a sign is logged and door c
        // is open.
        for (int i = 0; i < 84 && !(Harness.output().contains("[sign]") && open(h, c)); i++) h.tick(1200);
        // The sign must sit between 32 and 47 on both x and z, at y -60, with red glowing text.
        assertTrue(Pattern.compile("\\[sign] (3[2-9]|4[0-7]) -60 (3[2-9]|4[0-7]) RED glowing: \u00a74\\S")
            .matcher(Harness.output()).find(), Harness.output());
        // Door a is left closed, b stays open, and c is opened with the wooden door sound at its
        // position.
        assertTrue(!open(h, a) && open(h, b) && open(h, c));
        assertTrue(Harness.output().contains("[sound] minecraft:block.wooden_door.open at 42 -60 31"));
    }

    private static boolean open(Harness h, BlockPos p) {
        return h.level.getBlockState(p).getValue(BlockStateProperties.OPEN);
    }

    @Test
    void corruptionSparesAirBedrockAndGroundUnderPlayer(@TempDir Path dir) {
        Harness h = new Harness(dir, "Rot", 0.5, 0.5);
        // A bedrock layer at y -59 over 41 by 41 columns gives corruption blocks it has to skip.
        for (int x = -20; x <= 20; x++)
            for (int z = -20; z <= 20; z++)
                h.level.setBlock(new BlockPos(x, -59, z), Blocks.BEDROCK.defaultBlockState(), 3);
        m.setStage(h.player, 8);
        Harness.clearOutput();
        h.tick(16000);
        // At stage 8 every change stays within 12 blocks. At stage 10, after 400000 more ticks,
        // changes stay within 20 blocks and soul fire particles appear.
        corrupted(12);
        m.setStage(h.player, 10);
        h.tick(400000);
        corrupted(20);
        assertTrue(h.level.particleCounts.get("soul_fire_flame") > 0);
    }

    /**
     * Parses every logged block change whose result is one of the listed corruption blocks, then
     * checks its position and the block it replaced; at least one must exist. Lines from the
     * stage-8 phase are parsed again, which the wider second radius accepts.
     */
    private static void corrupted(int r) {
        Matcher c = Pattern.compile("\\[block] (\\S+) (\\S+) (\\S+): (\\S+) -> (netherrack|crying_obsidian"
            + "|soul_sand|blackstone|sculk|air|nether_bricks|red_concrete)$", Pattern.MULTILINE)
            .matcher(Harness.output());
        int n = 0;
        for (; c.find(); n++) {
            int x = Integer.parseInt(c.group(1)), y = Integer.parseInt(c.group(2)), z = Integer.parseInt(c.group(3));
            assertTrue(Math.abs(x) <= r && Math.abs(z) <= r && y >= -63 && y <= -54, c.group());
            // Air and bedrock are never replaced, and neither is any block below y -60 in the
            // player's column 0, 0.
            assertFalse(c.group(4).matches("air|bedrock") || x == 0 && z == 0 && y < -60, c.group());
        }
        assertTrue(n > 0);
    }

    @Test
    void lanOpensByPortButNotDefaultPortOrDedicatedServer(@TempDir Path dir) {
        Harness h = new Harness(dir, "Port", 0.5, 0.5);
        // A second server in its own subdirectory reports itself as dedicated.
        MinecraftServer d = new MinecraftServer(dir.resolve("d")) {
            @Override
            public boolean isDedicatedServer() { return true; }
        };
        ServerPlayer p = new ServerPlayer(d.overworld(), "Ded");
        d.getPlayerList().placeNewPlayer(p);
        m.setStage(h.player, 2);
        m.setStage(p, 2);
        // Publishing on 25565, and on 25566 from the dedicated server, starts no event in 1300
        // ticks.
        h.server.publishServer(25565);
        d.publishServer(25566);
        for (int i = 0; i < 1300; i++) {
            h.server.tickServer();
            d.tickServer();
        }
        // Publishing the local world on 25566 does start the event: nothing appears after 599
        // ticks, then exactly one joined message appears in the whole output, in the owner's chat.
        h.server.publishServer(25566);
        h.tick(599);
        assertFalse(Harness.output().contains("xlxlxl"));
        h.tick(600);
        assertEquals(2, Harness.output().split("xlxlxl joined").length);
        assertTrue(Harness.output().contains("[chat > Port] \u00a7exlxlxl joined the game"));
    }
}
