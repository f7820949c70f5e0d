// Stand-in (stubs/): not Forge's class, only what this mod calls.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static final ThreadLocal<FMLJavaModLoadingContext> CURRENT = new ThreadLocal<>();
    private final IEventBus modEventBus;

    public FMLJavaModLoadingContext(IEventBus modEventBus) { this.modEventBus = modEventBus; }

    /** The context of the mod being constructed now. */
    public static FMLJavaModLoadingContext get() { return CURRENT.get(); }
    public static void set(FMLJavaModLoadingContext context) { CURRENT.set(context); }

    public IEventBus getModEventBus() { return this.modEventBus; }
}
