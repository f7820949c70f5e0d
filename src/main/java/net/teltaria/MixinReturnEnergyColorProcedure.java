/*
 * Runs at the start of the energy color procedure. If the resolver returns a value of zero or
 * more, the original procedure is cancelled and that value is returned in its place.
 */
package net.teltaria;

import net.ellazo.EnergyColorResolver;
import net.mcreator.jujutsucraft.procedures.ReturnEnergyColorProcedure;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ReturnEnergyColorProcedure.class, remap = false)
public class MixinReturnEnergyColorProcedure {

    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void jjclib$onExecute(Entity entity, CallbackInfoReturnable<Double> cir) {
        double colorId = EnergyColorResolver.resolve(entity);
        // A negative value means the resolver has no color for this entity, so the original body
        // runs unchanged.
        if (colorId >= 0.0) {
            cir.setReturnValue(colorId);
        }
    }
}
