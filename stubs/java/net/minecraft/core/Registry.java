// Stand-in (stubs/): not Minecraft's class, only what this mod calls.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final Map<ResourceKey<T>, Holder.Reference<T>> holders = new HashMap<>();

    public Holder.Reference<T> m_246971_(ResourceKey<T> key) {
        Holder.Reference<T> holder = this.holders.get(key);
        if (holder == null) throw new IllegalStateException("Missing key in registry: " + key.location());
        return holder;
    }

    /** What the game's data packs do when they load an entry. */
    public Holder.Reference<T> register(ResourceKey<T> key, T value) {
        Holder.Reference<T> holder = new Holder.Reference<>(key, value);
        this.holders.put(key, holder);
        return holder;
    }
}
