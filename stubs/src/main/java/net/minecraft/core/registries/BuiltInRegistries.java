// Stand-in for Minecraft (not the game): the game's registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;

public class BuiltInRegistries {
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>();
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>();
}
