/*
 * Loads JujutsuCraft's ReturnEnergyColorProcedure and SixEyesOnEffectActiveTickProcedure through
 * MixinClassLoader, then calls their static execute methods by reflection on entities built in a
 * fresh level. setUp registers four techniques whose colours 5, 3, -1 and 7 cover mapped, unmapped
 * and colourless cases. The tests check two things. A colour from the library replaces
 * JujutsuCraft's result, and when there is none, the procedures fall back to their own values.
 */
package net.teltaria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;

import net.ellazo.CustomTechnique;
import net.ellazo.EnergyColorResolver;
import net.ellazo.IEnergyColorProvider;
import net.ellazo.JJCLibraryAPI;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.SixEyesOnEffectActiveTickProcedure;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.fml.loading.MixinClassLoader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mod's mixins, applied by Mixin to JujutsuCraft's procedures, put the library's colours in place. */
class MixinColorTest {
    private static final String PROCEDURES = "net.mcreator.jujutsucraft.procedures.";
    private static final EntityType<Mob> MOB = new EntityType<>(new ResourceLocation("mixin_color_test", "mob"));
    /**
     * Reflective handles that setUp fills before any test runs.
     */
    private static Method energyColor;
    private static Method sixEyes;

    private final MinecraftServer server = new MinecraftServer();
    private final ServerLevel level = new ServerLevel(server);

    /** An entity that supplies its own colour. */
    static class Provider extends LivingEntity implements IEnergyColorProvider {
        private final double color;
        Provider(Level level, double color) { super(MOB, level); this.color = color; }
        /**
         * Returns the fixed colour passed to the constructor.
         */
        @Override public double getCursedEnergyColorId() { return this.color; }
    }

    @BeforeAll
    static void setUp() throws Exception {
        // The classes come from MixinClassLoader, so execute is looked up reflectively on the
        // loaded class rather than called directly.
        energyColor = MixinClassLoader.loadProcedure(PROCEDURES + "ReturnEnergyColorProcedure").getMethod("execute", Entity.class);
        sixEyes = MixinClassLoader.loadProcedure(PROCEDURES + "SixEyesOnEffectActiveTickProcedure")
                .getMethod("execute", LevelAccessor.class, double.class, double.class, double.class, Entity.class);
        technique(9001, 5);
        technique(9002, 3);
        // A colour of -1 counts as no colour: a player with this technique gets JujutsuCraft's
        // 1.0.
        technique(9003, -1);
        technique(9004, 7);
    }

    private static void technique(int id, int color) {
        JJCLibraryAPI.registerTechnique(new CustomTechnique(id, "Test " + id) {
            @Override public String getCategory() { return "test"; }
            @Override public Component getDescription() { return Component.m_237119_(); }
            @Override public ItemStack getDisplayStack() { return ItemStack.f_41583_; }
            @Override public int getEnergyColor() { return color; }
        });
    }

    private <T extends Entity> T spawn(T entity, double x) {
        // The position is set before the entity joins the level.
        entity.m_6034_(x, 0, 0);
        level.m_7967_(entity);
        return entity;
    }

    private ServerPlayer player(String name, double technique, double x) {
        ServerPlayer player = spawn(new ServerPlayer(server, level, name), x);
        player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null).PlayerCurseTechnique = technique;
        return player;
    }

    private Mob mob(String key, double value, double x) {
        Mob mob = spawn(new Mob(MOB, level), x);
        // A null key leaves the mob without any colour tag.
        if (key != null) mob.getPersistentData().m_128347_(key, value);
        return mob;
    }

    private double color(Entity entity) throws Exception {
        // execute is static, hence the null receiver, and the result is unboxed as a double.
        return (double) energyColor.invoke(null, entity);
    }

    private static double shown(Entity entity) {
        // Fails with "scanned" when Six Eyes never wrote SHOWN_COLOR to this entity.
        assertTrue(entity.getPersistentData().m_128441_(SixEyesOnEffectActiveTickProcedure.SHOWN_COLOR), "scanned");
        return entity.getPersistentData().m_128459_(SixEyesOnEffectActiveTickProcedure.SHOWN_COLOR);
    }

    @Test
    void energyColorIsTheLibrarysWhenTheEntityHasOne() throws Exception {
        // Each source of colour wins on its own: a provider, the override tag, the player's
        // technique 9001 giving 5, and the mob's technique 9002 giving 3.
        assertEquals(4.0, color(spawn(new Provider(level, 4), 0)), "provider");
        assertEquals(2.0, color(mob(EnergyColorResolver.NBT_OVERRIDE, 2, 0)), "override tag");
        assertEquals(5.0, color(player("Gojo", 9001, 0)), "player's technique");
        assertEquals(3.0, color(mob(EnergyColorResolver.NBT_MOB_TECHNIQUE, 9002, 0)), "mob's technique");
    }

    @Test
    void energyColorIsJujutsuCraftsOtherwise() throws Exception {
        // Without a library colour, players get 1.0 and mobs get 0.0. An unregistered technique
        // 9999 and a provider returning -1 both fall back.
        assertEquals(1.0, color(player("Plain", 0, 0)));
        assertEquals(1.0, color(player("Colourless", 9003, 0)));
        assertEquals(0.0, color(mob(null, 0, 0)));
        assertEquals(0.0, color(mob(EnergyColorResolver.NBT_MOB_TECHNIQUE, 9999, 0)));
        assertEquals(0.0, color(spawn(new Provider(level, -1), 0)));
    }

    @Test
    void sixEyesShowsTheLibrarysColourMappedAndNeverCarriesItOver() throws Exception {
        ServerPlayer user = player("User", 0, 0);
        // Entities sit at x = 1 to 8 beside the user at x = 0, each plain one just past a coloured
        // one, so a colour left over from the previous entity would show.
        Entity three = spawn(new Provider(level, 3.7), 1);
        Mob two = mob(EnergyColorResolver.NBT_OVERRIDE, 2, 2);
        Mob four = mob(EnergyColorResolver.NBT_OVERRIDE, 4, 3);
        ServerPlayer plainPlayer = player("Plain", 0, 4);
        ServerPlayer five = player("Gojo", 9001, 5);
        Mob plainMob = mob(null, 0, 6);
        Mob seven = mob(EnergyColorResolver.NBT_MOB_TECHNIQUE, 9004, 7);
        Mob lastPlain = mob(null, 0, 8);

        // One call scans all of them and records each shown colour.
        sixEyes.invoke(null, level, 0.0, 0.0, 0.0, user);

        // 3.7 is expected as 1, 2, 4 and 5 stay unchanged, and 7 becomes 0.
        assertEquals(1.0, shown(three), "3 becomes 1");
        assertEquals(2.0, shown(two));
        assertEquals(4.0, shown(four));
        assertEquals(5.0, shown(five));
        assertEquals(0.0, shown(seven), "any other id becomes 0");
        assertEquals(1.0, shown(plainPlayer), "JujutsuCraft's colour after a coloured mob");
        assertEquals(0.0, shown(plainMob), "JujutsuCraft's colour after a coloured player");
        assertEquals(0.0, shown(lastPlain));
    }
}
