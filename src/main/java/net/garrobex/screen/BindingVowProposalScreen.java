/*
 * Shows a centred dialog for a binding vow proposed by another player: a countdown, the vow's
 * details looked up in BindingVowRegistry by id on every frame, and Accept and Decline buttons.
 * Either choice sends C2SRespondVowProposalPacket, plays a sound and closes the screen. Enter and
 * keypad Enter accept, and Escape declines. The description shows five lines at a time, and
 * scrollOffset is shared by the wheel, the arrow keys and the render pass. The render pass clamps
 * it, while the two input handlers re-wrap the text at the same 250 px width to work out the same
 * limit. When the countdown runs out the screen closes without sending any response.
 */
package net.garrobex.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.ellazo.JJCLibraryAPI;
import net.ellazo.vow.BacklashType;
import net.ellazo.vow.IBindingVow;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.ixtero.PacketHandler;
import net.ixtero.server.C2SRespondVowProposalPacket;
import net.registry.BindingVowRegistry;

/**
 * The layout is fixed at 290 by 200 px, and the panel is 144 px tall.
 */
public class BindingVowProposalScreen extends Screen {
    private static final int WINDOW_WIDTH = 290;
    private static final int WINDOW_HEIGHT = 200;
    private static final int PANEL_HEIGHT = 144;
    private static final int MAX_VISIBLE_DESC_LINES = 5;

    private final String vowId;
    private final String proposerName;
    /**
     * Counts down once per tick. The header shows it as whole seconds, using ticksRemaining / 20.
     */
    private int ticksRemaining;
    /**
     * Index of the first description line drawn. It stays within 0..(wrapped lines - 5).
     */
    private int scrollOffset = 0;

    /**
     * Top-left corner of the centred window, recomputed in m_7856_ and used as the origin for
     * every draw.
     */
    private int leftPos;
    private int topPos;

    private Button acceptButton;
    private Button declineButton;

    public BindingVowProposalScreen(String vowId, String proposerName, int timeoutTicks) {
        super(Component.m_237113_("Binding Vow Proposal"));
        this.vowId = vowId;
        // A null proposer name shows as "Unknown".
        this.proposerName = proposerName != null ? proposerName : "Unknown";
        // A zero or negative timeout falls back to 600 ticks, which the header shows as 30s.
        this.ticksRemaining = timeoutTicks > 0 ? timeoutTicks : 600;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Clears existing widgets before adding the buttons, so running this again rebuilds the
        // two buttons rather than duplicating them.
        this.m_169413_();

        // Centres the window, e.g. a 480 px wide screen gives leftPos (480 - 290) / 2 = 95.
        this.leftPos = (this.f_96543_ - WINDOW_WIDTH) / 2;
        this.topPos = (this.f_96544_ - WINDOW_HEIGHT) / 2;

        // Places the buttons 26 px above the window bottom, so a 20 px button ends 6 px inside the
        // frame.
        int controlY = this.topPos + WINDOW_HEIGHT - 26;
        int btnWidth = 126;
        int btnHeight = 20;

        this.acceptButton = this.m_142416_(Button.m_253074_(
                Component.m_237113_("Accept Pact").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD),
                (btn) -> respond(true)).m_252987_(this.leftPos + 14, controlY, btnWidth, btnHeight).m_253136_());

