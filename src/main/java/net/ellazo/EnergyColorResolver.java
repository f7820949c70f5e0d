/*
 * Works out an entity's cursed-energy colour id as a double, where -1 means no colour was found.
 * Sources are tried in a fixed order: the entity's own IEnergyColorProvider value, then an NBT
 * override, then for players the technique in their capability variables, and for other entities
 * the mob technique tag. Technique ids become colours through JJCLibraryAPI and the technique's
 * getEnergyColor.
 */
package net.ellazo;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public final class EnergyColorResolver {
    public static final String NBT_OVERRIDE = "CursedEnergyColorOverride";
    public static final String NBT_MOB_TECHNIQUE = "MobCurseTechnique";

    private EnergyColorResolver() {}

    public static double resolve(Entity entity) {
        if (entity == null) return -1.0d;

        if (entity instanceof IEnergyColorProvider provider) {
            double providerColor = provider.getCursedEnergyColorId();
            // A negative provider value does not end the search; it falls through to the NBT
            // override.
            if (providerColor >= 0.0d) return providerColor;
        }

        CompoundTag tag = entity.getPersistentData();
        if (tag.m_128441_(NBT_OVERRIDE)) {
            double configured = tag.m_128459_(NBT_OVERRIDE);
            if (configured >= 0.0d) return configured;
        }

        // Players always return from this branch, so the mob technique tag is never read for them.
        if (entity instanceof Player player) {
            JujutsucraftModVariables.PlayerVariables playerVars = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
            if (playerVars == null) return -1.0d;
            // For example, with SecondTechnique true, PlayerCurseTechnique2 is tried first and
            // PlayerCurseTechnique is used only if that gives no colour.
            double activeTech = playerVars.SecondTechnique ? playerVars.PlayerCurseTechnique2 : playerVars.PlayerCurseTechnique;
            double fallbackTech = playerVars.SecondTechnique ? playerVars.PlayerCurseTechnique : playerVars.PlayerCurseTechnique2;

            double color = fromTechniqueId(activeTech);
            return color >= 0.0d ? color : fromTechniqueId(fallbackTech);
        }

        if (tag.m_128441_(NBT_MOB_TECHNIQUE)) {
            return fromTechniqueId(tag.m_128459_(NBT_MOB_TECHNIQUE));
        }

        return -1.0d;
    }

    private static double fromTechniqueId(double techniqueId) {
        int tech = (int) techniqueId;
        // The cast truncates the stored double, and ids of zero or below mean no technique.
        if (tech <= 0) return -1.0d;
        if (!JJCLibraryAPI.hasTechnique(tech)) return -1.0d;
        CustomTechnique technique = JJCLibraryAPI.getTechnique(tech);
        if (technique == null) return -1.0d;
        int color = technique.getEnergyColor();
        // The base class default of -1, or any other negative colour, is turned into the -1.0
        // marker.
        return color >= 0 ? color : -1.0d;
    }
}
