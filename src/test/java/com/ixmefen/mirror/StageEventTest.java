/*
 * Checks, from the harness's captured console output, what each paranoia stage makes happen:
 * phantom steps near two players first, block changes on one side of the first player at stage 2,
 * then sounds, effects, chat lines and mob spawns at set distances at stage 9. until ticks the
 * server in 6000-tick rounds until every expected line appears or a cap is hit, and behind checks
 * where a sound was logged. Harness.clearOutput follows each setStage, so the checks after it
 * concern that stage's lines.
 */
package com.ixmefen.mirror;

import static org.junit.jupiter.api.Assertions.*;

import com.ixmefen.mirror.system.ParanoiaStageManager;
import java.nio.file.Path;
import java.util.Map;
import java.util.regex.*;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StageEventTest {
    @Test
    void eachStageBringsItsEvents(@TempDir Path dir) {
        Harness h = new Harness(dir, "Evt", 0.5, 0.5);
        ServerPlayer two = h.join("Evt2", 100.5, 100.5);
        // At most 18000 ticks, three rounds: steps at x 0 with a negative z for the first player
        // and at x 100 for the second.
        until(h, 18000, "mirror:phantom_steps at 0 -60 -", "mirror:phantom_steps at 100 -60 ");
        h.server.getPlayerList().remove(two);
        // Torch at y -60, cornflower at -59 and fern at -58 across the 31 by 31 square around the
        // origin.
        Block[] kinds = {Blocks.TORCH, Blocks.CORNFLOWER, Blocks.FERN};
        for (int x = -15; x <= 15; x++)
            for (int z = -15; z <= 15; z++)
                for (int i = 0; i < 3; i++)
                    h.level.setBlock(new BlockPos(x, -60 + i, z), kinds[i].defaultBlockState(), 3);
        ParanoiaStageManager.get().setStage(h.player, 2);
        Harness.clearOutput();
        until(h, 120000, "torch -> air", "cornflower -> dead_bush", "fern -> dead_bush",
            "grass_block -> coarse_dirt");
        Matcher b = Pattern.compile("\\[block] \\S+ \\S+ (\\S+):").matcher(Harness.output());
        while (b.find()) assertTrue(Integer.parseInt(b.group(1)) <= 0, b.group());
        ParanoiaStageManager.get().setStage(h.player, 9);
        Harness.clearOutput();
        h.tick(300000);
        String s = "[sound] minecraft:", e = "[effect] Evt: ", at = " at 0 -60 0", c = "[chat > Evt] \u00a7";
        until(h, 2100000, "mirror:phantom_steps", "mirror:whisper" + at, s + "ambient.cave" + at,
            e + "slowness amplifier 4 for 40 ticks", "mirror:heartbeat" + at, c + "4You are not alone.",
            s + "entity.zombie.break_wooden_door" + at, e + "blindness amplifier 0 for 60 ticks",
            c + "e[System] Error: User Evt is no longer alone.",
            s + "entity.creeper.primed", "mirror:door_slam" + at, s + "entity.lightning_bolt.thunder" + at,
            e + "nausea amplifier 1 for 200 ticks", "mirror:distant_scream", "mirror:breathing" + at,
            c + "8Your world is mine now.", s + "entity.ghast.scream" + at, e + "levitation amplifier 20 for 20 ticks",
            "[spawn] mirror:shadow", "[spawn] mirror:watcher", "[spawn] mirror:crawler",
            "[spawn] mirror:doppelganger", "[spawn] mirror:mimic");
        behind("mirror:phantom_steps", 5, 14);
        behind("minecraft:entity.creeper.primed", 1, 1);
        behind("mirror:distant_scream", 30, 69);
        Map<String, int[]> range = Map.of("shadow", new int[] {30, 49}, "watcher", new int[] {50, 79},
            "crawler", new int[] {10, 24}, "doppelganger", new int[] {20, 39}, "mimic", new int[] {8, 19});
        Matcher m = Pattern.compile("\\[spawn] mirror:(\\w+) at (\\S+) \\S+ (\\S+)").matcher(Harness.output());
        while (m.find()) {
            // Horizontal distance from the start at (0.5, 0.5): a shadow at 20.5 -60 -24.5 is
            // about 32.0 away, inside 30 to 49 with the 0.1 margin.
            double d = Math.hypot(Double.parseDouble(m.group(2)) - 0.5, Double.parseDouble(m.group(3)) - 0.5);
            int[] r = range.get(m.group(1));
            assertTrue(d > r[0] - 0.1 && d < r[1] + 0.1, m.group());
        }
    }

    private static void until(Harness h, int max, String... wanted) {
        // The check runs before each round, so no ticks run once all lines are present.
        for (int t = 0; t < max && !java.util.Arrays.stream(wanted).allMatch(Harness.output()::contains); t += 6000)
            h.tick(6000);
        for (String w : wanted) assertTrue(Harness.output().contains(w), w);
    }

    private static void behind(String sound, int near, int far) {
        Matcher m = Pattern.compile(Pattern.quote(sound) + " at (.*)").matcher(Harness.output());
        while (m.find()) {
            String[] p = m.group(1).split(" ");
            int z = Integer.parseInt(p[2]);
            // x and y must print exactly as 0 and -60, and z must be a whole number from -far to
            // -near, so phantom steps lie at z -5 to -14.
            assertTrue(p[0].equals("0") && p[1].equals("-60") && z >= -far && z <= -near, m.group());
        }
    }
}
