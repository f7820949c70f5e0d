// Stand-in (stubs/): not Minecraft's class, only what this mod calls. It wraps a Netty buffer;
// strings go as Minecraft writes them, a VarInt byte length then UTF-8, and lists as a VarInt
// count then each element.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import io.netty.buffer.ByteBuf;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    public boolean isReadable() { return this.source.isReadable(); }
    public int readInt() { return this.source.readInt(); }
    public FriendlyByteBuf writeInt(int value) { this.source.writeInt(value); return this; }
    public boolean readBoolean() { return this.source.readBoolean(); }
    public FriendlyByteBuf writeBoolean(boolean value) { this.source.writeBoolean(value); return this; }

    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            this.source.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        this.source.writeByte(value);
        return this;
    }

    public int m_130242_() {
        int value = 0;
        // The game stops with an error after five bytes; this loop reads on with no limit.
        for (int shift = 0; ; shift += 7) {
            byte b = this.source.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    /**
     * Neither this nor m_130277_ checks a length cap, where the game by default throws past 32767
     * characters.
     */
    public FriendlyByteBuf m_130070_(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        this.source.writeBytes(bytes);
        return this;
    }

    public String m_130277_() {
        byte[] bytes = new byte[m_130242_()];
        this.source.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public <T> void m_236828_(Collection<T> collection, BiConsumer<FriendlyByteBuf, T> writer) {
        m_130130_(collection.size());
        for (T element : collection) writer.accept(this, element);
    }

    public <T> List<T> m_236845_(Function<FriendlyByteBuf, T> reader) {
        int count = m_130242_();
        List<T> list = new ArrayList<>(count);
        for (int i = 0; i < count; i++) list.add(reader.apply(this));
        return list;
    }
}
