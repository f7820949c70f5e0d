// Stand-in (stubs/): not Minecraft's class, only what this mod calls. No language is loaded, so a
// translatable component reads as its key.
package net.minecraft.network.chat;

public interface Component extends FormattedText {
    MutableComponent m_6881_();

    static MutableComponent m_237113_(String text) { return new MutableComponent(text); }
    static MutableComponent m_237115_(String key) { return new MutableComponent(key); }
    static MutableComponent m_237119_() { return new MutableComponent(""); }
}
