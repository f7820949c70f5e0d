// Stand-in (stubs/): not Minecraft's class, only what this mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private LivingEntity target;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public LivingEntity m_5448_() { return this.target; }
    public void m_6710_(LivingEntity target) { this.target = target; }
}
