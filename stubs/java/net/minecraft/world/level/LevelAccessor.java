// Stand-in (stubs/): not Minecraft's class, only what this mod calls.
package net.minecraft.world.level;

public interface LevelAccessor {
    long m_46467_();
}
