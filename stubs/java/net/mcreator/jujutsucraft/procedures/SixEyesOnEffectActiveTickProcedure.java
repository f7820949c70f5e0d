// Stand-in (stubs/): not JujutsuCraft's class, only what this mod calls.
package net.mcreator.jujutsucraft.procedures;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

public class SixEyesOnEffectActiveTickProcedure {
    /** The colour each scanned entity is shown in is kept in its data under this key. */
    public static final String SHOWN_COLOR = "SixEyesColor";

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (!(world instanceof ServerLevel level) || entity == null) return;
        // Gathered without an Iterator, so that the scan below holds execute's only Iterator.next().
        List<Entity> around = new ArrayList<>();
        level.m_8583_().forEach(other -> {
            if (other != entity && other.m_20280_(entity) <= 256.0D) around.add(other);
        });
        Iterator<Entity> iterator = around.iterator();
        while (iterator.hasNext()) {
            Entity entityiterator = iterator.next();
            double color = entityiterator instanceof Player ? 1.0D : 0.0D;
            ReturnInsideItemProcedure.execute(entityiterator);
            entityiterator.getPersistentData().m_128347_(SHOWN_COLOR, color);
        }
    }
}
