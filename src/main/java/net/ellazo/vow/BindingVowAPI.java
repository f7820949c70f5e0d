/*
 * Manages binding vows held by living entities and keeps all of their state in the entity's
 * persistent NBT: the active and previous ID lists, per-vow expiry, partner and cooldown keys, and
 * pending-proposal keys on a target player. Grants go through addVow, which checks the registry,
 * the disabled set, techniques, cooldown and conflicts in both directions before it writes the
 * lists and calls the vow's onAdd hook. Mutual pacts are granted to both sides with force set and
 * then cross-linked by partner UUID. Proposals to players wait in NBT until acceptMutualVow or
 * declineMutualVow, while NPCs accept or refuse at once. removeVow is the single exit path for
 * breakVow, nullification and body-hop voiding, and each server-side grant or removal ends in
 * syncVows.
 */
package net.ellazo.vow;

import net.ellazo.JJCLibraryAPI;
import net.ellazo.util.ChantHelper;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import net.ixtero.PacketHandler;
import net.ixtero.client.S2COpenVowProposalPacket;
import net.ixtero.client.S2CSyncBindingVowsPacket;
import net.registry.BindingVowRegistry;

/**
 * The central API for managing Binding Vows.
 * Handles storage in entity NBT, vow grants/removals, backlash, partner linking for Mutual Pacts,
 * third-party proposals, vow nullification, and body-hop void.
 * <p>
 * All vow data is saved to the entity's persistent NBT under the key "jjclibrary.vows.active"
 * as a ListTag of StringTags containing vow IDs.
 */
public class BindingVowAPI {

    /**
     * Key of the ListTag of active vow IDs. IDs are stored with the registry vow's own casing, and
     * every lookup against the list compares them ignoring case.
     */
    public static final String VOWS_TAG = "jjclibrary.vows.active";
    /**
     * Parallel list that addVow appends to and removeVow prunes, so while only this class writes
     * it, it follows the active list.
     */
    public static final String PREVIOUS_VOWS_TAG = "jjclibrary.vows.previous";
    /**
     * Prefix for a long key that holds the game tick at which a temporary vow runs out. For
     * example, ID swift_oath with a 1200-tick duration added at tick 5000 gives
     * jjclibrary_vow_exp_SWIFT_OATH = 6200.
     */
    public static final String EXPIRY_PREFIX = "jjclibrary_vow_exp_";
    /**
     * Prefix for a string key that holds the partner's UUID text for a mutual pact. setPartnerUUID
     * writes it upper-cased, while getPartnerUUID and removeVow also accept the ID as given.
     */
    public static final String PARTNER_PREFIX = "jjclibrary_vow_partner_";

    // Proposal caching keys
    public static final String PENDING_VOW_TAG = "jjclibrary_pending_vow_id";
    /**
     * UUID string of the proposing player, which acceptMutualVow and declineMutualVow resolve back
     * to an online player.
     */
    public static final String PENDING_PROPOSER_TAG = "jjclibrary_pending_vow_proposer";
    /**
     * Absolute game tick after which the proposal is stale: the proposal time plus 600 ticks,
     * which is 30 seconds.
     */
    public static final String PENDING_EXPIRY_TAG = "jjclibrary_pending_vow_time";

    /**
     * Upper-cased IDs of vows that may not be granted or proposed. The set is static, shared by
     * all callers, and replaced wholesale by updateDisabledVowsCache.
     */
    private static final java.util.Set<String> DISABLED_VOWS_CACHE = new java.util.HashSet<>();

    /**
     * Replaces the disabled set rather than merging into it, so an empty list enables every vow
     * again. Entries are upper-cased so that isVowDisabled ignores case.
     */
    public static void updateDisabledVowsCache(java.util.List<String> disabledList) {
        DISABLED_VOWS_CACHE.clear();
        for (String v : disabledList) {
            DISABLED_VOWS_CACHE.add(v.toUpperCase());
        }
    }

    /**
     * A null ID counts as enabled, so callers can pass IDs through before their own null checks.
     */
    public static boolean isVowDisabled(String vowId) {
        if (vowId == null) return false;
        return DISABLED_VOWS_CACHE.contains(vowId.toUpperCase());
    }

    /**
     * Checks if the entity currently has an active vow by its ID.
     */
    public static boolean hasVow(LivingEntity entity, String vowId) {
        // A null or empty ID never matches, so callers get false rather than an exception.
        if (entity == null || vowId == null || vowId.isEmpty())
            return false;
        // With no list under the key, nothing is active. The type check also returns false when
        // the key holds some other tag type.
        if (!entity.getPersistentData().m_128425_(VOWS_TAG, Tag.TAG_LIST))
            return false;

        // Elements are read as strings and compared ignoring case, so MY_VOW and my_vow count as
        // the same vow.
        ListTag list = entity.getPersistentData().m_128437_(VOWS_TAG, Tag.TAG_STRING);
        for (int i = 0; i < list.size(); i++) {
            if (list.m_128778_(i).equalsIgnoreCase(vowId))
                return true;
        }
        return false;
    }

