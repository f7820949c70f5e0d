// Stand-in (stubs/): not Minecraft's class, only what this mod calls.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {}
