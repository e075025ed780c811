/*
 * Loads the mod once through the harness and checks what it registers and how each monster behaves
 * in a running world. Output captured by the harness is the main evidence. mark() records how much
 * has been printed so far, and since() returns only what followed, so a test reads just the
 * sounds, damage, chat and block changes its own ticks caused. spawn() creates, positions and adds
 * an entity before any tick runs.
 */
package com.ixmefen.mirror;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixmefen.mirror.client.HorrorEntityRenderer;
import com.ixmefen.mirror.entity.*;
import com.ixmefen.mirror.entity.DoppelgangerEntity.DoppelState;
import com.ixmefen.mirror.registry.ModEntities;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

class LoadingAndEntitiesTest {
    /**
     * Read at class initialization, which touches the harness and so runs its static block that
     * loads the mod; the load test looks for the load messages in this text.
     */
    private static final String LOADED = Harness.output();
    /**
     * Order matters: index i lines up with the class array and the spec rows in the registration
     * test.
     */
    private static final String[] NAMES = {"shadow", "crawler", "watcher", "mimic", "doppelganger", "stalker", "ixmefen"};

    private static ResourceLocation rl(String path) { return ResourceLocation.fromNamespaceAndPath("mirror", path); }

    private static <T extends Entity> T spawn(Harness h, EntityType<T> type, double x, double y, double z) {
        T e = type.create(h.level);
        e.moveTo(x, y, z, 0, 0);
        h.level.addFreshEntity(e);
        return e;
    }

    private static int mark() { return Harness.output().length(); }

    private static String since(int mark) { return Harness.output().substring(mark); }

    /**
     * Splitting on the quoted part with limit -1 keeps trailing empty pieces, so the piece count
     * minus one is the exact count even when the text ends with the part.
     */
    private static int count(String text, String part) { return text.split(Pattern.quote(part), -1).length - 1; }

    @Test
    void loadLogsBothLines() {
        // The first load line must be present and must come before the setup line.
        int loaded = LOADED.indexOf("Mirror has loaded. The nightmare begins.");
        assertTrue(loaded >= 0 && loaded < LOADED.indexOf("Mirror common setup complete."), LOADED);
    }

    @Test
    void entityTypesAreRegisteredWithSizesRangesAndAttributes(@TempDir Path dir) {
        Harness h = new Harness(dir, "Types", 0, 0);
        Class<?>[] classes = {ShadowEntity.class, CrawlerEntity.class, WatcherEntity.class, MimicEntity.class,
            DoppelgangerEntity.class, StalkerEntity.class, IxmefenEntity.class};
        // Each row holds width, height, client tracking range and max health for the name at the
        // same index.
        float[][] specs = {{0.6f, 1.95f, 80, 1}, {1.2f, 0.5f, 48, 20}, {0.6f, 2.5f, 128, 100}, {1f, 1f, 32, 30},
            {0.6f, 1.8f, 80, 50}, {0.6f, 1.95f, 120, 40}, {0.6f, 1.8f, 80, 40}};
        for (int i = 0; i < NAMES.length; i++) {
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(rl(NAMES[i]));
            assertEquals("entity.mirror." + NAMES[i], type.getDescriptionId());
            assertEquals(MobCategory.MONSTER, type.getCategory());
            assertEquals(specs[i][0], type.getWidth(), NAMES[i]);
            assertEquals(specs[i][1], type.getHeight(), NAMES[i]);
            assertEquals((int) specs[i][2], type.clientTrackingRange(), NAMES[i]);
            Monster e = (Monster) assertInstanceOf(classes[i], type.create(h.level));
            assertEquals(specs[i][3], e.getMaxHealth(), NAMES[i]);
        }
    }