    /**
     * Returns a list of all active vow IDs for the entity.
     */
    public static java.util.List<String> getActiveVowIds(LivingEntity entity) {
        // Returns a new list in stored order, so editing it does not change the NBT. An entity
        // with no list gives an empty list, never null.
        java.util.List<String> result = new java.util.ArrayList<>();
        if (entity == null || !entity.getPersistentData().m_128425_(VOWS_TAG, Tag.TAG_LIST))
            return result;

        ListTag list = entity.getPersistentData().m_128437_(VOWS_TAG, Tag.TAG_STRING);
        for (int i = 0; i < list.size(); i++) {
            result.add(list.m_128778_(i));
        }
        return result;
    }

    /**
     * Returns a list of all active vows for the entity.
     */
    public static java.util.List<IBindingVow> getActiveVows(LivingEntity entity) {
        java.util.List<IBindingVow> result = new java.util.ArrayList<>();
        if (entity == null)
            return result;

        // IDs that are no longer in the registry are skipped silently, so this list can be shorter
        // than the one from getActiveVowIds.
        for (String id : getActiveVowIds(entity)) {
            BindingVowRegistry.getVow(id).ifPresent(result::add);
        }
        return result;
    }

    // ===================================================================
    //  GRANT / ADD
    // ===================================================================

    public static boolean addVow(LivingEntity entity, String vowId) {
        // Unforced grant: all checks apply and mutual pacts are refused.
        return addVow(entity, vowId, false);
    }

    /**
     * Adds a vow to the entity.
     * Checks for technique requirement, active conflicts, and cooldown.
     * Stores vow ID to persistent NBT and calls onAdd().
     */
    public static boolean addVow(LivingEntity entity, String vowId, boolean force) {
        if (entity == null || vowId == null)
            return false;

        // Resolving through the registry first makes unknown IDs fail before any NBT is touched.
        // Later writes use the registry's own ID casing.
        IBindingVow vow = BindingVowRegistry.getVow(vowId).orElse(null);
        if (vow == null)
            return false;

        // A duplicate grant is rejected before anything changes, so onAdd runs at most once per
        // holding, even when forced.
        if (hasVow(entity, vowId))
            return false;

        if (isVowDisabled(vowId))
            return false;

        // Enforce formal pact restriction
        if (vow.getVowType() == VowType.MUTUAL_PACT && !force) {
            return false; // Must use addMutualVow for formal pacts
        }

        // Validate technique requirement
        if (!force) {
            if (!vow.hasRequiredTechnique(entity))
                return false;

            // Check cooldown
            if (vow.isOnCooldown(entity))
                return false;

            // Check conflicting vows (Both directions)
            for (String activeId : getActiveVowIds(entity)) {
                // Must prevent taking conflicting vows
                java.util.List<String> conflicts = vow.getConflictingVows();
                // The new vow's conflict list is read again for each active ID. A null list means
                // it names no conflicts.
                if (conflicts != null) {
                    for (String c : conflicts) {
                        if (c != null && c.equalsIgnoreCase(activeId))
                            return false;
                    }
                }

                // Also check if the already-active vow excludes the new vow
                IBindingVow activeVow = BindingVowRegistry.getVow(activeId).orElse(null);
                // An active ID that is missing from the registry cannot veto the new vow.
                if (activeVow != null) {
                    java.util.List<String> activeConflicts = activeVow.getConflictingVows();
                    if (activeConflicts != null) {
                        for (String c : activeConflicts) {
                            // For example, with BLOOD_OATH active, a new vow is refused if
                            // BLOOD_OATH lists it, even when the new vow lists nothing.
                            if (c != null && c.equalsIgnoreCase(vow.getVowId()))
                                return false;
                        }
                    }
                }
            }
        }

        // Save to NBT
        ListTag list = new ListTag();
        // The active list is rebuilt rather than appended to, and any entry equal to the new ID
        // ignoring case is dropped, so the list never holds two copies of an ID.
        if (entity.getPersistentData().m_128425_(VOWS_TAG, Tag.TAG_LIST)) {
            ListTag existing = entity.getPersistentData().m_128437_(VOWS_TAG, Tag.TAG_STRING);
            for (int i = 0; i < existing.size(); i++) {
                if (!existing.m_128778_(i).equalsIgnoreCase(vow.getVowId())) {
                    list.add(StringTag.m_129297_(existing.m_128778_(i)));
                }
            }
        }
        list.add(StringTag.m_129297_(vow.getVowId()));
        entity.getPersistentData().m_128365_(VOWS_TAG, list);

        // Also save to previous vows list
        ListTag prevList = new ListTag();
        // Same rebuild for the previous list, which may already hold the ID from an earlier grant.
        // The new entry always goes last.
        if (entity.getPersistentData().m_128425_(PREVIOUS_VOWS_TAG, Tag.TAG_LIST)) {
            ListTag existingPrev = entity.getPersistentData().m_128437_(PREVIOUS_VOWS_TAG, Tag.TAG_STRING);
            for (int i = 0; i < existingPrev.size(); i++) {
                if (!existingPrev.m_128778_(i).equalsIgnoreCase(vow.getVowId())) {
                    prevList.add(StringTag.m_129297_(existingPrev.m_128778_(i)));
                }
            }
        }
        prevList.add(StringTag.m_129297_(vow.getVowId()));
        entity.getPersistentData().m_128365_(PREVIOUS_VOWS_TAG, prevList);

        // Save expiry if temporary
        if (vow.isTemporary()) {
            // Expiry is stored as absolute game time, so it stays correct across saves. Only
            // removeVow deletes it in this class, and nothing here reads it back.
            entity.getPersistentData().m_128356_(EXPIRY_PREFIX + vow.getVowId().toUpperCase(),
                    entity.m_9236_().m_46467_() + vow.getDurationTicks());
        }

        // Hook & Sync
        vow.onAdd(entity);
        // onAdd runs on both client and server, but only the server broadcasts the new list.
        if (!entity.m_9236_().m_5776_()) {
            syncVows(entity);
        }
        return true;
    }

