// Stand-in (stubs/): not Minecraft's class, only what this mod calls. It wraps a Netty buffer, and
// strings go as Minecraft writes them: a VarInt byte length, then UTF-8.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    public boolean isReadable() { return this.source.isReadable(); }
    public int readInt() { return this.source.readInt(); }
    public FriendlyByteBuf writeInt(int value) { this.source.writeInt(value); return this; }
    public boolean readBoolean() { return this.source.readBoolean(); }
    public FriendlyByteBuf writeBoolean(boolean value) { this.source.writeBoolean(value); return this; }

    public FriendlyByteBuf m_130070_(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        int length = bytes.length;
        while ((length & ~0x7F) != 0) {
            this.source.writeByte((length & 0x7F) | 0x80);
            length >>>= 7;
        }
        this.source.writeByte(length);
        this.source.writeBytes(bytes);
        return this;
    }

    public String m_130277_() {
        int length = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = this.source.readByte();
            length |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) break;
        }
        byte[] bytes = new byte[length];
        this.source.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
