/*
 * Mod entry point. Its constructor registers the mob effects on the mod event bus, sets up the
 * packet channel and subscribes the vow event handlers to the game bus.
 */
package net.ellazo;

import net.ellazo.vow.BindingVowEvents;
import net.ixtero.PacketHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.registry.MobEffectsRegistry;

@Mod("jjclibrary")
public class JJCLibrary {
    public JJCLibrary() {
        MobEffectsRegistry.REGISTRY.register(FMLJavaModLoadingContext.get().getModEventBus());
        PacketHandler.register();
        MinecraftForge.EVENT_BUS.register(BindingVowEvents.class);
    }
}