        // Right-aligned with the same 14 px margin at leftPos + 150, which leaves a 10 px gap
        // after Accept's 126 px width.
        this.declineButton = this.m_142416_(Button.m_253074_(
                Component.m_237113_("Decline").m_130940_(ChatFormatting.RED),
                (btn) -> respond(false)).m_252987_(this.leftPos + WINDOW_WIDTH - 14 - btnWidth, controlY, btnWidth, btnHeight).m_253136_());
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        // The > 0 guard makes m_7379_ run once, on the tick where the count reaches zero, and
        // never again afterwards.
        if (ticksRemaining > 0) {
            ticksRemaining--;
            if (ticksRemaining <= 0) {
                this.m_7379_();
            }
        }
    }

    /**
     * The packet carries only the accept flag, not vowId or the proposer. The sound is skipped
     * when f_96541_ is null, but the screen closes either way.
     */
    private void respond(boolean accept) {
        PacketHandler.sendToServer(new C2SRespondVowProposalPacket(accept));
        if (this.f_96541_ != null) {
            if (accept) {
                this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_119752_(SoundEvents.f_12496_, 1.0F));
            } else {
                this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 0.8F));
            }
        }
        this.m_7379_();
    }

    /**
     * Turns enum-style ids into readable labels: "CE_DRAIN" gives "CE Drain", "HEAVY_RECOIL" gives
     * "Heavy Recoil", "STUN" gives "Stun", and mixed-case text without underscores is returned
     * unchanged.
     */
    private static String formatName(String text) {
        if (text == null || text.isEmpty()) return "";
        if (text.equalsIgnoreCase("CE_DRAIN")) return "CE Drain";
        if (!text.contains("_")) {
            // A single character, or any text that is not all upper case, is left as is.
            if (text.length() > 1 && text.equals(text.toUpperCase(Locale.ROOT))) {
                return Character.toUpperCase(text.charAt(0)) + text.substring(1).toLowerCase(Locale.ROOT);
            }
            return text;
        }
        // split drops trailing empty parts, so "AB_" gives "Ab". Inner empty parts still add a
        // separator, so "A__B" gives "A  B".
        String[] parts = text.split("_");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            if (!part.isEmpty()) {
                sb.append(Character.toUpperCase(part.charAt(0)));
                if (part.length() > 1) {
                    sb.append(part.substring(1).toLowerCase(Locale.ROOT));
                }
            }
            if (i < parts.length - 1) {
                sb.append(" ");
            }
        }
        return sb.toString();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        // Draws the background first, then the window, header, panel and details. The buttons come
        // from super.m_88315_ near the end, and the tooltip is drawn last so it sits above them.
        this.m_280273_(graphics);

        this.renderContainerFrame(graphics, this.leftPos, this.topPos, WINDOW_WIDTH, WINDOW_HEIGHT);

        String headerTitle = "Binding Vow Proposal";
        // The seconds count truncates, so 599 ticks shows as 29s.
        String timerText = "§c" + (ticksRemaining / 20) + "s";

        graphics.m_280056_(this.f_96547_, headerTitle, this.leftPos + 10, this.topPos + 8, 0x3F3F3F, false);
        graphics.m_280056_(this.f_96547_, timerText, this.leftPos + WINDOW_WIDTH - 12 - this.f_96547_.m_92895_(timerText), this.topPos + 8, 0x3F3F3F, false);

        int panelX = this.leftPos + 10;
        int panelY = this.topPos + 22;
        int panelW = WINDOW_WIDTH - 20;
        int panelH = PANEL_HEIGHT;

        this.renderSunkenBox(graphics, panelX, panelY, panelW, panelH);

        IBindingVow vow = BindingVowRegistry.getVow(vowId).orElse(null);
        // When the id is not registered, only a red notice is drawn. super still runs so the
        // buttons stay usable, and the method returns before any vow field is read.
        if (vow == null) {
            graphics.m_280137_(this.f_96547_, "§cUnknown Binding Vow", panelX + panelW / 2, panelY + panelH / 2 - 4, 0xFF5555);
            super.m_88315_(graphics, mouseX, mouseY, partialTicks);
            return;
        }

        Component titleComp = vow.getDisplayName().m_6881_().m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD);
        String vowTitleStr = titleComp.getString();
        // A display name that still contains underscores is treated as a raw id and re-rendered
        // through formatName with the same gold bold style.
        if (vowTitleStr.contains("_")) {
            titleComp = Component.m_237113_(formatName(vowTitleStr)).m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD);
        }

        graphics.m_280614_(this.f_96547_, titleComp, panelX + 6, panelY + 6, 0xFFFFFF, false);

        String proposerLine = "§8Proposer: §e" + proposerName;
        graphics.m_280056_(this.f_96547_, proposerLine, panelX + 6, panelY + 16, 0xFFAA00, false);

        String typeName = vow.getVowType().getDisplayName();
        int typeColor = vow.getVowType().getColor();
        String typeLine = "§8Type: §r" + typeName;
        if (vow.isTemporary()) {
            // Temporary vows show their duration as whole seconds, e.g. 1200 ticks as 60s.
            typeLine += " §8(§e" + (vow.getDurationTicks() / 20) + "s§8)";
        }
        graphics.m_280056_(this.f_96547_, typeLine, panelX + 6, panelY + 26, typeColor, false);

        graphics.m_280509_(panelX + 6, panelY + 36, panelX + panelW - 6, panelY + 37, 0xFF3A3A3E);

        int descBoxX = panelX + 4;
        int descBoxY = panelY + 39;
        int descBoxW = panelW - 8;
        int descBoxH = 48;

        // The hover test is inclusive on all edges and drives both the highlight and the full-text
        // tooltip.
        boolean hoveringDesc = mouseX >= descBoxX && mouseX <= descBoxX + descBoxW && mouseY >= descBoxY && mouseY <= descBoxY + descBoxH;
        if (hoveringDesc) {
            graphics.m_280509_(descBoxX, descBoxY, descBoxX + descBoxW, descBoxY + descBoxH, 0x1AFFFFFF);
            graphics.m_280637_(descBoxX, descBoxY, descBoxW, descBoxH, 0x44E5B037);
        }

        int descTextWidth = descBoxW - 12;
        // Wraps at 250 px (262 - 12), leaving room for the scroll bar at the box's right edge.
        List<FormattedCharSequence> descLines = this.f_96547_.m_92923_(vow.getDescription(), descTextWidth);

        int visibleLines = MAX_VISIBLE_DESC_LINES;
        if (descLines.size() > visibleLines) {
            int maxScroll = descLines.size() - visibleLines;
            // Re-clamps on every frame, so an offset left out of range by the input handlers is
            // pulled back before drawing.
            scrollOffset = Mth.m_14045_(scrollOffset, 0, maxScroll);

            float scrollProgress = (float) scrollOffset / maxScroll;
            int barX = descBoxX + descBoxW - 3;
            // The 12 px thumb travels 36 px. With 8 lines, maxScroll is 3, so offset 1 gives a
            // progress of 0.333 and puts the thumb 12 px down.
            int barY = descBoxY + (int) (scrollProgress * (descBoxH - 12));
            graphics.m_280509_(barX, descBoxY, barX + 2, descBoxY + descBoxH, 0xFF141416);
            graphics.m_280509_(barX, barY, barX + 2, barY + 12, 0xFFE5B037);
        } else {
            // Short descriptions reset the offset so no stale scroll survives.
            scrollOffset = 0;
        }

        int startLine = scrollOffset;
        // Lines are 9 px apart, so five lines plus the 3 px inset fill 48 of the box's 48 px.
        int linesToDraw = Math.min(visibleLines, descLines.size() - startLine);
        for (int i = 0; i < linesToDraw; i++) {
            graphics.m_280649_(this.f_96547_, descLines.get(startLine + i), descBoxX + 3, descBoxY + 3 + (i * 9), 0xD0D0D0, false);
        }

        graphics.m_280509_(panelX + 6, panelY + 89, panelX + panelW - 6, panelY + 90, 0xFF3A3A3E);

        Component reqComp = vow.getPrerequisiteDescription();
        // A null or blank prerequisite component reads "None". Only then is the list of required
        // technique ids turned into names through JJCLibraryAPI.
        String reqText = (reqComp != null && !reqComp.getString().isEmpty()) ? reqComp.getString() : "None";
        if (reqText.equals("None") && !vow.getRequiredTechniqueIds().isEmpty()) {
            List<String> techNames = new ArrayList<>();
            for (int techId : vow.getRequiredTechniqueIds()) {
                techNames.add(JJCLibraryAPI.getTechniqueName(techId));
            }
            reqText = String.join(", ", techNames);
        }
        graphics.m_280056_(this.f_96547_, "§8Prerequisites: §7" + reqText, panelX + 6, panelY + 94, 0xAAAAAA, false);

        String breachLine;
        int breachColor;
        // BacklashType.NONE gets a grey notice. Any other type shows its enum name through
        // formatName in red.
        if (vow.getBacklashType() != BacklashType.NONE) {
            breachLine = "§cBreach Backlash: " + formatName(vow.getBacklashType().name());
            breachColor = 0xFF7777;
        } else {
            breachLine = "§7Breaking incurs no backlash";
            breachColor = 0x888888;
        }
        graphics.m_280056_(this.f_96547_, breachLine, panelX + 6, panelY + 106, breachColor, false);

        // Conflicting vow ids are shown through formatName and joined with commas on a single
        // line.
        if (!vow.getConflictingVows().isEmpty()) {
            List<String> formattedConflicts = new ArrayList<>();
            for (String c : vow.getConflictingVows()) {
                formattedConflicts.add(formatName(c));
            }
            String conflictStr = "§cIncompatible: §7" + String.join(", ", formattedConflicts);
            graphics.m_280056_(this.f_96547_, conflictStr, panelX + 6, panelY + 118, 0xAA6666, false);
        } else {
            graphics.m_280056_(this.f_96547_, "§8Incompatible Vows: §7None", panelX + 6, panelY + 118, 0x666666, false);
        }

        graphics.m_280056_(this.f_96547_, "§8Terms: Mutual Pact Agreement", panelX + 6, panelY + 130, 0x555555, false);

        super.m_88315_(graphics, mouseX, mouseY, partialTicks);

        if (hoveringDesc) {
            // The tooltip repeats the whole description wrapped at 240 px, with spacer lines
            // between sections. The scroll hint is added only when the box holds more than five
            // lines.
            List<FormattedCharSequence> fullTooltipLines = new ArrayList<>();
            fullTooltipLines.addAll(this.f_96547_.m_92923_(Component.m_237113_("Full Binding Terms").m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD), 240));
            fullTooltipLines.add(FormattedCharSequence.f_13691_);
            fullTooltipLines.addAll(this.f_96547_.m_92923_(vow.getDescription(), 240));
            if (descLines.size() > visibleLines) {
                fullTooltipLines.add(FormattedCharSequence.f_13691_);
                fullTooltipLines.addAll(this.f_96547_.m_92923_(Component.m_237113_("[Scroll wheel to scroll in box]").m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC), 240));
            }
            graphics.m_280245_(this.f_96547_, fullTooltipLines, mouseX, mouseY);
        }
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        IBindingVow vow = BindingVowRegistry.getVow(vowId).orElse(null);
        if (vow != null) {
            int panelW = WINDOW_WIDTH - 20;
            int descTextWidth = panelW - 20;
            List<FormattedCharSequence> descLines = this.f_96547_.m_92923_(vow.getDescription(), descTextWidth);
            // This 250 px wrap width must stay equal to the render path's width (descBoxW - 12).
            // Otherwise the wheel computes a different maxScroll than the one drawn.
            if (descLines.size() > MAX_VISIBLE_DESC_LINES) {
                int maxScroll = descLines.size() - MAX_VISIBLE_DESC_LINES;
                // Each wheel event moves one line whatever its size. A positive delta moves toward
                // the top, and the event counts as handled only when the text can scroll.
                scrollOffset = Mth.m_14045_(scrollOffset - (int) Math.signum(delta), 0, maxScroll);
                return true;
            }
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    /**
     * Draws a raised panel: a light grey fill, white top and left edges, a dark grey right and
     * bottom, and a near-black outline one pixel outside the given bounds.
     */
    private void renderContainerFrame(GuiGraphics graphics, int x, int y, int width, int height) {
        graphics.m_280509_(x, y, x + width, y + height, 0xFFC6C6C6);
        graphics.m_280509_(x, y, x + width - 1, y + 1, 0xFFFFFFFF);
        graphics.m_280509_(x, y, x + 1, y + height - 1, 0xFFFFFFFF);
        graphics.m_280509_(x + width - 1, y, x + width, y + height, 0xFF555555);
        graphics.m_280509_(x, y + height - 1, x + width, y + height, 0xFF555555);
        graphics.m_280637_(x - 1, y - 1, width + 2, height + 2, 0xFF101010);
    }

    /**
     * The reverse of the raised frame: dark top and left edges with white right and bottom edges
     * make the panel look sunken.
     */
    private void renderSunkenBox(GuiGraphics graphics, int x, int y, int width, int height) {
        graphics.m_280509_(x, y, x + width, y + height, 0xFF161618);
        graphics.m_280509_(x, y, x + width, y + 1, 0xFF373737);
        graphics.m_280509_(x, y, x + 1, y + height - 1, 0xFF373737);
        graphics.m_280509_(x + width - 1, y, x + width, y + height, 0xFFFFFFFF);
        graphics.m_280509_(x, y + height - 1, x + width, y + height, 0xFFFFFFFF);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Keys use GLFW codes: 257 and 335 are Enter and keypad Enter, 256 is Escape, and 265 and
        // 264 are the Up and Down arrows.
        if (keyCode == 257 || keyCode == 335) {
            respond(true);
            return true;
        } else if (keyCode == 256) {
            respond(false);
            return true;
        } else if (keyCode == 265) {
            // At the top, Up is not consumed and passes to super.
            if (scrollOffset > 0) {
                scrollOffset--;
                return true;
            }
        } else if (keyCode == 264) {
            // Down re-wraps the description to find maxScroll, and only steps while the offset is
            // below it. Otherwise the key falls through to super.
            IBindingVow vow = BindingVowRegistry.getVow(vowId).orElse(null);
            if (vow != null) {
                int panelW = WINDOW_WIDTH - 20;
                int descTextWidth = panelW - 20;
                List<FormattedCharSequence> descLines = this.f_96547_.m_92923_(vow.getDescription(), descTextWidth);
                if (descLines.size() > MAX_VISIBLE_DESC_LINES) {
                    int maxScroll = descLines.size() - MAX_VISIBLE_DESC_LINES;
                    if (scrollOffset < maxScroll) {
                        scrollOffset++;
                        return true;
                    }
                }
            }
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }
}
