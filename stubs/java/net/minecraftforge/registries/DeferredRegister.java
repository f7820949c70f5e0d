// Stand-in (stubs/): not Forge's class, only what this mod calls.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final Map<ResourceLocation, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(IForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        ResourceLocation key = new ResourceLocation(this.modid, name);
        // A repeated name replaces the earlier supplier here, whereas Forge's DeferredRegister
        // throws on a duplicate registration.
        this.entries.put(key, supplier);
        return RegistryObject.create(key, this.registry);
    }

    /** The entries are created and registered when registration fires on the bus. */
    public void register(IEventBus bus) {
        bus.register(new Object() {
            @SubscribeEvent
            public void onRegister(RegisterEvent event) {
                if (event.getForgeRegistry() != registry) return;
                entries.forEach((key, supplier) -> registry.register(key, supplier.get()));
            }
        });
    }
}
