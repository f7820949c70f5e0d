// Stand-in (stubs/): not Minecraft's class, only what this mod calls.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private final Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private Component customName;
    private final CompoundTag persistentData = new CompoundTag();
    protected final Map<Capability<?>, Object> capabilities = new HashMap<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public int m_19879_() { return this.id; }
    public void m_20234_(int id) { this.id = id; }
    public UUID m_20148_() { return this.uuid; }
    public void m_20084_(UUID uuid) { this.uuid = uuid; }
    public String m_20149_() { return this.uuid.toString(); }
    public EntityType<?> m_6095_() { return this.type; }
    public Level m_9236_() { return this.level; }
    /**
     * Always true here; Minecraft's entity stops being alive once it is removed.
     */
    public boolean m_6084_() { return true; }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos m_20183_() { return new BlockPos((int) Math.floor(this.x), (int) Math.floor(this.y), (int) Math.floor(this.z)); }

    public double m_20280_(Entity other) {
        double dx = this.x - other.x, dy = this.y - other.y, dz = this.z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public void m_6593_(Component name) { this.customName = name; }
    public Component m_5446_() { return this.customName != null ? this.customName : this.type.m_20676_(); }

    /** Only a server player is told anything. */
    public void m_213846_(Component message) {}

    public DamageSources m_269291_() { return this.level.m_269111_(); }
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    /**
     * Does nothing here; Minecraft's entity tick runs its base tick.
     */
    public void m_8119_() {}

    public CompoundTag getPersistentData() { return this.persistentData; }

    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
        return LazyOptional.of((T) this.capabilities.get(capability));
    }
}
