/*
 * Forge handlers that drive active vows. On each server-side living tick they end expired vows and
 * tick and check the rest. On each hurt they pass the event to the victim's vows and then to a
 * living attacker's. On login they send the player's vows to its client.
 */
package net.ellazo.vow;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Runs the lifecycle hooks of IBindingVow from the game's events.
 */
public class BindingVowEvents {

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        // Client-side entities return here, so expiry and violation are handled only on the
        // server.
        if (entity.m_9236_().m_5776_())
            return;

        for (IBindingVow vow : BindingVowAPI.getActiveVows(entity)) {
            // A temporary vow whose time has run out ends without backlash.
            if (vow.getRemainingDuration(entity) == 0) {
                BindingVowAPI.removeVow(entity, vow.getVowId());
                continue;
            }
            // Expiry is checked first, so an ending vow gets no last tick; JJCLibraryTest sees
            // test_temp's tick count stay at 39.
            vow.onEntityTick(entity);
            if (vow.isViolated(entity)) {
                vow.onVowViolated(entity);
                BindingVowAPI.removeVow(entity, vow.getVowId());
            }
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        for (IBindingVow vow : BindingVowAPI.getActiveVows(victim)) {
            vow.onEntityHurt(event, victim);
        }
        // Only a living causing entity counts here, and only its vows get onEntityAttack; the
        // victim's vows never do for the same hit.
        if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
            for (IBindingVow vow : BindingVowAPI.getActiveVows(attacker)) {
                vow.onEntityAttack(event, attacker);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        BindingVowAPI.syncVows(event.getEntity());
    }
}
