/*
 * Drives the library end to end from main: it loads the mod, registers three vows, builds a server
 * with two players and one named mob, and sends form, renounce and proposal packets through each
 * player's client. After every step, report prints, for each player, only the server and client
 * messages added since the previous report, keeping a count per list in SEEN. Megumi's screen is
 * drawn and clicked between the proposal and the report of her answer. At the end it gives Yuji
 * technique 101 and prints colours read through procedures loaded by name.
 */
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.ellazo.CustomTechnique;
import net.ellazo.JJCLibraryAPI;
import net.ellazo.vow.BacklashType;
import net.ellazo.vow.BindingVowAPI;
import net.ellazo.vow.IBindingVow;
import net.ellazo.vow.VowType;
import net.ixtero.PacketHandler;
import net.ixtero.server.C2SFormVowPacket;
import net.ixtero.server.C2SRenounceVowPacket;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.SixEyesOnEffectActiveTickProcedure;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.MixinClassLoader;
import net.registry.BindingVowRegistry;

/**
 * Plays the host's part around the mod: loads it through the stand-in loader, registers vows and a
 * technique as an add-on would, then sends the mod's packets as the players' clients would and
 * prints what each player is told and what the proposal screen draws.
 */
public class Example {
    /**
     * Each accessor returns a record component. The two exceptions are the description, which is
     * built from the name, and the cooldown, which is fixed at 600 ticks for every vow made here.
     */
    record Vow(String id, String name, VowType type, int durationTicks, BacklashType backlash) implements IBindingVow {
        public String getVowId() { return id; }
        public Component getDisplayName() { return Component.m_237113_(name); }
        public Component getDescription() { return Component.m_237113_("Both parties swear the terms of " + name + "."); }
        public VowType getVowType() { return type; }
        public int getDurationTicks() { return durationTicks; }
        public BacklashType getBacklashType() { return backlash; }
        public int getCooldownTicks() { return 600; }
    }

    static final List<ServerPlayer> PLAYERS = new ArrayList<>();
    /**
     * Keyed by list identity rather than contents, so each message list keeps its own count of
     * lines already printed.
     */
    static final Map<Object, Integer> SEEN = new IdentityHashMap<>();

