// Stand-in (stubs/): not Minecraft's class, only what this mod calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel(MinecraftServer server) {
        super(false, new RegistryAccess());
        // The damage types that the vanilla data pack and JujutsuCraft's load.
        Registry<DamageType> damageTypes = m_9598_().create(Registries.f_268580_);
        // Only these three damage types exist; looking up any other, such as fall, throws.
        for (String id : new String[] {"generic", "mob", "jujutsucraft:damage_combat"}) {
            ResourceLocation location = new ResourceLocation(id);
            damageTypes.register(ResourceKey.m_135785_(Registries.f_268580_, location), new DamageType(location.path()));
        }
    }

    public Entity m_8791_(UUID uuid) {
        for (Entity entity : this.entities.values()) {
            if (entity.m_20148_().equals(uuid)) return entity;
        }
        return null;
    }

    public Iterable<Entity> m_8583_() { return new ArrayList<>(this.entities.values()); }

    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : this.entities.values()) {
            if (entity instanceof ServerPlayer player) players.add(player);
        }
        return players;
    }

    /** One game tick: time moves on by one, then every entity ticks. */
    public void m_8793_(BooleanSupplier hasTimeLeft) {
        this.gameTime++;
        for (Entity entity : new ArrayList<>(this.entities.values())) {
            // The game ticks every entity not yet removed, dying ones included; here dead ones are
            // skipped and never removed.
            if (entity.m_6084_()) entity.m_8119_();
        }
    }
}
