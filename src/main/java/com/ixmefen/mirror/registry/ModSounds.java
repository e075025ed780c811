/*
 * Registers eight sound events through a deferred register that is attached to the mod event bus.
 * The helper gives each event a namespaced id whose path matches its register name.
 */
package com.ixmefen.mirror.registry;

import com.ixmefen.mirror.MirrorMod;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS = 
        DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, MirrorMod.MOD_ID);

    public static final RegistryObject<SoundEvent> JUMPSCARE = registerSound("jumpscare");
    public static final RegistryObject<SoundEvent> WHISPER = registerSound("whisper");
    public static final RegistryObject<SoundEvent> HEARTBEAT = registerSound("heartbeat");
    public static final RegistryObject<SoundEvent> STATIC = registerSound("static");
    public static final RegistryObject<SoundEvent> PHANTOM_STEPS = registerSound("phantom_steps");
    public static final RegistryObject<SoundEvent> DISTANT_SCREAM = registerSound("distant_scream");
    public static final RegistryObject<SoundEvent> BREATHING = registerSound("breathing");
    public static final RegistryObject<SoundEvent> DOOR_SLAM = registerSound("door_slam");

    /**
     * The location is computed at once, but the SoundEvent is built lazily inside the supplier
     * during registration; a variable-range event has no fixed attenuation distance, so how far it
     * carries follows the volume it is played at.
     */
    private static RegistryObject<SoundEvent> registerSound(String name) {
        ResourceLocation rl = ResourceLocation.fromNamespaceAndPath(MirrorMod.MOD_ID, name);
        return SOUNDS.register(name, () -> SoundEvent.createVariableRangeEvent(rl));
    }

    /**
     * Must be handed the mod event bus so the suppliers run during registration; before that the
     * fields above cannot be resolved.
     */
    public static void register(IEventBus bus) {
        SOUNDS.register(bus);
    }
}
