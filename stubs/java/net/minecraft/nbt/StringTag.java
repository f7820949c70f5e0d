// Stand-in (stubs/): not Minecraft's class, only what this mod calls.
package net.minecraft.nbt;

public final class StringTag implements Tag {
    private final String data;

    private StringTag(String data) { this.data = data; }

    public static StringTag m_129297_(String data) { return new StringTag(data); }

    public String m_7916_() { return this.data; }

    @Override
    public byte m_7060_() { return TAG_STRING; }
}
