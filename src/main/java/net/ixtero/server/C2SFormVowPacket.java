/*
 * Carries a client's request to enter a binding vow by id, with an optional target entity id. The
 * server handler looks the vow up and then checks, in order, whether it is already held, whether
 * it is on cooldown, and whether its prerequisites are met, stopping at the first failure with a
 * chat message. A mutual pact does not add the vow; it resolves a partner and starts a proposal
 * instead. Any other vow type is added directly, and the result is reported back to the sender.
 */
package net.ixtero.server;

import java.util.Optional;
import java.util.function.Supplier;

import net.ellazo.vow.BindingVowAPI;
import net.ellazo.vow.IBindingVow;
import net.ellazo.vow.VowType;
import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.NetworkEvent;
import net.registry.BindingVowRegistry;

public class C2SFormVowPacket {
    private final String vowId;
    /**
     * -1 means no target was chosen.
     */
    private final int targetEntityId;

    /**
     * Used for vows that need no partner, so the id defaults to -1.
     */
    public C2SFormVowPacket(String vowId) {
        this(vowId, -1);
    }

    public C2SFormVowPacket(String vowId, int targetEntityId) {
        this.vowId = vowId;
        this.targetEntityId = targetEntityId;
    }

    public C2SFormVowPacket(FriendlyByteBuf buf) {
        this.vowId = buf.m_130277_();
        // The target id is optional; default to -1 when the buffer ends here.
        this.targetEntityId = buf.isReadable() ? buf.readInt() : -1;
    }

    /**
     * The int is always written, -1 included, so a buffer built by this method always decodes an
     * explicit target id.
     */
    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(this.vowId);
        buf.writeInt(this.targetEntityId);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // There is no sending player for this context, so the request is dropped.
            if (player == null) return;
            
            // An unknown vow id yields an empty Optional, and the whole block is skipped without
            // any reply.
            Optional<IBindingVow> vowOpt = BindingVowRegistry.getVow(this.vowId);
            if (vowOpt.isPresent()) {
                IBindingVow vow = vowOpt.get();
                // This check runs first, so a vow that is both held and cooling down reports only
                // "already have".
                if (BindingVowAPI.hasVow(player, this.vowId)) {
                    player.m_213846_(Component.m_237113_("You already have this Binding Vow active.").m_130940_(ChatFormatting.YELLOW));
                    return;
                }
                if (vow.isOnCooldown(player)) {
                    // The cooldown is in ticks, and dividing by 20 converts it to whole seconds.
                    // For example, 130 ticks gives 6s, and 15 ticks truncates to 0, which is
                    // raised to 1s so the message never shows 0s.
                    long remSecs = Math.max(1L, vow.getRemainingCooldown(player) / 20L);
                    player.m_213846_(Component.m_237113_("This Binding Vow is on cooldown (" + remSecs + "s remaining)").m_130940_(ChatFormatting.RED));
                    return;
                }
                if (!vow.hasRequiredTechnique(player)) {
                    Component req = vow.getPrerequisiteDescription();
                    // A null or empty description falls back to the generic text.
                    String reqStr = (req != null && !req.getString().isEmpty()) ? req.getString() : "Prerequisites not met.";
                    player.m_213846_(Component.m_237113_("You do not meet the requirements for this Binding Vow: " + reqStr).m_130940_(ChatFormatting.RED));
                    return;
                }

                // Mutual pacts always return from this branch, so they never reach addVow.
                if (vow.getVowType() == VowType.MUTUAL_PACT) {
                    LivingEntity targetLiving = null;
                    if (this.targetEntityId != -1) {
                        // The id is resolved in the sender's own level. A missing or non-living
                        // entity leaves targetLiving null.
                        Entity targetEntity = player.m_9236_().m_6815_(this.targetEntityId);
                        if (targetEntity instanceof LivingEntity living) {
                            targetLiving = living;
                        }
                    }

                    // Fall back to the sender's camera entity when no valid
                    // living target id was supplied.
                    if (targetLiving == null) {
                        Entity cameraEntity = player.m_8954_();
                        // The check against the player excludes the case where the sender is its
                        // own camera, so a player can never be chosen as their own partner.
                        if (cameraEntity instanceof LivingEntity cameraLiving && cameraLiving != player) {
                            targetLiving = cameraLiving;
                        }
                    }
                    
                    if (targetLiving != null) {
                        // The vow is not added here; the partner is asked through the proposal
                        // path.
                        BindingVowAPI.proposeMutualVow(player, targetLiving, this.vowId);
                    } else {
                        player.m_213846_(Component.m_237113_("A Mutual Pact requires a partner. Target a nearby Player or Sorcerer NPC.").m_130940_(ChatFormatting.RED));
                    }
                    return;
                }

                // addVow reports only true or false, so the reason for a failure is inferred
                // afterwards.
                boolean added = BindingVowAPI.addVow(player, this.vowId);
                
                // Report result back to the client
                if (added) {
                    player.m_213846_(Component.m_237113_("You entered into a Binding Vow: ").m_7220_(vow.getDisplayName()).m_130940_(ChatFormatting.GOLD));
                } else {
                    // A disabled vow is checked first. Any other failure is reported as a conflict
                    // with an active vow.
                    if (BindingVowAPI.isVowDisabled(this.vowId)) {
                        player.m_213846_(Component.m_237113_("Failed: This Binding Vow is globally disabled on the server.").m_130940_(ChatFormatting.RED));
                    } else {
                        player.m_213846_(Component.m_237113_("Failed to enter Binding Vow: Conflict with an active vow.").m_130940_(ChatFormatting.RED));
                    }
                }
            }
        });
        context.setPacketHandled(true);
        return true;
    }
}
