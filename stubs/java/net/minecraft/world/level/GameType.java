// Stand-in (stubs/): not Minecraft's class, only what this mod calls.
package net.minecraft.world.level;

public enum GameType { SURVIVAL, SPECTATOR }
