/*
 * Builds a fresh server and level for each test and offers helpers to add players and named mobs,
 * send packets from a player's client, read the last system message and advance the level. The
 * static initializer runs once per JVM. It loads the mod and registers five test vows in the
 * static registry, so every instance shares those registrations while owning its own server. Vow
 * hooks write flags and counters into the entity's persistent data, under keys prefixed by the vow
 * id, which tests can inspect.
 */
package net.ellazo;

import java.util.List;

import net.ellazo.vow.IBindingVow;
import net.ellazo.vow.VowType;
import net.ixtero.PacketHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.fml.ModLoader;
import net.registry.BindingVowRegistry;

/** A server with one level, after the mod has started through the stand-in loader. */
public class TestWorld {
    /**
     * One entity type reused for every mob that npc creates.
     */
    public static final EntityType<Mob> NPC = new EntityType<>(new ResourceLocation("test", "npc"));

    /** A vow whose hooks leave marks in the entity's data under its own id. */
    public record Vow(String id, VowType type, int cooldown, int duration, List<String> conflicts, List<Integer> techs) implements IBindingVow {
        /**
         * Shortcut for a self-imposed vow with no cooldown, no duration, no conflicts and no
         * required techniques.
         */
        public static Vow self(String id) { return new Vow(id, VowType.SELF_IMPOSED, 0, 0, List.of(), List.of()); }

        public String getVowId() { return id; }
        public Component getDisplayName() { return Component.m_237113_(id); }
        public Component getDescription() { return Component.m_237113_("Terms of " + id + "."); }
        public VowType getVowType() { return type; }
        public int getCooldownTicks() { return cooldown; }
        public int getDurationTicks() { return duration; }
        public List<String> getConflictingVows() { return conflicts; }
        public List<Integer> getRequiredTechniqueIds() { return techs; }
        /**
         * Empty component when no technique is required, otherwise a line listing the ids.
         */
        public Component getPrerequisiteDescription() { return techs.isEmpty() ? Component.m_237119_() : Component.m_237113_("Technique " + techs); }
        /**
         * Reports a breach only when a test has set the boolean under id + "_violate"; nothing in
         * the record sets it.
         */
        public boolean isViolated(LivingEntity e) { return e.getPersistentData().m_128471_(id + "_violate"); }
        /**
         * Adds one to the counter under id + "_ticks" on each call, so the stored count equals the
         * number of hook calls.
         */
        public void onEntityTick(LivingEntity e) { e.getPersistentData().m_128356_(id + "_ticks", e.getPersistentData().m_128454_(id + "_ticks") + 1); }
        public void onEntityHurt(net.minecraftforge.event.entity.living.LivingHurtEvent ev, LivingEntity e) { e.getPersistentData().m_128379_(id + "_hurt", true); }
        public void onEntityAttack(net.minecraftforge.event.entity.living.LivingHurtEvent ev, LivingEntity e) { e.getPersistentData().m_128379_(id + "_attack", true); }
    }

    /**
     * FOCUS lists test_restraint as conflicting while RESTRAINT lists nothing, which lets tests
     * show the conflict is refused from either side. Cooldowns are in ticks, and 200 is shown as
     * 10s. TECH needs technique 7001, and TEMP expires 40 ticks after it is added.
     */
    public static final Vow FOCUS = new Vow("test_focus", VowType.SELF_IMPOSED, 200, 0, List.of("test_restraint"), List.of());
    public static final Vow RESTRAINT = Vow.self("test_restraint");
    public static final Vow TECH = new Vow("test_tech", VowType.SELF_IMPOSED, 200, 0, List.of(), List.of(7001));
    public static final Vow TEMP = new Vow("test_temp", VowType.SELF_IMPOSED, 0, 40, List.of(), List.of());
    public static final Vow PACT = new Vow("test_pact", VowType.MUTUAL_PACT, 100, 0, List.of(), List.of());

    static {
        try {
            // A load failure is rethrown unchecked, so class initialization fails and every test
            // using this class errors out instead of running without the mod.
            ModLoader.load("jjclibrary");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (Vow vow : List.of(FOCUS, RESTRAINT, TECH, TEMP, PACT)) BindingVowRegistry.register(vow);
    }

    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = new ServerLevel(server);

    public ServerPlayer player(String name) {
        ServerPlayer player = new ServerPlayer(server, level, name);
        server.m_6846_().m_11261_(player);
        return player;
    }

    public Mob npc(String name) {
        Mob mob = new Mob(NPC, level);
        mob.m_6593_(Component.m_237113_(name));
        level.m_7967_(mob);
        return mob;
    }

    /** Sends the message from the player's client to the server. */
    public static void send(ServerPlayer from, Object message) {
        // Runs on the sender's client, so the packet goes from client to server as in play rather
        // than being handled directly.
        Minecraft.of(from).execute(() -> PacketHandler.sendToServer(message));
    }

    public static String last(ServerPlayer player) {
        // Returns an empty string when no message arrived, so an assertion on it fails by mismatch
        // rather than by exception.
        return player.systemMessages.isEmpty() ? "" : player.systemMessages.get(player.systemMessages.size() - 1).getString();
    }

    public static void tick(ServerLevel level, int ticks) {
        // Each pass ticks the level once; the supplier always answers true.
        for (int i = 0; i < ticks; i++) level.m_8793_(() -> true);
    }
}
