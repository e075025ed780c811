// Stand-in for Minecraft (not the game): a sound as the client plays it.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundInstance {
    private final ResourceLocation location;
    private final double x, y, z;
    private final float volume, pitch;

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

    public float getVolume() { return volume; }

    public float getPitch() { return pitch; }
}
