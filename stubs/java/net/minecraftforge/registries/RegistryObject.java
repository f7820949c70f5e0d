// Stand-in (stubs/): not Forge's class, only what this mod calls.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

/**
 * Does not implement Supplier, unlike Forge's RegistryObject, which does.
 */
public final class RegistryObject<T> {
    private final ResourceLocation name;
    private final IForgeRegistry<?> registry;

    private RegistryObject(ResourceLocation name, IForgeRegistry<?> registry) {
        this.name = name;
        this.registry = registry;
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, IForgeRegistry<T> registry) {
        return new RegistryObject<>(name, registry);
    }

    @SuppressWarnings("unchecked")
    public T get() {
        Object value = this.registry.getValue(this.name);
        if (value == null) throw new NullPointerException("Registry Object not present: " + this.name);
        return (T) value;
    }
}
