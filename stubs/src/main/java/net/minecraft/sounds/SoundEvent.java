// Stand-in for Minecraft (not the game): a sound id with its hearing range.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;

    private SoundEvent(ResourceLocation location) {
        this.location = location;
    }

    public static SoundEvent createVariableRangeEvent(ResourceLocation location) {
        return new SoundEvent(location);
    }

    public ResourceLocation getLocation() { return location; }

    /** Heard within 16 blocks, or 16 times the volume when louder than 1. */
    public float getRange(float volume) {
        return volume > 1.0f ? 16.0f * volume : 16.0f;
    }

    @Override
    public String toString() { return location.toString(); }
}
