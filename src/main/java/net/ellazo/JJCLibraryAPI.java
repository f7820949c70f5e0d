package net.ellazo;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * The technique registry: custom techniques by id, and the technique each mob type uses.
 */
public final class JJCLibraryAPI {
    private static final Map<Integer, CustomTechnique> TECHNIQUES = new HashMap<>();
    private static final Map<ResourceLocation, Integer> MOB_TECHNIQUES = new HashMap<>();

    private JJCLibraryAPI() {}

    /** Registering the same id twice replaces the earlier technique. */
    public static void registerTechnique(CustomTechnique technique) {
        TECHNIQUES.put(technique.getTechniqueId(), technique);
    }

    public static void registerMobTechnique(ResourceLocation mobId, int techniqueId) {
        MOB_TECHNIQUES.put(mobId, techniqueId);
    }

    public static boolean hasTechnique(int techniqueId) { return TECHNIQUES.containsKey(techniqueId); }
    public static CustomTechnique getTechnique(int techniqueId) { return TECHNIQUES.get(techniqueId); }

    public static String getTechniqueName(int techniqueId) {
        CustomTechnique technique = TECHNIQUES.get(techniqueId);
        return technique != null ? technique.getDisplayName() : "Technique #" + techniqueId;
    }

    /** 0 means the mob type has no technique. */
    public static int getTechniqueForMob(ResourceLocation mobId) {
        return MOB_TECHNIQUES.getOrDefault(mobId, 0);
    }
}
