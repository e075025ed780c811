// Stand-in for Minecraft (not the game): a sound as the client plays it.
package net.minecraft.client.resources.sounds;

import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;

public class SoundInstance {
    private final ResourceLocation location;
    private final double x, y, z;
    private final float volume, pitch;
    /** As in the game, volume and pitch are known only once the sound to play has been picked. */
    private boolean resolved;

    public SoundInstance(ResourceLocation location, double x, double y, double z, float volume, float pitch) {
        this.location = location;
        this.x = x;
        this.y = y;
        this.z = z;
        this.volume = volume;
        this.pitch = pitch;
    }

    public ResourceLocation getLocation() { return location; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    /** Picks the sound to play; in the stand-in every sound has volume and pitch 1. */
    public void resolve(SoundManager manager) { resolved = true; }

    public float getVolume() { return sampled(volume); }

    public float getPitch() { return sampled(pitch); }

    private float sampled(float value) {
        if (!resolved) throw new NullPointerException("sound instance " + location + " is not resolved");
        return value;
    }
}