    @Test
    void soundsAreRegisteredWithEventsAndFiles() throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        String json;
        // Reads sounds.json from the classpath. The regex then takes the first mirror: sound
        // listed under each event, and that file must exist as an .ogg under assets/mirror/sounds.
        try (InputStream in = loader.getResourceAsStream("assets/mirror/sounds.json")) {
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String name : List.of("jumpscare", "whisper", "heartbeat", "static", "phantom_steps", "distant_scream",
                "breathing", "door_slam")) {
            assertEquals(rl(name), BuiltInRegistries.SOUND_EVENT.get(rl(name)).getLocation());
            Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\\{\\s*\"sounds\"\\s*:\\s*\\[\\s*\"mirror:([^\"]+)\"")
                .matcher(json);
            assertTrue(m.find(), name);
            assertNotNull(loader.getResource("assets/mirror/sounds/" + m.group(1) + ".ogg"), name);
        }
    }

    @Test
    void shadowVanishesWhenLookedAtAndExpiresOtherwise(@TempDir Path dir) {
        Harness h = new Harness(dir, "Shade", 0, 0);
        // The player stands at the origin facing yaw 0. The shadow at 4, 10 counts as looked at,
        // while the one at 8, 10 and the one 70 blocks out do not.
        ShadowEntity seen = spawn(h, ModEntities.SHADOW.get(), 4, -60, 10);
        ShadowEntity aside = spawn(h, ModEntities.SHADOW.get(), 8, -60, 10);
        ShadowEntity far = spawn(h, ModEntities.SHADOW.get(), 0, -60, 70);
        int m = mark();
        h.tick(1);
        assertTrue(seen.isRemoved());
        assertTrue(since(m).contains("[sound] mirror:whisper at 4 -60 10"));
        // The unseen shadows survive 600 ticks in all and are gone on the 601st, and only the
        // looked-at one whispered.
        h.tick(599);
        assertFalse(aside.isRemoved() || far.isRemoved());
        h.tick(1);
        assertTrue(aside.isRemoved() && far.isRemoved());
        assertEquals(1, count(since(m), "mirror:whisper"));
    }

    @Test
    void watcherTeleportsToSurfaceAwayFromNearPlayerAndIsInvulnerable(@TempDir Path dir) {
        Harness h = new Harness(dir, "Watched", 0, 0);
        // The near watcher starts 15 blocks out; after one tick it sits at y -60, exactly 60
        // blocks from the origin. The one 25 blocks out stays where it is.
        WatcherEntity near = spawn(h, ModEntities.WATCHER.get(), 0, -50, 15);
        WatcherEntity far = spawn(h, ModEntities.WATCHER.get(), 0, -60, -25);
        h.tick(1);
        assertEquals(60, Math.hypot(near.getX(), near.getZ()), 1e-6);
        assertEquals(-60, near.getY());
        assertEquals(-25, far.getZ());
        // A 50-point mob attack returns false and leaves its 100 health untouched.
        assertFalse(far.hurt(h.level.damageSources().mobAttack(near), 50));
        assertEquals(100, far.getHealth());
        // Both watchers last 2400 ticks and are removed on the 2401st.
        h.tick(2399);
        assertFalse(near.isRemoved() || far.isRemoved());
        h.tick(1);
        assertTrue(near.isRemoved() && far.isRemoved());
    }

    @Test
    void doppelgangerReplaysStaresSprintsAndJumpscares(@TempDir Path dir) {
        Harness h = new Harness(dir, "Doppel", 0, 0);
        // The player spends 300 ticks at the origin facing yaw 33, so there is a track to replay
        // before the player moves away.
        h.player.setYRot(33);
        h.tick(300);
        h.player.moveTo(40, -60, 0, 0, 0);
        DoppelgangerEntity d = spawn(h, ModEntities.DOPPELGANGER.get(), 20, -60, -20);
        h.tick(50);
        assertEquals(DoppelState.REPLAYING, d.getDoppelState());
        assertEquals(33, d.getYRot());
        // After 50 ticks it is replaying: it copies the recorded yaw 33 and has closed more than 5
        // blocks of its 28.3-block distance to the origin.
        assertTrue(Math.hypot(d.getX(), d.getZ()) < Math.hypot(20, 20) - 5);

        int m = mark();
        // Standing 10 blocks north of it alerts it within 2 ticks, with a static sound.
        h.player.moveTo(d.getX(), -60, d.getZ() - 10, 0, 0);
        h.tick(2);
        assertEquals(DoppelState.ALERTED, d.getDoppelState());
        assertTrue(since(m).contains("[sound] mirror:static"));
        Vec3 frozen = d.position();
        // While alerted it keeps its exact position and turns to face the player, with a dot
        // product above 0.99. Breathing starts only when it switches to sprinting, 42 ticks after
        // the player arrived.
        h.tick(39);
        assertEquals(frozen.toString(), d.position().toString());
        assertTrue(d.getLookAngle().dot(h.player.position().subtract(d.position()).normalize()) > 0.99);
        assertFalse(since(m).contains("mirror:breathing"));
        h.tick(1);
        assertEquals(DoppelState.SPRINTING, d.getDoppelState());
        assertTrue(since(m).contains("[sound] mirror:breathing"));

        // Moving the player 100 blocks away sends it back to replaying within one tick.
        h.player.moveTo(d.getX() + 100, -60, d.getZ(), 0, 0);
        h.tick(1);
        assertEquals(DoppelState.REPLAYING, d.getDoppelState());

        h.player.moveTo(d.getX(), -60, d.getZ() - 10, 0, 0);
        // After a second approach it sprints again and reaches the player within 20 ticks. The
        // jumpscare costs 8 health, from 20 down to 12, and the entity is removed one tick later.
        h.tick(42);
        assertEquals(DoppelState.SPRINTING, d.getDoppelState());
        m = mark();
        for (int i = 0; i < 20 && d.getDoppelState() != DoppelState.JUMPSCARED; i++) h.tick(1);
        assertEquals(DoppelState.JUMPSCARED, d.getDoppelState());
        assertFalse(d.isRemoved());
        assertTrue(since(m).contains("[sound] mirror:jumpscare"));
        assertTrue(since(m).contains("[damage] Doppel took 8.0 from mob mirror:doppelganger, health 12.0"));
        h.tick(1);
        assertTrue(d.isRemoved());
    }

    @Test
    void ixmefenTalksToEveryPlayerAndBreaksBuilds(@TempDir Path dir) {
        Harness h = new Harness(dir, "Builder", 0, 0);
        h.join("Faraway", 1000, 1000);
        // Fills an 11-by-4-by-11 block of cobblestone around the player, so the spawned entity has
        // a build to break.
        for (int x = -5; x <= 5; x++) for (int y = -60; y <= -57; y++) for (int z = -5; z <= 5; z++)
            h.level.setBlock(new BlockPos(x, y, z), Blocks.COBBLESTONE.defaultBlockState(), 3);
        spawn(h, ModEntities.IXMEFEN.get(), 8, -60, 0);
        int m = mark();
        h.tick(2000);
        String out = since(m);
        // Between 1 and 5 chat lines reach the near player in 2000 ticks. The player 1000 blocks
        // away also gets at least one, so the messages are not limited by range.
        int lines = count(out, "[chat > Builder] \u00a77nullwalker \u00a78> ");
        assertTrue(lines >= 1 && lines <= 5, out);
        assertTrue(out.contains("[chat > Faraway] \u00a77nullwalker \u00a78> "));
        assertTrue(out.contains("cobblestone -> air") && out.contains("[sound] mirror:static"));
        // Only the placed cobblestone is broken; no grass is turned to air.
        assertFalse(out.contains("grass_block -> air"));
    }

    @Test
    void crawlerMimicAndStalkerAreLastingHostileMonsters(@TempDir Path dir) {
        Harness h = new Harness(dir, "Hunted", 0, 0);
        List<Monster> mobs = List.of(spawn(h, ModEntities.CRAWLER.get(), 5, -60, 5),
            spawn(h, ModEntities.MIMIC.get(), 5, -60, 5), spawn(h, ModEntities.STALKER.get(), 5, -60, 5));
        // Surviving 5000 ticks shows these three are not short-lived like the shadow and watcher.
        // A 1-point hurt must also succeed, unlike with the watcher.
        h.tick(5000);
        double[] damage = {5, 6, 4};
        for (int i = 0; i < 3; i++) {
            Monster e = mobs.get(i);
            assertFalse(e.isRemoved());
            assertEquals(damage[i], e.getAttributeValue(Attributes.ATTACK_DAMAGE));
            assertTrue(e.hurt(h.level.damageSources().mobAttack(e), 1));
        }
    }

    @Test
    void everyTypeRendersWithItsHorrorTexture(@TempDir Path dir) {
        Harness h = new Harness(dir, "Viewer", 0, 0);
        Minecraft mc = Minecraft.getInstance();
        for (String name : NAMES) {
            Entity e = BuiltInRegistries.ENTITY_TYPE.get(rl(name)).create(h.level);
            EntityRenderer<Entity> r = mc.getEntityRenderer(e);
            assertInstanceOf(HorrorEntityRenderer.class, r);
            List<RenderType> drawn = new ArrayList<>();
            PoseStack pose = new PoseStack();
            double[][] seen = new double[1][];
            // The buffer source records each requested render type and stores the pose at the
            // first request. It then asks the client for that type's texture and returns a
            // consumer that does nothing.
            r.render(e, 0f, 0f, pose, t -> {
                drawn.add(t);
                if (seen[0] == null) seen[0] = pose.last();
                mc.getTexture(t.texture());
                return new VertexConsumer() { };
            }, 0xF000F0);
            // The doppelganger is drawn with the shadow texture. Only the watcher adds an eyes
            // pass with its glow texture, matching the glow layer.
            String tex = "textures/entity/" + (name.equals("doppelganger") ? "shadow" : name) + ".png";
            List<RenderType> expected = new ArrayList<>(List.of(new RenderType("entity_cutout_no_cull", rl(tex))));
            if (name.equals("watcher")) expected.add(new RenderType("eyes", rl("textures/entity/watcher_glow.png")));
            assertEquals(expected, drawn);
            // Pose entries 3 and 4 tell the shapes apart: only the watcher has entry 4 above entry
            // 3, and only the crawler has entry 3 above entry 4 together with a negative entry 1.
            assertEquals(name.equals("watcher"), seen[0][4] > seen[0][3], name + " taller");
            assertEquals(name.equals("crawler"), seen[0][3] > seen[0][4] && seen[0][1] < 0, name + " wide, flat, low");
        }
        spawn(h, ModEntities.WATCHER.get(), 0, -60, 30);
        // A full server tick, client tick and frame with a watcher in view must not throw.
        assertDoesNotThrow(() -> h.play(1));
    }
}