    public static void main(String[] args) throws Exception {
        // The mod must load first: JJCLibrary's constructor registers the packet channel and the
        // vow event handlers that every step below relies on.
        ModLoader.load("jjclibrary");
        // The registry upper-cases ids, so the lower-case ids in the packets below still find
        // these vows.
        BindingVowRegistry.register(new Vow("iron_focus", "Iron Focus", VowType.SELF_IMPOSED, 0, BacklashType.NONE));
        BindingVowRegistry.register(new Vow("fleeting_oath", "Fleeting Oath", VowType.SELF_IMPOSED, 100, BacklashType.NONE));
        BindingVowRegistry.register(new Vow("blood_pact", "Blood Pact", VowType.MUTUAL_PACT, 0, BacklashType.DIVINE_RETRIBUTION));

        MinecraftServer server = new MinecraftServer();
        ServerLevel level = new ServerLevel(server);
        ServerPlayer yuji = new ServerPlayer(server, level, "Yuji");
        ServerPlayer megumi = new ServerPlayer(server, level, "Megumi");
        server.m_6846_().m_11261_(yuji);
        server.m_6846_().m_11261_(megumi);
        PLAYERS.addAll(List.of(yuji, megumi));
        Mob meiMei = new Mob(new EntityType<>(new ResourceLocation("example", "sorcerer")), level);
        meiMei.m_6593_(Component.m_237113_("Mei Mei"));
        meiMei.getPersistentData().m_128379_("JujutsuSorcerer", true);
        meiMei.m_6034_(3, 0, 0);
        level.m_7967_(meiMei);

        step("Yuji forms Iron Focus", yuji, new C2SFormVowPacket("iron_focus"));
        // The second argument names Megumi, by entity id, as the other party.
        step("Yuji proposes Blood Pact to Megumi", yuji, new C2SFormVowPacket("blood_pact", megumi.m_19879_()));
        Minecraft client = Minecraft.of(megumi);
        GuiGraphics graphics = new GuiGraphics();
        client.execute(() -> client.f_91080_.m_88315_(graphics, 0, 0, 0));
        System.out.println("  Megumi's screen draws: " + graphics.drawnText);
        client.execute(() -> client.f_91080_.m_6375_(145, 204, 0));
        report("Megumi clicks Accept Pact");
        // Blood Pact's backlash is DIVINE_RETRIBUTION, which per BacklashType applies every other
        // kind.
        step("Yuji renounces Blood Pact", yuji, new C2SRenounceVowPacket("blood_pact"));
        step("Megumi proposes Blood Pact to Mei Mei", megumi, new C2SFormVowPacket("blood_pact", meiMei.m_19879_()));
        step("Megumi forms Fleeting Oath", megumi, new C2SFormVowPacket("fleeting_oath"));
        // One hundred calls match Fleeting Oath's 100-tick duration, so the next report shows
        // whether it outlived its time.
        for (int i = 0; i < 100; i++) level.m_8793_(() -> true);
        report("100 ticks later, Megumi's vows are " + BindingVowAPI.getActiveVowIds(megumi));

        JJCLibraryAPI.registerTechnique(new CustomTechnique(101, "Divergent Fist") {
            public String getCategory() { return "Example"; }
            public Component getDescription() { return Component.m_237113_("Cursed energy that lags behind the fist."); }
            public ItemStack getDisplayStack() { return ItemStack.f_41583_; }
            public int getEnergyColor() { return 3; }
        });
        // The id is written straight into Yuji's first slot, so SelectTechniquePacket's onSelect
        // and vow swap never run for it.
        yuji.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null).PlayerCurseTechnique = 101;
        // Both procedures are looked up by class name and called through their static execute
        // methods, with null as the receiver.
        Method color = MixinClassLoader.loadProcedure("net.mcreator.jujutsucraft.procedures.ReturnEnergyColorProcedure").getMethod("execute", Entity.class);
        // Runs once with Megumi as the entity, before the loop reads SHOWN_COLOR from Yuji's and
        // Mei Mei's persistent data.
        MixinClassLoader.loadProcedure("net.mcreator.jujutsucraft.procedures.SixEyesOnEffectActiveTickProcedure")
                .getMethod("execute", LevelAccessor.class, double.class, double.class, double.class, Entity.class).invoke(null, level, 0, 0, 0, megumi);
        for (Entity entity : List.of(yuji, meiMei)) {
            System.out.println(entity.m_5446_().getString() + ": energy colour " + color.invoke(null, entity)
                    + ", Six Eyes colour " + entity.getPersistentData().m_128459_(SixEyesOnEffectActiveTickProcedure.SHOWN_COLOR));
        }
    }

    /**
     * The packet leaves from the sender's own client, and any replies to either player are printed
     * by the report that follows.
     */
    static void step(String title, ServerPlayer from, Object packet) {
        Minecraft.of(from).execute(() -> PacketHandler.sendToServer(packet));
        report(title);
    }

    /** Prints what each player was told since the last report, in chat and on the action bar. */
    static void report(String title) {
        System.out.println("== " + title);
        for (ServerPlayer player : PLAYERS) {
            String name = player.m_5446_().getString();
            printNew(name + " is told: ", player.systemMessages);
            printNew(name + " sees: ", Minecraft.of(player).f_91074_.clientMessages);
        }
    }

    /**
     * Prints the tail past the stored count, then stores the new size. For a list of 5 with 3
     * seen, it prints the last two and records 5. A list not met before starts at 0, so all of its
     * lines print.
     */
    static void printNew(String prefix, List<Component> messages) {
        int seen = SEEN.getOrDefault(messages, 0);
        for (Component message : messages.subList(seen, messages.size())) System.out.println("  " + prefix + message.getString());
        SEEN.put(messages, messages.size());
    }
}
