// Stand-in (stubs/): not Minecraft's class, only what this mod calls.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    public Minecraft f_96541_;
    public int f_96543_;
    public int f_96544_;
    public Font f_96547_;
    private final List<Button> renderables = new ArrayList<>();

    /**
     * The title is dropped here, where the game keeps it for the screen.
     */
    protected Screen(Component title) {}

    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_7856_();
    }

    protected void m_7856_() {}
    public void m_86600_() {}
    public void m_7861_() {}

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        for (Button button : this.renderables) button.m_88315_(graphics, mouseX, mouseY, partialTicks);
    }

    public void m_280273_(GuiGraphics graphics) {}

    /** A click goes to the first widget it presses. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (Button widget : this.renderables) {
            if (widget.m_6375_(mouseX, mouseY, button)) return true;
        }
        return false;
    }

    public boolean m_6050_(double mouseX, double mouseY, double delta) { return false; }

    /** Escape closes the screen, as in the game. */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Unlike the game, Escape closes the screen even when m_7043_ returns false.
        if (keyCode != 256) return false;
        m_7379_();
        return true;
    }

    public boolean m_7043_() { return true; }
    public void m_7379_() { this.f_96541_.m_91152_(null); }

    protected <T extends Button> T m_142416_(T widget) {
        this.renderables.add(widget);
        return widget;
    }

    protected void m_169413_() { this.renderables.clear(); }
}
