/*
 * Carries a list of vow ids, encoded as one string list and nothing else. On the client, handle
 * passes the list to BindingVowAPI.updateDisabledVowsCache on the main thread; on a server the
 * body does not run.
 */
package net.ixtero.client;

import java.util.List;
import java.util.function.Supplier;

import net.ellazo.vow.BindingVowAPI;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-to-client list of the vow ids disabled on the server; it replaces the client's cache.
 */
public class S2CSyncDisabledVowsPacket {
    private final List<String> vowIds;

    public S2CSyncDisabledVowsPacket(List<String> vowIds) {
        this.vowIds = vowIds;
    }

    public S2CSyncDisabledVowsPacket(FriendlyByteBuf buf) {
        this.vowIds = buf.m_236845_(FriendlyByteBuf::m_130277_);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_236828_(this.vowIds, FriendlyByteBuf::m_130070_);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> BindingVowAPI.updateDisabledVowsCache(vowIds));
        });
        // Handled is set at once, before the queued update has run.
        context.setPacketHandled(true);
        return true;
    }
}
