package net.ellazo;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

/**
 * One skill of a CustomTechnique, run for the entity that uses it.
 */
public interface CustomSkill {
    void execute(LevelAccessor world, double x, double y, double z, Entity entity);
}
