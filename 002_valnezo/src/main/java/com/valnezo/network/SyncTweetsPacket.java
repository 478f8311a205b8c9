/*
 * Server-to-client payload carrying a tweet list as a single JSON string, forwarded unchanged to
 * the client payload handler.
 */
package com.valnezo.network;

import com.valnezo.client.ClientPayloadHandler;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SyncTweetsPacket(String json) implements CustomPacketPayload {
    public static final Type<SyncTweetsPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "sync_tweets"));
    /**
     * The JSON is sent as one UTF-8 string with no parsing here.
     */
    public static final StreamCodec<ByteBuf, SyncTweetsPacket> STREAM_CODEC = StreamCodec.composite(ByteBufCodecs.STRING_UTF8, SyncTweetsPacket::json, SyncTweetsPacket::new);
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    /**
     * Acts only on a clientbound flow, and calls the handler with no enqueueWork in this method.
     */
    public void handle(IPayloadContext context) { if (context.flow().isClientbound()) ClientPayloadHandler.handleSyncTweetsPacket(this, context); }
}
