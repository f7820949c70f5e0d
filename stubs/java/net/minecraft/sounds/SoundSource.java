// Stand-in (stubs/): not Minecraft's class, only what this mod calls.
package net.minecraft.sounds;

public enum SoundSource { PLAYERS }
