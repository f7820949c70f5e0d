// Stand-in (stubs/): not Forge's class, only what this mod calls.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);
    /** Every player in the entity's level tracks it; a player entity is among them itself. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(entity -> {
        List<ServerPlayer> players = entity.m_9236_() instanceof ServerLevel level ? new ArrayList<>(level.m_6907_()) : new ArrayList<>();
        if (entity instanceof ServerPlayer self && !players.contains(self)) players.add(self);
        return players;
    });

    private final Function<T, List<ServerPlayer>> targets;

    private PacketDistributor(Function<T, List<ServerPlayer>> targets) { this.targets = targets; }

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(this.targets.apply(input.get())); }

    public record PacketTarget(List<ServerPlayer> players) {}
}
