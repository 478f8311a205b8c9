/*
 * Server-to-client payload carrying a call state string plus the other party's name and number,
 * all passed unchanged to the client payload handler.
 */
package com.valnezo.network;

import com.valnezo.client.ClientPayloadHandler;
import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SyncCallStatePacket(String state, String targetName, String targetNumber) implements CustomPacketPayload {
    public static final Type<SyncCallStatePacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "sync_call_state"));
    /**
     * The three strings are encoded in declaration order (state, targetName, targetNumber) and
     * decoded back in that same order.
     */
    public static final StreamCodec<ByteBuf, SyncCallStatePacket> STREAM_CODEC = StreamCodec.composite(ByteBufCodecs.STRING_UTF8, SyncCallStatePacket::state, ByteBufCodecs.STRING_UTF8, SyncCallStatePacket::targetName, ByteBufCodecs.STRING_UTF8, SyncCallStatePacket::targetNumber, SyncCallStatePacket::new);
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    /**
     * Only acts on a clientbound flow; there is no enqueueWork call here, so the client handler
     * gets the payload directly.
     */
    public void handle(IPayloadContext context) { if (context.flow().isClientbound()) ClientPayloadHandler.handleSyncCallStatePacket(this, context); }
}
