// Stand-in (stubs/): not Forge's class, only what this mod calls.
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;

public final class DistExecutor {
    private DistExecutor() {}

    /** Runs the task when the code runs on that side: a client's work for CLIENT, the server's otherwise. */
    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        if ((Minecraft.m_91087_() != null) == (dist == Dist.CLIENT)) toRun.get().run();
    }
}
