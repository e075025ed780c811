/*
 * Checks the chat-triggered LAN event end to end. A stage-2 player's chat naming a port makes one
 * joined message reach both players, the distant one included, once 600 ticks have passed. One
 * entity spawns near the chatting player, and a later stage change on the other player starts no
 * second run.
 */
package com.ixmefen.mirror;

import static org.junit.jupiter.api.Assertions.*;

import com.ixmefen.mirror.system.ParanoiaStageManager;
import java.nio.file.Path;
import java.util.regex.*;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LanEventTest {
    @Test
    void lanChatBringsOneIxmefenToStageTwoPlayers(@TempDir Path dir) {
        Harness h = new Harness(dir, "Lan", 0.5, 0.5);
        ServerPlayer solo = h.join("Solo", 1000.5, 1000.5);
        ParanoiaStageManager.get().setStage(h.player, 2);
        h.player.chat("my world is Hosted On Port 4242");
        h.tick(599);
        assertFalse(Harness.output().contains("xlxlxl"));
        h.tick(600);
        String out = Harness.output();
        for (String p : new String[] {"Lan", "Solo"})
            assertEquals(2, out.split("\\[chat > " + p + "] \u00a7exlxlxl joined the game").length, p);
        ParanoiaStageManager.get().setStage(solo, 2);
        h.tick(2000);
        // Equal split counts mean no further message appeared during the 2000 ticks.
        assertEquals(out.split("xlxlxl").length, Harness.output().split("xlxlxl").length);
        Matcher m = Pattern.compile("\\[spawn] mirror:ixmefen at (\\S+) \\S+ (\\S+)").matcher(out);
        assertTrue(m.find());
        // The horizontal distance from the chatter at 0.5, 0.5 must fall within about 15 to 34
        // blocks.
        double d = Math.hypot(Double.parseDouble(m.group(1)) - 0.5, Double.parseDouble(m.group(2)) - 0.5);
        assertTrue(d > 14.9 && d < 34.1, m.group());
        assertFalse(m.find());
    }
}
