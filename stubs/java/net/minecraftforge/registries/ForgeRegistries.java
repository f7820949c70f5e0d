// Stand-in (stubs/): not Forge's class, only what this mod calls.
package net.minecraftforge.registries;

import java.util.List;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;

public final class ForgeRegistries {
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new IForgeRegistry<>();
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = new IForgeRegistry<>();
    /** The registries that registration fires for, in order. */
    public static final List<IForgeRegistry<?>> ALL = List.of(ENTITY_TYPES, MOB_EFFECTS);

    private ForgeRegistries() {}
}
