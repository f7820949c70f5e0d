// Stand-in (stubs/): not Minecraft's class, only what this mod calls.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        Registry<E> registry = (Registry<E>) this.registries.get(key);
        if (registry == null) throw new IllegalStateException("Missing registry: " + key.location());
        return registry;
    }

    /**
     * The game's RegistryAccess has no such method; it adds an empty registry.
     */
    @SuppressWarnings("unchecked")
    public <E> Registry<E> create(ResourceKey<Registry<E>> key) {
        return (Registry<E>) this.registries.computeIfAbsent(key, k -> new Registry<E>());
    }
}
