// Stand-in (stubs/): not Minecraft's class, only what this mod calls.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    /** The element type, read from the first element; 0 while the list is empty. */
    public byte m_7264_() { return isEmpty() ? 0 : get(0).m_7060_(); }

    public String m_128778_(int index) {
        return index >= 0 && index < size() && get(index) instanceof StringTag s ? s.m_7916_() : "";
    }

    @Override
    public byte m_7060_() { return TAG_LIST; }
}