    /**
     * Adds a mutual pact vow between two entities.
     * Pairs them together automatically.
     */
    public static boolean addMutualVow(LivingEntity entity1, LivingEntity entity2, String vowId) {
        if (entity1 == null || entity2 == null || vowId == null)
            return false;

        if (isVowDisabled(vowId))
            return false;

        IBindingVow vow = BindingVowRegistry.getVow(vowId).orElse(null);
        if (vow == null)
            return false;

        // Both entities must meet the technique requirement
        if (!vow.hasRequiredTechnique(entity1) || !vow.hasRequiredTechnique(entity2))
            return false;

        // Neither party may already hold this vow
        if (hasVow(entity1, vowId) || hasVow(entity2, vowId))
            return false;

        // Both grants use force, which skips the pact restriction, cooldown, technique and
        // conflict checks in addVow. Only the registry, the disabled set and the checks above gate
        // a pact. If the second grant fails, removeVow undoes the first and runs the vow's
        // onRemove hook on entity1.
        if (addVow(entity1, vowId, true)) {
            if (addVow(entity2, vowId, true)) {
                // Link partners
                setPartnerUUID(entity1, vowId, entity2.m_20149_());
                // Each side stores the other's UUID under its own partner key. breakVow and
                // nullifyMutualVows follow this link to take the vow from the partner.
                setPartnerUUID(entity2, vowId, entity1.m_20149_());

                // Formalize the bond
                if (entity1.m_9236_() instanceof ServerLevel serverLevel) {
                    // The sound plays at entity1's position and only when the level is a server
                    // level.
                    serverLevel.m_5594_(null, entity1.m_20183_(), SoundEvents.f_11887_,
                            SoundSource.PLAYERS, 1.2f, 1.0f);
                }

                return true;
            } else {
                // Rollback entity1 if entity2 cannot take it
                removeVow(entity1, vowId);
                return false;
            }
        }
        return false;
    }

    // ===================================================================
    //  MUTUAL PACT CONTRACT TIMING & FLOW
    // ===================================================================

