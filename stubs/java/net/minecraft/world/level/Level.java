// Stand-in (stubs/): not Minecraft's class, only what this mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class Level implements LevelAccessor {
    public final boolean f_46443_;
    protected long gameTime;
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final RegistryAccess registryAccess;
    private DamageSources damageSources;
    /** Every sound played in this level, in order. */
    public final List<SoundEvent> playedSounds = new ArrayList<>();

    protected Level(boolean clientSide, RegistryAccess registryAccess) {
        this.f_46443_ = clientSide;
        this.registryAccess = registryAccess;
    }

    @Override
    public long m_46467_() { return this.gameTime; }
    public boolean m_5776_() { return this.f_46443_; }
    public RegistryAccess m_9598_() { return this.registryAccess; }

    public DamageSources m_269111_() {
        if (this.damageSources == null) this.damageSources = new DamageSources(this.registryAccess);
        return this.damageSources;
    }

    public Entity m_6815_(int id) { return this.entities.get(id); }

    /**
     * Always true and keyed by id, so a duplicate id replaces the earlier entity; Minecraft's
     * server level refuses an entity whose UUID is already present.
     */
    public boolean m_7967_(Entity entity) {
        this.entities.put(entity.m_19879_(), entity);
        return true;
    }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        this.playedSounds.add(sound);
    }
}
