// Stand-in for Minecraft's sound manager (not the game): what a sound instance is resolved against.
package net.minecraft.client.sounds;

public class SoundManager {
}
