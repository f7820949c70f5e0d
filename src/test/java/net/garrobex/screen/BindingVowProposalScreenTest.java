/*
 * Renders BindingVowProposalScreen on a test player's client and checks its drawn text, scrolling,
 * timeout and handling of unknown vows. LONG_VOW, registered once in the static block, is a mutual
 * pact with a fifty-word description, so its terms overflow the visible lines. render runs the
 * screen's m_88315_ on the client and returns every string drawn, in drawing order.
 */
package net.garrobex.screen;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.ellazo.TestWorld;
import net.ellazo.vow.BacklashType;
import net.ellazo.vow.BindingVowAPI;
import net.ellazo.vow.IBindingVow;
import net.ellazo.vow.VowType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.registry.BindingVowRegistry;

class BindingVowProposalScreenTest {
    static final IBindingVow LONG_VOW = new IBindingVow() {
        public String getVowId() { return "long_vow"; }
        public Component getDisplayName() { return Component.m_237113_("Oath of Ages"); }
        public Component getDescription() {
            // Fifty words: the ten numbers repeated five times.
            return Component.m_237113_("one two three four five six seven eight nine ten ".repeat(5).trim());
        }
        public VowType getVowType() { return VowType.MUTUAL_PACT; }
        public BacklashType getBacklashType() { return BacklashType.CE_DRAIN; }
        public int getDurationTicks() { return 1200; }
        public List<Integer> getRequiredTechniqueIds() { return List.of(8888); }
        public List<String> getConflictingVows() { return List.of("test_focus"); }
    };

    static { BindingVowRegistry.register(LONG_VOW); }

    private final TestWorld world = new TestWorld();

    static List<String> render(Minecraft client) {
        GuiGraphics graphics = new GuiGraphics();
        client.execute(() -> client.f_91080_.m_88315_(graphics, 0, 0, 0));
        return graphics.drawnText;
    }

    @Test
    void longTermsScrollByKeyAndWheelWithinTheirBounds() {
        Minecraft client = Minecraft.of(world.player("Tengen"));
        // A third argument of 0 shows a 30s timer, and a null proposer shows as Unknown.
        client.execute(() -> client.m_91152_(new BindingVowProposalScreen("long_vow", null, 0)));
        List<String> drawn = render(client);
        // The description wraps at eight words a line, so fifty words need seven lines, of which
        // five are drawn. The 1200 duration ticks read as 60s.
        assertEquals(List.of("Binding Vow Proposal", "30s", "Oath of Ages", "Proposer: Unknown", "Type: Mutual Pact (60s)",
                "one two three four five six seven eight", "nine ten one two three four five six", "seven eight nine ten one two three four",
                "five six seven eight nine ten one two", "three four five six seven eight nine ten",
                "Prerequisites: Technique #8888", "Breach Backlash: CE Drain", "Incompatible: Test Focus",
                "Terms: Mutual Pact Agreement", "Accept Pact", "Decline"), drawn);

        BindingVowProposalScreen screen = (BindingVowProposalScreen) client.f_91080_;
        // Key 265 at the top and a third key 264 both return false. Seven lines with five shown
        // allows an offset of at most two.
        assertFalse(screen.m_7933_(265, 0, 0));
        assertTrue(screen.m_7933_(264, 0, 0));
        assertTrue(screen.m_7933_(264, 0, 0));
        assertFalse(screen.m_7933_(264, 0, 0));
        // At offset two, the first drawn description line is the third wrapped line.
        assertEquals("seven eight nine ten one two three four", render(client).get(5));
        // Wheel movements of 1 and then 5 both count as handled. The second overshoots and stops
        // at the top, bringing the first line back.
        assertTrue(screen.m_6050_(0, 0, 1));
        assertTrue(screen.m_6050_(0, 0, 5));
        assertEquals("one two three four five six seven eight", render(client).get(5));
    }

    @Test
    void timingOutClosesWithoutAnswering() {
        ServerPlayer a = world.player("Sukuna"), b = world.player("Uraume");
        BindingVowAPI.proposeMutualVow(a, b, "test_pact");
        Minecraft client = Minecraft.of(b);
        BindingVowProposalScreen screen = (BindingVowProposalScreen) client.f_91080_;
        // 599 ticks of a 600-tick timer leave one tick, drawn as 0s.
        for (int i = 0; i < 599; i++) screen.m_86600_();
        assertEquals("0s", render(client).get(1));
        // The 600th tick closes the screen. The server still holds the pending proposal, and
        // Uraume gets no decline message.
        client.execute(screen::m_86600_);
        assertNull(client.f_91080_);
        assertEquals("test_pact", b.getPersistentData().m_128461_(BindingVowAPI.PENDING_VOW_TAG));
        assertTrue(b.systemMessages.isEmpty());
    }

    @Test
    void anUnknownVowStillOffersTheAnswer() {
        Minecraft client = Minecraft.of(world.player("Jinichi"));
        // An id not in the registry draws only the title, a 5s timer from 100 ticks, a placeholder
        // name and both buttons.
        client.execute(() -> client.m_91152_(new BindingVowProposalScreen("ghost_vow", "Naobito", 100)));
        assertEquals(List.of("Binding Vow Proposal", "5s", "Unknown Binding Vow", "Accept Pact", "Decline"), render(client));
    }
}
