// Stand-in (stubs/): not Minecraft's class, only what this mod calls. Numbers are kept as Java
// numbers and read across number types, as the game's numeric tags are; missing keys read as 0,
// "" or false.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    private final Map<String, Object> tags = new LinkedHashMap<>();

    public void m_128347_(String key, double value) { this.tags.put(key, value); }
    public void m_128356_(String key, long value) { this.tags.put(key, value); }
    public void m_128379_(String key, boolean value) { this.tags.put(key, (byte) (value ? 1 : 0)); }
    public void m_128359_(String key, String value) { this.tags.put(key, value); }
    public void m_128365_(String key, Tag value) { this.tags.put(key, value); }

    public Set<String> m_128431_() { return this.tags.keySet(); }
    public boolean m_128441_(String key) { return this.tags.containsKey(key); }

    /** Type 99 matches any number, as in the game. */
    public boolean m_128425_(String key, int type) {
        int actual = typeOf(this.tags.get(key));
        return actual == type || (type == 99 && actual >= TAG_BYTE && actual <= TAG_DOUBLE);
    }

    public long m_128454_(String key) { return this.tags.get(key) instanceof Number n ? n.longValue() : 0L; }
    public double m_128459_(String key) { return this.tags.get(key) instanceof Number n ? n.doubleValue() : 0.0D; }
    public String m_128461_(String key) { return this.tags.get(key) instanceof String s ? s : ""; }
    public boolean m_128471_(String key) { return this.tags.get(key) instanceof Number n && n.byteValue() != 0; }

    /** The stored list itself when its elements are of the given type (or it is empty), else a new empty list. */
    public ListTag m_128437_(String key, int type) {
        if (this.tags.get(key) instanceof ListTag list && (list.isEmpty() || list.m_7264_() == type)) return list;
        return new ListTag();
    }

    public void m_128473_(String key) { this.tags.remove(key); }

    private static int typeOf(Object value) {
        if (value instanceof Tag tag) return tag.m_7060_();
        if (value instanceof Byte) return TAG_BYTE;
        if (value instanceof Long) return TAG_LONG;
        if (value instanceof Double) return TAG_DOUBLE;
        if (value instanceof String) return TAG_STRING;
        return 0;
    }

    @Override
    public byte m_7060_() { return TAG_COMPOUND; }
}
