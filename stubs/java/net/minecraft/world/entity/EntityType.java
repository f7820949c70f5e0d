// Stand-in (stubs/): not Minecraft's class, only what this mod calls. A type registers itself
// under its key in Forge's entity-type registry.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public static final EntityType<Entity> f_20532_ = new EntityType<>(new ResourceLocation("player"));

    public EntityType(ResourceLocation key) {
        ForgeRegistries.ENTITY_TYPES.register(key, this);
    }

    public Component m_20676_() {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return Component.m_237115_("entity." + key.namespace() + "." + key.path());
    }
}
