/*
 * Client-only horror effects driven by a stage derived from the player's tick count: rare
 * berry-bush sounds behind a moving player, a temporary window-title swap, delayed echoes of
 * underground sounds, and a staged freeze followed by a jumpscare. onPlaySound adds delayed copies
 * of matching sounds to the static queuedEchoes list, and onClientTick drains it on the client
 * thread once each entry's wall-clock time has passed. All state lives in static fields shared by
 * both handlers, so it carries across worlds for the whole client session.
 */
package com.ixmefen.mirror.client;

import com.ixmefen.mirror.MirrorMod;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = MirrorMod.MOD_ID, value = Dist.CLIENT)
public class MetaHorrorSystem {
    private static final Random random = new Random();
    private static String originalTitle = null;
    /**
     * Ticks left before the title is put back. Zero means no hijack is running, which is also the
     * only state in which a new one can be rolled.
     */
    private static int hijackTimer = 0;
    /**
     * Filled by onPlaySound and drained by onClientTick. Entries are kept in no particular order,
     * and each is checked against its own wall-clock deadline rather than a tick count.
     */
    private static final List<EchoSound> queuedEchoes = new ArrayList<>();

    // For the Spoofed Crash
    private static boolean crashPending = false;
    private static int crashCountdown = 0;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase runs, so each client tick is handled once rather than twice.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.getInstance();
        // Nothing runs outside a world. Queued echoes and any pending crash countdown simply wait
        // until a player and level exist again.
        if (mc.player == null || mc.level == null) return;

        int stage = getClientStage(mc);

        // Stage 2+: Faint echoing berry stepping
        if (stage >= 2 && mc.player.walkDist - mc.player.walkDistO > 0.0F) {
            if (random.nextInt(600) == 0) { // Faint, rare (once every 30 seconds of stepping)
                // The sound is placed two blocks behind the player, opposite the horizontal look
                // direction, at foot height. It is quiet and slightly low-pitched.
                mc.level.playLocalSound(mc.player.getX() - mc.player.getLookAngle().x * 2, mc.player.getY(), mc.player.getZ() - mc.player.getLookAngle().z * 2,
                        SoundEvents.PLAYER_HURT_SWEET_BERRY_BUSH, SoundSource.AMBIENT, 0.15f, 0.6f + random.nextFloat() * 0.2f, false);
            }
        }

        // Stage 7+: Title Hijacking
        if (stage >= 7) {
            // While a hijack runs, no new one is rolled. The title comes back after 100 ticks,
            // about five seconds.
            if (hijackTimer > 0) {
                hijackTimer--;
                if (hijackTimer == 0 && originalTitle != null) {
                    mc.getWindow().setTitle(originalTitle);
                }
            } else if (random.nextInt(18000) == 0) {
                originalTitle = "Minecraft 1.21.1"; // Title restored when the hijack ends
                mc.getWindow().setTitle("I S E E Y O U");
                hijackTimer = 100;
            }
        }

        // Handle Queued Echoes
        if (!queuedEchoes.isEmpty()) {
            long currentTime = System.currentTimeMillis();
            // Due echoes are removed through the iterator and played after the loop, since playing
            // one can queue a new echo through onPlaySound.
            List<EchoSound> due = new ArrayList<>();
            Iterator<EchoSound> it = queuedEchoes.iterator();
            while (it.hasNext()) {
                EchoSound echo = it.next();
                if (currentTime >= echo.playTimeMs) {
                    due.add(echo);
                    it.remove();
                }
            }
            for (EchoSound echo : due) {
                mc.level.playLocalSound(echo.x, echo.y, echo.z, echo.sound, echo.source, echo.volume, echo.pitch, false);
            }
        }

        // Stage 9+: Spoofed Crash Sequence
        if (stage >= 9) {
            // crashPending blocks re-rolling while a countdown is already running.
            if (!crashPending && random.nextInt(48000) == 0) { // Rare (once per 40 mins)
                crashPending = true;
                crashCountdown = 10; // 0.5 seconds delay before the freeze
            }

            if (crashPending) {
                crashCountdown--;
                if (crashCountdown <= 0) {
                    // This runs on the client thread, so the game really stops responding during
                    // the sleep. crashPending is cleared only afterwards.
                    executeFakeCrash();
                    crashPending = false;
                }
            }
        }
    }

    private static void executeFakeCrash() {
        // Freeze the client thread for 3 seconds so the game looks hung, then trigger the jumpscare.
        try {
            // An interrupt only cuts the wait short; the jumpscare still fires.
            Thread.sleep(3000);
        } catch (InterruptedException ignored) {}

        JumpscareRenderer.triggerJumpscare(5);
    }

    @SubscribeEvent
    public static void onPlaySound(PlaySoundEvent event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        int stage = getClientStage(mc);

        // This applies only from stage 4, which means a tickCount of 72000 or more, and only while
        // the player is below Y 40.
        if (stage >= 4 && mc.player.getY() < 40) {
            if (event.getSound() != null && event.getSound().getLocation() != null) {
                String soundName = event.getSound().getLocation().getPath();
                // Matching is a substring test on the path, so any sound whose name contains step,
                // break or dig qualifies.
                if (soundName.contains("step") || soundName.contains("break") || soundName.contains("dig")) {
                    if (random.nextFloat() < 0.10f) {
                        SoundEvent mappedEvent = BuiltInRegistries.SOUND_EVENT.get(event.getSound().getLocation());
                        if (mappedEvent != null) {
                            // The event fires before the engine resolves the instance, and its
                            // volume and pitch are only known once resolved.
                            event.getSound().resolve(mc.getSoundManager());
                            // The echo plays 2500 to 3499 ms later at the original position, on
                            // the ambient channel. Volume is scaled to 60% and pitch to 70%, so a
                            // volume of 1.0 and pitch of 1.0 become 0.6 and 0.7.
                            queuedEchoes.add(new EchoSound(System.currentTimeMillis() + 2500 + random.nextInt(1000), event.getSound().getX(), event.getSound().getY(), event.getSound().getZ(), mappedEvent, SoundSource.AMBIENT, event.getSound().getVolume() * 0.6f, event.getSound().getPitch() * 0.7f));
                        }
                    }
                }
            }
        }
    }

    private static int getClientStage(Minecraft mc) {
        // Stage starts at 1, rises by one every 24000 ticks and caps at 10. For example, tickCount
        // 50000 gives 1 + 2 = 3, and stage 10 is reached at 216000.
        return Math.min(10, 1 + mc.player.tickCount / 24000);
    }

    /**
     * Plain record of one queued echo. playTimeMs is a System.currentTimeMillis deadline.
     */
    private static class EchoSound {
        long playTimeMs;
        double x, y, z;
        SoundEvent sound;
        SoundSource source;
        float volume, pitch;

        EchoSound(long playTimeMs, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
            this.playTimeMs = playTimeMs;
            this.x = x;
            this.y = y;
            this.z = z;
            this.sound = sound;
            this.source = source;
            this.volume = volume;
            this.pitch = pitch;
        }
    }
}
