// Stand-in (stubs/): not Minecraft's class, only what this mod calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final Set<ChatFormatting> styles = EnumSet.noneOf(ChatFormatting.class);
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text) { this.text = text; }

    /**
     * Formats only pile up here: adding RED after GOLD keeps both, where the game's colour formats
     * replace the earlier colour.
     */
    public MutableComponent m_130940_(ChatFormatting format) { this.styles.add(format); return this; }
    public MutableComponent m_130944_(ChatFormatting... formats) { Collections.addAll(this.styles, formats); return this; }
    public MutableComponent m_7220_(Component sibling) { this.siblings.add(sibling); return this; }
    public MutableComponent m_130946_(String text) { return m_7220_(Component.m_237113_(text)); }

    /** The formats of this part, without those of its appended parts. */
    public Set<ChatFormatting> m_7383_() { return this.styles; }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(this.text);
        copy.styles.addAll(this.styles);
        copy.siblings.addAll(this.siblings);
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(this.text);
        for (Component sibling : this.siblings) sb.append(sibling.getString());
        return sb.toString();
    }

    @Override
    public String toString() { return getString(); }
}
