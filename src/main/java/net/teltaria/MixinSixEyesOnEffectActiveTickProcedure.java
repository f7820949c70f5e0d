/*
 * Lets a resolver override the color chosen per scanned entity inside the six-eyes tick procedure.
 * Two injections into execute share a thread-local. Replacing the first Iterator.next call records
 * the element being scanned, and a hook at the first ReturnInsideItemProcedure.execute call then
 * rewrites the local color from that entity. The record must be made before that hook reads it,
 * and it is cleared on each read. The thread-local keeps separate threads from seeing each other's
 * entity.
 */
package net.teltaria;

import java.util.Iterator;

import net.ellazo.EnergyColorResolver;
import net.mcreator.jujutsucraft.procedures.SixEyesOnEffectActiveTickProcedure;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = SixEyesOnEffectActiveTickProcedure.class, remap = false)
public class MixinSixEyesOnEffectActiveTickProcedure {

    @Unique
    private static final ThreadLocal<Entity> jjclib$current = new ThreadLocal<>();

    @Redirect(method = "execute", at = @At(value = "INVOKE", target = "Ljava/util/Iterator;next()Ljava/lang/Object;", ordinal = 0))
    private static Object jjclib$trackScannedEntity(Iterator<?> iterator) {
        Object next = iterator.next();
        // Non-entity elements store null, so a color rewrite never uses an entity left over from
        // an earlier element.
        jjclib$current.set(next instanceof Entity entity ? entity : null);
        return next;
    }

    @ModifyVariable(method = "execute", at = @At(value = "INVOKE", target = "Lnet/mcreator/jujutsucraft/procedures/ReturnInsideItemProcedure;execute(Lnet/minecraft/world/entity/Entity;)Lnet/minecraft/world/item/ItemStack;", ordinal = 0), name = "color")
    private static double jjclib$applyLibraryEnergyColor(double color) {
        Entity scanned = jjclib$current.get();
        // Removing the value ensures that a later read with no new next() call finds null and
        // leaves the color as it is.
        jjclib$current.remove();
        if (scanned == null) {
            return color;
        }
        double libraryColor = EnergyColorResolver.resolve(scanned);
        if (libraryColor < 0.0) {
            return color;
        }
        // The double is truncated to an int and then remapped. 2, 4 and 5 stay the same, 3 becomes
        // 1, and anything else, such as 0, 1 or 6, becomes 0. For example, 3.7 truncates to 3 and
        // yields 1.0.
        return switch ((int) libraryColor) {
            case 2 -> 2.0D;
            case 3 -> 1.0D;
            case 4 -> 4.0D;
            case 5 -> 5.0D;
            default -> 0.0D;
        };
    }
}