    /**
     * Proposes a mutual pact to a target.
     * If the target is an AI, instantly triggers manga chat and adds it.
     * If the target is a player, saves it to persistent NBT and opens the Accept
     * GUI.
     */
    public static boolean proposeMutualVow(ServerPlayer proposer, LivingEntity target, String vowId) {
        if (proposer == null || target == null || vowId == null)
            return false;
        // A player cannot propose to themselves. This compares identity, not equality.
        if (proposer == target || isVowDisabled(vowId))
            return false;

        IBindingVow vow = BindingVowRegistry.getVow(vowId).orElse(null);
        // Only mutual pacts can be proposed; other vows are granted through addVow.
        if (vow == null || vow.getVowType() != VowType.MUTUAL_PACT)
            return false;

        // Range check (squared distance), skipped when the proposer is spectating the target
        boolean isSpectatingTarget = proposer.m_8954_() == target
                || (proposer.m_5833_() && proposer.m_20280_(target) <= 256);
        // 256 is a squared distance, so the limit is 16 blocks. A proposer watching through the
        // target's camera is exempt at any distance.
        if (!isSpectatingTarget && proposer.m_20280_(target) > 256) {
            proposer.m_213846_(Component.m_237113_("Target is too far away to negotiate a Binding Vow.")
                    .m_130940_(ChatFormatting.RED));
            return false;
        }

        // Neither party may already have this mutual vow
        if (hasVow(proposer, vowId)) {
            proposer.m_213846_(Component.m_237113_("You already have this Mutual Vow active.")
                    .m_130940_(ChatFormatting.RED));
            return false;
        }
        if (hasVow(target, vowId)) {
            proposer.m_213846_(Component.m_237113_(target.m_5446_().getString() + " already has this Mutual Vow.")
                    .m_130940_(ChatFormatting.RED));
            return false;
        }

        // Check cooldowns
        if (vow.isOnCooldown(proposer)) {
            // Ticks are turned into seconds and floored at 1. For example, 10 ticks left shows 1s
            // rather than 0s, and 130 ticks shows 6s.
            long rem = Math.max(1L, vow.getRemainingCooldown(proposer) / 20L);
            proposer.m_213846_(Component.m_237113_("This Binding Vow is on cooldown (" + rem + "s remaining)")
                    .m_130940_(ChatFormatting.RED));
            return false;
        }

        // Verify required techniques
        if (!vow.hasRequiredTechnique(proposer)) {
            proposer.m_213846_(Component.m_237113_("You do not meet the prerequisites for this Mutual Vow.")
                    .m_130940_(ChatFormatting.RED));
            return false;
        }

        if (!vow.hasRequiredTechnique(target)) {
            proposer.m_213846_(Component.m_237113_(
                    target.m_5446_().getString() + " does not meet the prerequisites for this Mutual Vow.")
                    .m_130940_(ChatFormatting.RED));
            return false;
        }

        // Entity Readiness / Hostility Checks
        if (target instanceof ServerPlayer targetPlayer) {
            // Queue the proposal data
            targetPlayer.getPersistentData().m_128359_(PENDING_VOW_TAG, vow.getVowId());
            targetPlayer.getPersistentData().m_128359_(PENDING_PROPOSER_TAG, proposer.m_20149_());
            // The proposal expires 600 ticks (30 seconds) after it is made. The three keys are
            // shared, so a newer proposal overwrites an older pending one on the same player.
            targetPlayer.getPersistentData().m_128356_(PENDING_EXPIRY_TAG, targetPlayer.m_9236_().m_46467_() + 600L);

            // Open GUI payload
            PacketHandler.sendToPlayer(new S2COpenVowProposalPacket(
                    vow.getVowId(),
                    proposer.m_5446_().getString(),
                    600), targetPlayer);

            // Returning true here only means the proposal was sent. The pact is sealed later in
            // acceptMutualVow.
            proposer.m_213846_(Component.m_237113_("Proposal sent to " + targetPlayer.m_5446_().getString()
                    + ". Awaiting their consent...").m_130940_(ChatFormatting.YELLOW));
            return true;
        } else {
            // Check NPC readiness via NBT logic
            // An NPC is "ready" to bind a contract if they are a cursed/sorcerer entity
            ResourceLocation mobId = ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_());
            // Any one of these marks makes an NPC eligible: a sorcerer or curse-user flag,
            // positive curse power, any MobLevel key, or a technique mapped to its entity type.
            boolean isReady = target.getPersistentData().m_128471_("JujutsuSorcerer") ||
                    target.getPersistentData().m_128471_("CurseUser") ||
                    target.getPersistentData().m_128459_("MobCursePower") > 0 ||
                    target.getPersistentData().m_128441_("MobLevel") ||
                    (mobId != null && JJCLibraryAPI.getTechniqueForMob(mobId) > 0);

            if (!isReady) {
                proposer.m_213846_(
                        Component.m_237113_("This entity lacks the intellect or cursed energy to enter a Binding Vow.")
                                .m_130940_(ChatFormatting.RED));
                return false;
            }

            // Hostility Check
            if (target instanceof Mob mob && mob.m_5448_() == proposer) {
                // Only a Mob whose current attack target is the proposer refuses. Other mobs fall
                // through and accept.
                ChantHelper.broadcastMangaBubble(target,
                        "A contract with an enemy? Die first!", 50);
                proposer.m_213846_(Component.m_237113_(
                        target.m_5446_().getString() + " rejects your proposal. They are hostile toward you.")
                        .m_130940_(ChatFormatting.RED));
                return false;
            }

            // Instantly accept for NPCs
            ChantHelper.broadcastMangaBubble(target, "A mutual pact? Very well. Dare not break your word.", 60);
            // addMutualVow checks techniques and duplicates again and then grants with force, so
            // the proposer cooldown check above is the only cooldown check on this path.
            boolean sealed = addMutualVow(proposer, target, vow.getVowId());
            if (sealed) {
                proposer.m_213846_(
                        Component.m_237113_("Contract sealed with " + target.m_5446_().getString() + "!")
                                .m_130940_(ChatFormatting.GREEN));
                return true;
            }
            return false;
        }
    }

    /**
     * Seals a mutual pact if the target player accepts the proposal.
     */
    public static boolean acceptMutualVow(ServerPlayer responder) {
        if (responder == null)
            return false;
        // Missing keys read as empty strings and a missing expiry reads as 0, so an absent
        // proposal fails the check below.
        String vowId = responder.getPersistentData().m_128461_(PENDING_VOW_TAG);
        String proposerUuidStr = responder.getPersistentData().m_128461_(PENDING_PROPOSER_TAG);
        long expiry = responder.getPersistentData().m_128454_(PENDING_EXPIRY_TAG);

        // Expiry is inclusive: at the expiry tick the proposal is still valid, and one tick later
        // it is cleared. Every exit after this point clears the pending keys, so a proposal is
        // never processed twice.
        if (vowId.isEmpty() || proposerUuidStr.isEmpty() || responder.m_9236_().m_46467_() > expiry) {
            clearPendingProposal(responder);
            responder.m_213846_(
                    Component.m_237113_("You have no pending Binding Vow proposals (or it expired).")
                            .m_130940_(ChatFormatting.RED));
            return false;
        }

        try {
            // A malformed UUID string throws here, and the catch at the end clears the proposal.
            java.util.UUID proposerUuid = java.util.UUID.fromString(proposerUuidStr);
            // Only online players are looked up, so a proposer who has logged out since proposing
            // comes back null.
            ServerPlayer proposer = responder.f_8924_.m_6846_().m_11259_(proposerUuid);

            // Spectating either party lifts the range requirement
            boolean isSpectating = proposer != null && (proposer.m_8954_() == responder ||
                    responder.m_8954_() == proposer || (proposer.m_5833_() && proposer.m_20280_(responder) <= 256));

            // Same 16-block rule as proposeMutualVow, and spectating in either direction lifts it.
            // A dead proposer also voids the offer.
            if (proposer == null || !proposer.m_6084_() || (!isSpectating && proposer.m_20280_(responder) > 256)) {
                clearPendingProposal(responder);
                responder.m_213846_(
                        Component.m_237113_("The proposer is offline or too far away.")
                                .m_130940_(ChatFormatting.RED));
                return false;
            }

            // The vow may have left the registry since the proposal. This lookup also supplies the
            // display name for the sealed message.
            IBindingVow vow = BindingVowRegistry.getVow(vowId).orElse(null);
            if (vow == null) {
                clearPendingProposal(responder);
                return false;
            }

            // Seal it
            boolean sealed = addMutualVow(proposer, responder, vowId);
            // Cleared whether or not sealing worked, so the same proposal cannot be accepted
            // twice.
            clearPendingProposal(responder);

            if (sealed) {
                Component sealedMsg = Component.m_237113_("BINDING VOW SEALED: ")
                        .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD)
                        .m_7220_(
                                Component.m_237113_(proposer.m_5446_().getString() + " & "
                                        + responder.m_5446_().getString() + " are now bound by ")
                                        .m_130940_(ChatFormatting.YELLOW))
                        .m_7220_(vow.getDisplayName());

                // Both parties receive the same message object.
                proposer.m_213846_(sealedMsg);
                responder.m_213846_(sealedMsg);

                // The confirmation sound plays in the responder's level at the responder's
                // position.
                if (responder.m_284548_() != null) {
                    responder.m_284548_().m_5594_(null, responder.m_20183_(), SoundEvents.f_12496_,
                            SoundSource.PLAYERS, 1.0f, 1.0f);
                }
                return true;
            } else {
                responder.m_213846_(Component
                        .m_237113_("Failed to seal contract: Requirements not met or conflicting vows.")
                        .m_130940_(ChatFormatting.RED));
                return false;
            }
        } catch (Exception e) {
            // Any exception while sealing drops the proposal without telling the responder.
            clearPendingProposal(responder);
            return false;
        }
    }

    /**
     * Declines a mutual pact proposal.
     */
    public static void declineMutualVow(ServerPlayer responder) {
        if (responder == null)
            return;
        // The proposer UUID is read before clearing, because clearing removes it.
        String proposerUuidStr = responder.getPersistentData().m_128461_(PENDING_PROPOSER_TAG);
        clearPendingProposal(responder);
        responder.m_213846_(Component.m_237113_("Declined Binding Vow proposal.").m_130940_(ChatFormatting.GRAY));

        // With no stored proposer there is no one to notify. A bad UUID or an offline proposer is
        // ignored silently.
        if (!proposerUuidStr.isEmpty()) {
            try {
                java.util.UUID proposerUuid = java.util.UUID.fromString(proposerUuidStr);
                ServerPlayer proposer = responder.f_8924_.m_6846_().m_11259_(proposerUuid);
                if (proposer != null) {
                    proposer.m_213846_(
                            Component.m_237113_(responder.m_5446_().getString() + " declined your Binding Vow proposal.")
                                    .m_130940_(ChatFormatting.RED));
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Removes all three proposal keys together, so a partial proposal never remains.
     */
    private static void clearPendingProposal(LivingEntity entity) {
        entity.getPersistentData().m_128473_(PENDING_VOW_TAG);
        entity.getPersistentData().m_128473_(PENDING_PROPOSER_TAG);
        entity.getPersistentData().m_128473_(PENDING_EXPIRY_TAG);
    }

    // ===================================================================
    //  REMOVE
    // ===================================================================

    /**
     * Removes a vow from the entity.
     * Removes ID from persistent NBT and calls onRemove().
     */
    public static boolean removeVow(LivingEntity entity, String vowId) {
        if (entity == null || vowId == null)
            return false;

        if (!entity.getPersistentData().m_128425_(VOWS_TAG, Tag.TAG_LIST))
            return false;

        // Only the first match ignoring case is removed, which is enough because addVow never
        // stores two copies.
        ListTag list = entity.getPersistentData().m_128437_(VOWS_TAG, Tag.TAG_STRING);
        int removeIndex = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.m_128778_(i).equalsIgnoreCase(vowId)) {
                removeIndex = i;
                break;
            }
        }

        if (removeIndex != -1) {
            // Keeps the stored spelling so that keys written with that exact casing can also be
            // cleared below.
            String actualId = list.m_128778_(removeIndex);
            list.remove(removeIndex);
            entity.getPersistentData().m_128365_(VOWS_TAG, list);

            // Also remove from the previous vows list
            if (entity.getPersistentData().m_128425_(PREVIOUS_VOWS_TAG, Tag.TAG_LIST)) {
                // One matching entry is dropped from the previous list too, so it keeps following
                // the active list.
                ListTag prevList = entity.getPersistentData().m_128437_(PREVIOUS_VOWS_TAG, Tag.TAG_STRING);
                for (int i = 0; i < prevList.size(); i++) {
                    if (prevList.m_128778_(i).equalsIgnoreCase(vowId)) {
                        prevList.remove(i);
                        break;
                    }
                }
                entity.getPersistentData().m_128365_(PREVIOUS_VOWS_TAG, prevList);
            }

            // Clear data
            entity.getPersistentData().m_128473_(EXPIRY_PREFIX + actualId.toUpperCase());
            // Both the upper-case keys written by addVow and setPartnerUUID and keys using the
            // stored casing are removed. Afterwards getPartnerUUID returns null for this vow on
            // this entity.
            entity.getPersistentData().m_128473_(EXPIRY_PREFIX + actualId);
            entity.getPersistentData().m_128473_(PARTNER_PREFIX + actualId.toUpperCase());
            entity.getPersistentData().m_128473_(PARTNER_PREFIX + actualId);

            // Hook & Sync
            BindingVowRegistry.getVow(actualId).ifPresent(v -> v.onRemove(entity));
            // onRemove runs before the sync, so any state it changes is already in place when the
            // list is sent.
            if (!entity.m_9236_().m_5776_()) {
                syncVows(entity);
            }
            return true;
        }

        // An entity that does not hold the vow gets false, and no hook runs.
        return false;
    }

    // ===================================================================
    //  BREAK / BACKLASH
    // ===================================================================

    /**
     * Breaks a vow: releases any pact partner, calls onVowBroken() and removes it.
     * Fails if the vow does not allow being broken.
     */
    public static boolean breakVow(LivingEntity entity, String vowId) {
        if (entity == null || vowId == null)
            return false;

        IBindingVow vow = BindingVowRegistry.getVow(vowId).orElse(null);
        // An unknown or unheld vow fails before canBreak is asked.
        if (vow == null || !hasVow(entity, vowId))
            return false;

        if (!vow.canBreak(entity)) {
            return false;
        }

        // Notify and resolve partner if it is a Mutual Pact
        String partnerUuidStr = getPartnerUUID(entity, vowId);
        // The partner is found only if it is loaded in the breaker's own server level. Otherwise
        // the partner keeps its copy of the vow.
        if (partnerUuidStr != null && !partnerUuidStr.isEmpty() && entity.m_9236_() instanceof ServerLevel serverLevel) {
            try {
                java.util.UUID partnerUuid = java.util.UUID.fromString(partnerUuidStr);
                net.minecraft.world.entity.Entity partner = serverLevel.m_8791_(partnerUuid);
                if (partner instanceof LivingEntity partnerLiving) {
                    if (partnerLiving instanceof Player partnerPlayer) {
                        partnerPlayer.m_213846_(Component.m_237113_("Your pact partner ")
                                .m_7220_(entity.m_5446_())
                                .m_130946_(" has broken your mutual Binding Vow: ")
                                .m_7220_(vow.getDisplayName()).m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
                    }
                    // Remove the vow from the partner
                    removeVow(partnerLiving, vowId);
                }
            } catch (IllegalArgumentException ignored) {
            }
        }

        // Break hook
        vow.onVowBroken(entity);

        // Remove the vow itself (clears from active and previous lists)
        removeVow(entity, vowId);

        // onVowBroken runs while the vow is still held, and then removeVow runs onRemove, so the
        // vow sees both hooks in that order. No backlash is applied by this method itself.
        return true;
    }

    /**
     * Nullifies all mutual pact vows (or vows with a linked partner) an entity has,
     * removing them from both the entity and its partner.
     */
    public static java.util.List<String> nullifyMutualVows(LivingEntity entity) {
        java.util.List<String> nullified = new java.util.ArrayList<>();
        if (entity == null)
            return nullified;

        // The vow objects are gathered first, so removals during the loop do not disturb
        // iteration.
        java.util.List<IBindingVow> active = getActiveVows(entity);
        for (IBindingVow vow : active) {
            // A vow counts if it is a mutual pact or has a stored partner key. A mutual pact with
            // no partner key is still removed from this entity.
            if (vow.getVowType() == VowType.MUTUAL_PACT || getPartnerUUID(entity, vow.getVowId()) != null) {
                // Null and void for partner
                String partnerUuidStr = getPartnerUUID(entity, vow.getVowId());
                if (partnerUuidStr != null && !partnerUuidStr.isEmpty()
                        && entity.m_9236_() instanceof ServerLevel serverLevel) {
                    try {
                        java.util.UUID partnerUuid = java.util.UUID.fromString(partnerUuidStr);
                        net.minecraft.world.entity.Entity partner = serverLevel.m_8791_(partnerUuid);
                        if (partner instanceof LivingEntity partnerLiving) {
                            if (partnerLiving instanceof Player partnerPlayer) {
                                partnerPlayer.m_213846_(Component.m_237113_("Your mutual Binding Vow with ")
                                        .m_7220_(entity.m_5446_())
                                        .m_130946_(" (").m_7220_(vow.getDisplayName()).m_130946_(") was rendered null and void.")
                                        .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
                            }
                            // The partner loses the vow through removeVow, so no break hook or
                            // backlash runs on either side.
                            removeVow(partnerLiving, vow.getVowId());
                        }
                    } catch (IllegalArgumentException ignored) {
                    }
                }

                // Remove from self
                removeVow(entity, vow.getVowId());
                // Returned IDs use the registry's casing.
                nullified.add(vow.getVowId());
            }
        }
        return nullified;
    }

    /**
     * Voids all vows of the entity on a body hop.
     */
    public static java.util.List<String> voidAllVowsOnBodyHop(LivingEntity entity) {
        java.util.List<String> voided = new java.util.ArrayList<>();
        if (entity == null)
            return voided;

        // Null all mutual pacts first (severing bonds with partners)
        voided.addAll(nullifyMutualVows(entity));

        // Remove all active vows without applying backlash
        for (String vowId : new java.util.ArrayList<>(getActiveVowIds(entity))) {
            // Vows nullified above are already gone from the stored list and are not listed twice.
            // Active IDs that the registry no longer knows are skipped by nullification but
            // removed here.
            removeVow(entity, vowId);
            voided.add(vowId);
        }

        return voided;
    }

    /**
     * Hook for technique swap events.
     * Notifies all active vows of the swap.
     */
    public static void onTechniqueSwapped(LivingEntity entity, int oldTechId, int newTechId) {
        // Runs on the server only. Each active vow's hook receives both technique IDs, and vows
        // missing from the registry are not notified.
        if (entity == null || entity.m_9236_().m_5776_())
            return;

        java.util.List<IBindingVow> activeVows = getActiveVows(entity);
        for (IBindingVow vow : activeVows) {
            vow.onTechniqueSwap(entity, oldTechId, newTechId);
        }
    }

    /**
     * Applies the backlash effects specified by the vow.
     */
    public static void applyBacklash(LivingEntity entity, IBindingVow vow) {
        if (entity == null || vow == null)
            return;
        BacklashType backlash = vow.getBacklashType();
        if (backlash == BacklashType.NONE)
            return;

        // Backlash types combine: DIVINE_RETRIBUTION matches all four branches below. The vow's
        // own cooldown follows any non-NONE backlash on the server.
        Level world = entity.m_9236_();
        if (world.m_5776_())
            return; // Server side only

        // 1. Fatigue
        if (backlash == BacklashType.FATIGUE || backlash == BacklashType.DIVINE_RETRIBUTION) {
            // 5 min fatigue
            entity.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.FATIGUE.get(), 6000, 0, false, false));
        }

        // 2. Burnout (CD applied)
        if (backlash == BacklashType.BURNOUT || backlash == BacklashType.DIVINE_RETRIBUTION) {
            // Apply 30 sec cooldown
            entity.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(), 600, 0, false, false));
            // The combat cooldown uses amplifier 1 while the other effects use 0. All effects here
            // are created non-ambient and without visible particles.
            entity.m_7292_(
                    new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get(), 600, 1, false, false));
        }

        // 3. CE Drain
        if (backlash == BacklashType.CE_DRAIN || backlash == BacklashType.DIVINE_RETRIBUTION) {
            // Players keep curse power in their capability, which is synced to the client after
            // zeroing. Other entities keep it in NBT keys.
            if (entity instanceof Player player) {
                player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                        .ifPresent(cap -> {
                            cap.PlayerCursePower = 0.0;
                            cap.PlayerCursePowerChange = 0.0;
                            cap.syncPlayerVariables(player);
                        });
            } else {
                entity.getPersistentData().m_128347_("MobCursePower", 0.0);
                entity.getPersistentData().m_128347_("MobCursePowerChange", 0.0);
            }
        }

        // 4. Damage (40% Max HP, at least 20)
        if (backlash == BacklashType.DAMAGE || backlash == BacklashType.DIVINE_RETRIBUTION) {
            // Uses the larger of 40% of max health and 20. For example, max health 20 gives 8, so
            // 20 is dealt; max health 100 gives 40.
            float backlashDamage = Math.max(entity.m_21233_() * 0.4f, 20.0f);
            try {
                // Resolves the jujutsucraft:damage_combat damage type from the level's registries.
                // If the lookup throws, the fallback below deals the same amount.
                DamageSource src = new DamageSource(
                        world.m_9598_().m_175515_(Registries.f_268580_)
                                .m_246971_(ResourceKey.m_135785_(Registries.f_268580_,
                                        new ResourceLocation("jujutsucraft:damage_combat"))));
                entity.m_6469_(src, backlashDamage);
            } catch (Exception e) {
                entity.m_6469_(entity.m_269291_().m_269425_(), backlashDamage);
            }
        }

        // Apply common vow cooldown
        vow.applyCooldown(entity);
    }

    // ===================================================================
    //  COOLDOWNS
    // ===================================================================

    /**
     * Clears cooldown for a specific vow.
     */
    public static boolean clearCooldown(LivingEntity entity, String vowId) {
        if (entity == null || vowId == null)
            return false;
        // Cooldown keys may exist in upper case or in the given spelling. Both are removed, and
        // either one counts as a removal.
        String vowIdUpper = vowId.toUpperCase();
        String upperKey = "jjclibrary_vow_cd_" + vowIdUpper;
        String normalKey = "jjclibrary_vow_cd_" + vowId;

        boolean removed = false;
        if (entity.getPersistentData().m_128441_(upperKey)) {
            entity.getPersistentData().m_128473_(upperKey);
            removed = true;
        }
        if (entity.getPersistentData().m_128441_(normalKey)) {
            entity.getPersistentData().m_128473_(normalKey);
            removed = true;
        }

        // Each cooldown key holds an end tick. Any key still in the future keeps the shared
        // cooldown effect on the entity.
        long now = entity.m_9236_().m_46467_();
        boolean anyRemaining = false;
        for (String key : entity.getPersistentData().m_128431_()) {
            // For example, at tick 1000 a key holding 1200 keeps the effect, while a key holding
            // 900 is stale and does not.
            if (key.startsWith("jjclibrary_vow_cd_") && entity.getPersistentData().m_128454_(key) > now) {
                anyRemaining = true;
                break;
            }
        }
        if (!anyRemaining) {
            // The effect is removed only once no vow cooldown is still running.
            entity.m_21195_(net.registry.MobEffectsRegistry.BINDING_VOW_COOLDOWN.get());
        }
        return removed;
    }

    /** Clears ALL vow cooldowns. */
    public static int clearAllCooldowns(LivingEntity entity) {
        if (entity == null)
            return 0;
        // Keys are collected first, because removing entries while iterating the key set would
        // change it during the loop.
        java.util.List<String> toRemove = new java.util.ArrayList<>();
        for (String key : entity.getPersistentData().m_128431_()) {
            if (key.startsWith("jjclibrary_vow_cd_")) {
                toRemove.add(key);
            }
        }
        for (String key : toRemove) {
            entity.getPersistentData().m_128473_(key);
        }
        // Here the effect is removed unconditionally. The return value counts every deleted key,
        // expired or not.
        entity.m_21195_(net.registry.MobEffectsRegistry.BINDING_VOW_COOLDOWN.get());
        return toRemove.size();
    }

    // ===================================================================
    //  DATA / PARTNER UTILS
    // ===================================================================

    public static void setPartnerUUID(LivingEntity entity, String vowId, String partnerUuid) {
        if (entity == null || vowId == null)
            return;
        // Always writes the upper-case key, which getPartnerUUID checks first.
        entity.getPersistentData().m_128359_(PARTNER_PREFIX + vowId.toUpperCase(), partnerUuid);
    }

    public static String getPartnerUUID(LivingEntity entity, String vowId) {
        if (entity == null || vowId == null)
            return null;
        String keyUpper = PARTNER_PREFIX + vowId.toUpperCase();
        String keyNormal = PARTNER_PREFIX + vowId;

        // The upper-case key wins if both keys exist. A null result means no partner is linked.
        if (entity.getPersistentData().m_128441_(keyUpper)) {
            return entity.getPersistentData().m_128461_(keyUpper);
        }
        if (entity.getPersistentData().m_128441_(keyNormal)) {
            return entity.getPersistentData().m_128461_(keyNormal);
        }
        return null;
    }

    public static void syncVows(LivingEntity entity) {
        // Does nothing on the client. The server sends the entity's network ID and its full active
        // list to the entity itself and to players tracking it.
        if (entity.m_9236_().m_5776_())
            return;
        java.util.List<String> vows = getActiveVowIds(entity);
        PacketHandler.sendToTrackingAndSelf(
                new S2CSyncBindingVowsPacket(entity.m_19879_(), vows), entity);
    }
}
